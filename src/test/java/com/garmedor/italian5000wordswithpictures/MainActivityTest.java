/*
 * Launches MainActivity under Robolectric and checks what starting it sets up: the Globals
 * application, words loaded from the unpacked data, a pending job with id 100, and an interstitial
 * ad unless the premium flag is stored. Other tests cover the buttons, the null word list when
 * nothing is unpacked, and myApp.CheckMyApp closing an activity whose package name is not the
 * app's.
 */
package com.garmedor.italian5000wordswithpictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.view.View;

import com.garmedor.italian5000wordswithpictures.BaoMat.myApp;
import com.garmedor.italian5000wordswithpictures.Class.myTool;
import com.garmedor.italian5000wordswithpictures.app_introductions.AppIntroActivity;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Runs before every test. Tests that need word data call unpackWords themselves after
        // this.
        AppData.clear();
    }

    /**
     * setup runs the activity through create, start and resume, so all launch work has happened
     * when this returns.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void launchShowsStartWithGlobalsAndLoadsWords() throws Exception {
        AppData.unpackWords();
        MainActivity activity = start();

        assertTrue(activity.getApplication() instanceof Globals);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bntStart).getVisibility());
        Globals globals = (Globals) activity.getApplication();
        assertEquals(10, globals.AllTuVung.size());
        assertEquals("il gatto", globals.AllTuVung.get(0).TuVung);
        JobScheduler scheduler = (JobScheduler) activity.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Job id 100 is the one scheduled at launch; the cancel test checks the same id.
        assertNotNull(scheduler.getPendingJob(100));
        InterstitialAd ad = ReflectionHelpers.getField(activity.getApplication(), "interstitialAd");
        assertTrue(ad.isLoaded());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void purchaseFlagLeavesTheInterstitialUnloaded() {
        // The flag must be stored before the activity starts so that launch sees it. The ad field
        // then stays null, not merely unloaded.
        RuntimeEnvironment.getApplication().getSharedPreferences("Ads_Setting", Context.MODE_PRIVATE)
                .edit().putBoolean("premium_sub_annual", true).commit();
        Globals globals = (Globals) start().getApplication();
        assertTrue(globals.is_remove_ads);
        assertNull(ReflectionHelpers.getField(globals, "interstitialAd"));
    }

    /**
     * Reports another package name, as a repackaged copy of the app would.
     */
    public static class CopiedActivity extends Activity {
        /**
         * Overriding this one method is enough for CheckMyApp to treat the activity as a copy.
         */
        @Override
        public String getPackageName() {
            return "com.example.copy";
        }
    }

    @Test
    public void checkMyAppClosesARepackagedCopy() {
        CopiedActivity activity = Robolectric.buildActivity(CopiedActivity.class).create().get();
        new myApp(activity).CheckMyApp();
        assertTrue(activity.isFinishing());
        // The copy is both finished and told why, with the app_changed text.
        assertEquals(activity.getString(R.string.app_changed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void launchWithoutDataLeavesNoWords() {
        MainActivity activity = start();
        // With no unpacked data AllTuVung stays null rather than empty, so code reading it must
        // expect null.
        assertNull(((Globals) activity.getApplication()).AllTuVung);
    }

    @Test
    public void cancelButtonCancelsTheDailyJob() {
        MainActivity activity = start();
        activity.findViewById(R.id.bntCancelJob).performClick();
        JobScheduler scheduler = (JobScheduler) activity.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertNull(scheduler.getPendingJob(100));
    }

    @Test
    public void startOpensTheLanguagePickerFirstThenTheTopicList() {
        MainActivity activity = start();
        // No language code is saved yet, so the first click goes to the intro and language picker.
        activity.findViewById(R.id.bntStart).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppIntroActivity.class.getName(), intent.getComponent().getClassName());

        new myTool(activity).SetCodeNgonNgu("en");
        activity.findViewById(R.id.bntStart).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(pChuDe.class.getName(), intent.getComponent().getClassName());
        // CLEAR_TASK means the existing task is cleared when the topic list opens.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void imageRequestsAPinnedShortcut() {
        ShortcutManager shortcutManager = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        // Set before the activity starts, so the click's pin request is accepted and recorded.
        shadowOf(shortcutManager).setIsRequestPinShortcutSupported(true);
        MainActivity activity = start();
        activity.findViewById(R.id.imageView).performClick();
        assertEquals(1, shortcutManager.getPinnedShortcuts().size());
    }
}
