/*
 * Compares the package name that the running app reports with the one fixed in PACKAGE_NAME. On a
 * mismatch it shows a long toast and ends every activity of the task with finishAffinity. When the
 * names match, nothing happens.
 */
package com.garmedor.italian5000wordswithpictures.BaoMat;

import android.app.Activity;
import android.widget.Toast;

import com.garmedor.italian5000wordswithpictures.R;

/**
 * Checks that the app running is this app and not a repackaged copy.
 */
public class myApp {

    private static final String PACKAGE_NAME = "com.garmedor.italian5000wordswithpictures";

    private final Activity activity;

    public myApp(Activity activity) {
        this.activity = activity;
    }

    /**
     * When the running package name is not this app's, tells the user and closes the app.
     */
    public void CheckMyApp() {
        if (!PACKAGE_NAME.equals(activity.getPackageName())) {
            Toast.makeText(activity, R.string.app_changed, Toast.LENGTH_LONG).show();
            activity.finishAffinity();
        }
    }
}
