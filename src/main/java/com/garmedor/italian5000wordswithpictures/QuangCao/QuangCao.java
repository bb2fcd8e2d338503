/*
 * Reads the ads-removed flag once, after init, which has to run first. A later change to the
 * purchase is not seen by an object that already exists.
 */
package com.garmedor.italian5000wordswithpictures.QuangCao;

import android.app.Activity;

import com.garmedor.italian5000wordswithpictures.advertising.utils.AdsPreferences;

/**
 * Tells whether ads were bought off, from the purchase flags kept in AdsPreferences.
 */
public class QuangCao {

    public boolean is_Buy_InApp;

    public QuangCao(Activity activity) {
        AdsPreferences.INSTANCE.init(activity);
        is_Buy_InApp = AdsPreferences.INSTANCE.isAdsRemove();
    }
}
