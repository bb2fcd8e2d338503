/*
 * Runs the intro screen AppIntroActivity under Robolectric. It covers the eight-page pager and its
 * buttons, the data setup in SetupDataViewModel (folder wipe, reminder seeding, download and
 * failure), and the dialogs and settings screens opened for overlay and notification permissions
 * and for auto-start on some makers. The default locale, Build.MANUFACTURER and the storage.bucket
 * property are global to the JVM, so they are saved when each test object is made and restored
 * after each test. Background work is awaited with AppData.waitFor, and main-thread work by idling
 * the main looper.
 */
package com.garmedor.italian5000wordswithpictures.app_introductions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.garmedor.italian5000wordswithpictures.AppData;
import com.garmedor.italian5000wordswithpictures.Class.myTool;
import com.garmedor.italian5000wordswithpictures.MainActivity;
import com.garmedor.italian5000wordswithpictures.R;
import com.garmedor.italian5000wordswithpictures.notifications.notificationreminder.data.ReminderDbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AppIntroActivityTest {

    /**
     * Captured when the test object is made, before the test changes anything, so tearDown can put
     * the value back.
     */
    private final Locale locale = Locale.getDefault();
    private final String manufacturer = Build.MANUFACTURER;

    @Before
    public void setUp() {
        AppData.clear();
    }

    @After
    public void tearDown() {
        // Otherwise the empty bucket one test sets would make the downloads of later tests fail.
        System.clearProperty("storage.bucket");
        Locale.setDefault(locale);
        // MANUFACTURER is a static final field, so only reflection can restore it.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
    }

    private static AppIntroActivity start() {
        AppIntroActivity activity = Robolectric.buildActivity(AppIntroActivity.class).setup().get();
        // Tasks posted while the activity was set up have run before the test looks at it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Clicks, then lets the pager settle as it would between two taps.
     */
    private static void click(AppIntroActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The data setup's outcome: null while it runs, then true or false.
     */
    private static Boolean downloadResult(AppIntroActivity activity) {
        // Returns the instance already stored for this activity, or makes one if there is none.
        return new androidx.lifecycle.ViewModelProvider(activity)
                .get(SetupDataViewModel.class).isDownloadFinished().getValue();
    }

    private static boolean downloaded(AppIntroActivity activity) {
        // Null, meaning still running, counts as not downloaded, so waiting on this ends only on
        // success.
        return Boolean.TRUE.equals(downloadResult(activity));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void pagesMoveOneAtATimeWithTheirControls() {
        AppIntroActivity activity = start();
        ViewPager2 pager = activity.findViewById(R.id.viewPager2);
        View back = activity.findViewById(R.id.btnBack);
        View indicator = activity.findViewById(R.id.lvIndicator);
        // Eight pages, 0 to 7. Page 7 is the language page that the later tests jump to.
        assertEquals(8, pager.getAdapter().getItemCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, back.getVisibility());
        // ViewPager2's fragment adapter tags each page f plus its item id. This one is kept to
        // compare with the fragment built again at the end.
        Fragment first = activity.getSupportFragmentManager().findFragmentByTag("f0");

        // Because each click idles the looper, the second Next starts from page 1, not from the
        // middle of a scroll.
        click(activity, R.id.btnNext);
        click(activity, R.id.btnNext);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, back.getVisibility());
        click(activity, R.id.btnBack);
        assertEquals(1, pager.getCurrentItem());
        // While the pager is past page 0, back moves one page back instead of leaving the
        // activity.
        activity.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, back.getVisibility());

        // False jumps without smooth scrolling, so the page is current at once.
        pager.setCurrentItem(7, false);
        assertEquals(View.GONE, indicator.getVisibility());
        // Next on the last page keeps the pager on 7.
        click(activity, R.id.btnNext);
        assertEquals(7, pager.getCurrentItem());
        pager.setCurrentItem(6, false);
        assertEquals(View.VISIBLE, indicator.getVisibility());

        // The first page was removed on the way; coming back builds a new fragment for it.
        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment again = activity.getSupportFragmentManager().findFragmentByTag("f0");
        assertTrue(first != again && !first.isAdded() && again.isAdded());
    }

    @Test
    public void startWipesTheDataFoldersAndSeedsTheRemindersOnce() throws Exception {
        // Planted in a data folder before start; the wipe at start must remove it.
        File planted = new File(AppData.dir(), "vocabulary_review/progress.json");
        planted.getParentFile().mkdirs();
        assertTrue(planted.createNewFile());

        start();
        assertFalse(planted.exists());
        // Seeding runs in the background, so the count is polled until the two seeded reminders
        // are there.
        AppData.waitFor(() -> new ReminderDbHelper().loadAllReminders().size() == 2);

        start();
        // The pause gives a second seeding, if one ran, time to add rows. The count would then
        // pass two and never equal it, so the wait would not succeed.
        Thread.sleep(500);
        AppData.waitFor(() -> new ReminderDbHelper().loadAllReminders().size() == 2);
        assertEquals("Morning words", new ReminderDbHelper().loadAllReminders().get(0).getName());
    }

    @Test
    public void recreatingKeepsTheDownloadedData() throws Exception {
        ActivityController<AppIntroActivity> controller = Robolectric.buildActivity(AppIntroActivity.class).setup();
        // Making the view model starts the data setup, so no button is pressed here.
        AppData.waitFor(() -> downloaded(controller.get()));
        File words = new File(AppData.dir(), "data_root/alljson.json");
        assertTrue(words.isFile());

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The unpacked words must still exist after the activity is rebuilt, so nothing run on
        // recreate may delete them.
        assertTrue(words.isFile());
    }

    @Test
    public void failedDownloadIsShownOnTheLanguagePage() throws Exception {
        // An empty temporary folder as the bucket makes every fetch fail.
        System.setProperty("storage.bucket", Files.createTempDirectory("bucket").toString());
        AppIntroActivity activity = start();
        ((ViewPager2) activity.findViewById(R.id.viewPager2)).setCurrentItem(7, false);
        // Any non-null result ends the wait. Here it is false.
        AppData.waitFor(() -> downloadResult(activity) != null);
        assertEquals(activity.getString(R.string.download_failed),
                ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.progressDownload).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lvLanguage).getVisibility());
    }

    @Test
    public void overlayDialogInEnglishOpensTheOverlaySettings() {
        // Even with a vi locale the title here is English. The next test waits for confirm.json
        // first and gets Vietnamese.
        Locale.setDefault(new Locale("vi"));
        AppIntroActivity activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Reminder notifications have been turned off", text(dialog, R.id.tvTitle));
        // This dialog offers only the positive button.
        assertEquals(View.GONE, dialog.findViewById(R.id.btnNegative).getVisibility());

        dialog.findViewById(R.id.btnPositive).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", intent.getAction());
        // The package: URI names this app, so the settings open on its own entry.
        assertEquals("package:com.garmedor.italian5000wordswithpictures", intent.getDataString());
    }

    @Test
    public void deniedNotificationsDialogUsesTheDownloadedTranslation() throws Exception {
        Locale.setDefault(new Locale("vi"));
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        AppIntroActivity activity = start();
        // The dialog text comes from confirm.json, so the denial is sent only after that file
        // exists.
        AppData.waitFor(() -> new File(AppData.dir(), "app_translator_support/confirm.json").exists());

        // Robolectric does not answer permission requests, so the denial is delivered by hand with
        // the request code the activity used.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Thông báo nhắc nhở đã bị tắt", text(dialog, R.id.tvTitle));
        assertEquals("Xác nhận", text(dialog, R.id.btnPositive));

        dialog.findViewById(R.id.btnPositive).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:com.garmedor.italian5000wordswithpictures", intent.getDataString());
    }

    @Test
    public void autoStartScreenOpensOnlyForAKnownMaker() {
        // The default manufacturer is not a maker the activity knows, so nothing is started.
        assertNull(shadowOf(start()).getNextStartedActivity());

        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        Intent intent = shadowOf(start()).getNextStartedActivity();
        // For Xiaomi the intent targets the MIUI security center package.
        assertEquals("com.miui.securitycenter", intent.getComponent().getPackageName());
    }

    @Test
    public void pickingALanguageSavesItAndOpensTheStartScreen() throws Exception {
        AppIntroActivity activity = start();
        ((ViewPager2) activity.findViewById(R.id.viewPager2)).setCurrentItem(7, false);
        // The language list is used only after the download succeeds, hence the wait and then the
        // idle.
        AppData.waitFor(() -> downloaded(activity));
        shadowOf(Looper.getMainLooper()).idle();

        ListView languages = activity.findViewById(R.id.lvLanguage);
        assertEquals(View.VISIBLE, languages.getVisibility());
        // Position 1 is Vietnamese, saved as code vi.
        shadowOf(languages).performItemClick(1);
        assertEquals("vi", new myTool(activity).GetCodeNgonNgu());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
