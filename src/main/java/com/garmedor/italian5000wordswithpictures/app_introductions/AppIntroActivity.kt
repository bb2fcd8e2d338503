/*
 * Runs the onboarding screen: when created fresh it first deletes a fixed set of folders under the
 * app's data directory, then builds a horizontal ViewPager2 whose page order comes from
 * mFragmentList and wires the back, next and indicator views to it. After the pager is ready it
 * starts a background thread that seeds sample reminders, then checks the notification and overlay
 * permissions. Each check queues its dialog through a main-thread Handler, so no dialog appears
 * before onCreate has returned. The only shared state is the binding, the fragment list and the
 * result launcher, all set during onCreate.
 */
package com.garmedor.italian5000wordswithpictures.app_introductions

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.view.View
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.garmedor.italian5000wordswithpictures.R
import com.garmedor.italian5000wordswithpictures.databinding.ActivityIntroBinding
import com.garmedor.italian5000wordswithpictures.notifications.foregroundservice.utils.AutoStartHelper
import com.garmedor.italian5000wordswithpictures.notifications.notificationreminder.MainModel
import com.garmedor.italian5000wordswithpictures.notifications.notificationreminder.data.ReminderData
import com.garmedor.italian5000wordswithpictures.notifications.notificationreminder.data.ReminderDbHelper
import com.garmedor.italian5000wordswithpictures.notifications.notificationreminder.data.SampleDataHelper
import com.garmedor.italian5000wordswithpictures.notifications.notificationreminder.reminder.Model
import com.garmedor.italian5000wordswithpictures.settings.helpers.dialog.BeautifulDialog
import com.garmedor.italian5000wordswithpictures.settings.helpers.dialog.body
import com.garmedor.italian5000wordswithpictures.settings.helpers.dialog.hideNegativeButton
import com.garmedor.italian5000wordswithpictures.settings.helpers.dialog.onNegative
import com.garmedor.italian5000wordswithpictures.settings.helpers.dialog.onPositive
import com.garmedor.italian5000wordswithpictures.settings.helpers.dialog.position
import com.garmedor.italian5000wordswithpictures.settings.helpers.dialog.title
import com.garmedor.italian5000wordswithpictures.settings.helpers.dialog.type
import com.garmedor.italian5000wordswithpictures.settings.helpers.translation.FileNameTranslator
import com.garmedor.italian5000wordswithpictures.settings.helpers.translation.Translator
import com.garmedor.italian5000wordswithpictures.vocabularies.language.fragments.SetLanguageFragment
import java.io.File

/**
 * Onboarding pager with seven welcome pages and a final language page. A fresh start deletes the
 * listed app data folders; every call of onCreate seeds reminders when none exist, and may queue
 * notification and overlay permission dialogs.
 */
class AppIntroActivity : AppCompatActivity() {

    /**
     * Set in onCreate before any listener is attached; onBackPressed and the pager callbacks read
     * it, so they rely on onCreate having finished.
     */
    private lateinit var mBinding: ActivityIntroBinding
    /**
     * Assigned only on API 33+ when notifications are off. It is registered while onCreate runs,
     * and the activity result API requires registration before the activity reaches STARTED;
     * registering later would throw.
     */
    private lateinit var mActivityResultLauncher: ActivityResultLauncher<String>
    /**
     * Obtained from ViewModelProvider, so the same instance outlives a configuration change, while
     * every other field here is rebuilt.
     */
    private lateinit var mSetupDataViewModel: SetupDataViewModel
    /**
     * Filled by addToList with four labels each time onCreate runs.
     */
    private val data: MutableList<String> = mutableListOf()
    /**
     * Page order for the adapter. Its size also sets the next-button bound and decides which page
     * hides the indicator, so adding a page needs no other index change.
     */
    val mFragmentList = ArrayList<Fragment>()

    /**
     * Returns without doing anything if the window has no insets controller. Hidden bars come back
     * briefly when the user swipes from an edge.
     */
    private fun hideSystemBars() {
        val windowInsetsController =
            ViewCompat.getWindowInsetsController(window.decorView) ?: return
        // Configure the behavior of the hidden system bars
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        // Hide both the status bar and the navigation bar
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Back steps one page left and never goes below page 0. On page 0 nothing happens and super is
     * not called, so the system back key does not close this screen.
     */
    override fun onBackPressed() {
        val viewPager2 = mBinding.viewPager2
        if (viewPager2.currentItem != 0) {
            viewPager2.currentItem = viewPager2.currentItem - 1
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This first content view is replaced by the binding root a few lines down. The insets
        // controller comes from the window's decor view, which the second setContentView keeps.
        setContentView(R.layout.activity_intro)
        hideSystemBars()

        // The screen stays on for as long as this activity's window is shown.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        mBinding = ActivityIntroBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        // The array holds 28 paths, each built from the system data directory plus this package's
        // folder. Several entries lie inside earlier ones (data/audio sits under data), so they
        // are already gone when the loop reaches them.
        val datas = arrayOf(
            File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/data_root"),
            File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/data"),
            File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/topic_images"),
            File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/data/audio"),
            File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/data/image"),
            File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/data/json"),

            File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/data_root_book"),
            File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/book_data"),
            File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/book_images"),
            File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/book_data/json"),
            File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/book_data/audio"),

            File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/game_data"),
            File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/game_data/data"),
            File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/game_data/audios"),
            File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/game_data/backgrounds"),
            File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/game_data/icons"),

            File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/app_translator_support"),
            File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/words_dictionary"),
            File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/databases"),
            File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/dictionary_search"),
            File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/shared_prefs"),

            File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/support_files"),
            File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/data_saved"),
            File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/progress_datetime"),
            File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/progress_datetime_purchase"),
            File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/vocabulary_review"),

            File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/screenshot_lets_me_speak"),
            File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/google_credentials"),
        )

        // This runs before the ViewModel and the reminder seeding below, so the seeding starts
        // from the wiped state. A recreated activity (savedInstanceState set) keeps the data.
        if (savedInstanceState == null) {
            // Entries are deleted in array order. An entry whose parent was already removed is not
            // a directory, so its delete call just returns false and no exception is raised.
            for (i in datas.indices) {
                deleteRecursive(datas[i])
            }
        }

        mSetupDataViewModel = ViewModelProvider(this)[SetupDataViewModel::class.java]

        // Appends "item 1" to "item 4" to data.
        addToList()

        // The insertion order is the page order: positions 0 to 6 are the welcome pages and
        // position 7 is SetLanguageFragment.
        mFragmentList.add(Welcome0Fragment())
        mFragmentList.add(Welcome1Fragment())
        mFragmentList.add(Welcome2Fragment())
        mFragmentList.add(Welcome3Fragment())
        mFragmentList.add(Welcome4Fragment())
        mFragmentList.add(Welcome5Fragment())
        mFragmentList.add(Welcome6Fragment())
        mFragmentList.add(SetLanguageFragment())

        mBinding.apply {
            viewPager2.apply {
                // The adapter receives the same list object, so it sees the pages exactly in the
                // order added above.
                val viewPagerAdapter = AppIntroViewPagerFragmentAdapter(this@AppIntroActivity, mFragmentList)
                adapter = viewPagerAdapter

                orientation = ViewPager2.ORIENTATION_HORIZONTAL
                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        // Example: with 8 pages the indicator is hidden only at position 7, the
                        // language page. The back button is hidden only at position 0.
                        lvIndicator.visibility = if(position != mFragmentList.size - 1) View.VISIBLE else View.GONE
                        // Both rules depend only on the position, so they hold whether the page
                        // changed by swipe, by button or by the back key.
                        btnBack.visibility = if(position == 0) View.GONE else View.VISIBLE
                    }
                })
            }

            // The indicator is bound after the adapter is set, so it has the page count when it
            // draws.
            indicator.setViewPager(viewPager2)

            btnBack.setOnClickListener {
                viewPager2.apply {
                    // The fake drag nudges the pager by 10 pixels toward the previous page before
                    // the jump. On page 0 only this nudge runs, because the check below stops the
                    // index change.
                    beginFakeDrag()
                    fakeDragBy(10f)
                    endFakeDrag()
                    if (viewPager2.currentItem != 0) {
                        // Passing false moves to the page at once, without the scroll animation.
                        viewPager2.setCurrentItem(currentItem - 1, false)
                    }

                }
            }

            btnNext.setOnClickListener {
                viewPager2.apply {
                    beginFakeDrag()
                    // A negative offset nudges toward the next page, the mirror of the back
                    // button.
                    fakeDragBy(-10f)
                    endFakeDrag()

                    // The bound is the list size, not the last index. On page 7 the check passes
                    // and 8 is requested, and ViewPager2 clamps it to the last item, so the pager
                    // stays on the language page.
                    if (viewPager2.currentItem < mFragmentList.size) {
                        viewPager2.setCurrentItem(currentItem + 1, false)
                    }

                }

            }

        }

        // Seeding runs on its own thread, so the permission checks below start while it is still
        // working.
        createDataReminder()

        // Phát hiện quyền thông báo
        checkPermissionNotification()

        // Phát hiện quyền vẽ đè lên ứng dụng khác
        checkPermissionDrawOverOtherApps()

        // Called last. The dialogs above have only been posted at this point, so they appear after
        // anything this call shows synchronously.
        AutoStartHelper.getShareInstance().getAutoStartPermission(this)

    }

    /**
     * Works depth-first: children go before their parent, because File.delete fails on a non-empty
     * directory. If listFiles returns null for a directory, the !! throws and the exception
     * reaches onCreate. A failed delete is ignored.
     */
    private fun deleteRecursive(fileOrDirectory: File) {
        if (fileOrDirectory.isDirectory)
            for (child in fileOrDirectory.listFiles()!!)
                deleteRecursive(child)
        fileOrDirectory.delete()
    }


    /**
     * From API 33 a disabled state leads to the runtime POST_NOTIFICATIONS request, and the dialog
     * appears only when the user denies it. Below API 33 no runtime permission exists, so
     * checkNotificationsEnabled goes straight to the settings dialog. On API 33+ with
     * notifications already on, nothing happens.
     */
    private fun checkPermissionNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val notificationManager = NotificationManagerCompat.from(this)
            // Nếu không được cấp quyền
            if (! notificationManager.areNotificationsEnabled()) {
                mActivityResultLauncher = registerForActivityResult(
                    ActivityResultContracts.RequestPermission()
                ) { isGranted ->
                    if (!isGranted) {
                        val confirm = Translator.getTranslator(FileNameTranslator.Confirm.fileName)
                        val cancel = Translator.getTranslator(FileNameTranslator.Cancel.fileName)

                        val reminderNotificationsHaveBeenTurnedOff = Translator.getTranslator(
                            FileNameTranslator.ReminderNotificationsHaveBeenTurnedOff.fileName
                        )
                        val pleaseEnableThisFunctionToGetMoreVocabulary = Translator.getTranslator(
                            FileNameTranslator.PleaseEnableThisFunctionToGetMoreVocabulary.fileName
                        )

                        // The callback already runs on the main thread. Posting defers the dialog
                        // to the next turn of the loop, after the permission screen has finished
                        // returning its result.
                        val handler = Handler(Looper.getMainLooper())
                        handler.post {
                            BeautifulDialog.build(this).title(
                                title = reminderNotificationsHaveBeenTurnedOff ?: "Reminder notifications have been turned off",
                                color = R.color.black
                            ).body(
                                text = pleaseEnableThisFunctionToGetMoreVocabulary
                                    ?: "Please enable this function to get more vocabulary",
                                color = R.color.black
                            ).type(
                                type = BeautifulDialog.TYPE.NOTIFICATION_PERMISSION
                            ).position(
                                position = BeautifulDialog.POSITIONS.CENTER
                            ).onPositive(
                                text = confirm ?: "Confirm"
                            ) {
                                // The "package" URI with this app's package name opens this app's
                                // own details page in system settings.
                                val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
                                intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
                                val uri = Uri.fromParts("package", packageName, null)
                                intent.data = uri
                                startActivity(intent)
                            }.onNegative(text = cancel ?: "Cancel") {

                            }.hideNegativeButton(
                                animated = false
                            )
                        }
                    }
                }
                mActivityResultLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        } else {
            checkNotificationsEnabled()
        }
    }

    /**
     * True only if notifications are on for the app and no channel is set to IMPORTANCE_NONE.
     * Example: with two channels, one at IMPORTANCE_DEFAULT and one at IMPORTANCE_NONE, any finds
     * the second and the result is false. With no channels, any is false and the result follows
     * the app-level switch alone.
     */
    private fun areNotificationsEnabled(notificationManager: NotificationManagerCompat): Boolean {
        return if (notificationManager.areNotificationsEnabled()) {
            val channels = notificationManager.notificationChannels
            val anyBlocked = channels.any {
                it.importance == NotificationManager.IMPORTANCE_NONE
            }
            return if (anyBlocked) {
                false
            } else true
        } else {
            false
        }
    }

    /**
     * Used below API 33, where a user can only turn notifications back on from settings. The check
     * includes channels, so a single blocked channel also brings up the dialog.
     */
    private fun checkNotificationsEnabled() {
        val notificationManager = NotificationManagerCompat.from(this)
        if (! areNotificationsEnabled(notificationManager)) {
            val confirm = Translator.getTranslator(FileNameTranslator.Confirm.fileName)
            val cancel = Translator.getTranslator(FileNameTranslator.Cancel.fileName)

            val reminderNotificationsHaveBeenTurnedOff = Translator.getTranslator(
                FileNameTranslator.ReminderNotificationsHaveBeenTurnedOff.fileName
            )
            val pleaseEnableThisFunctionToGetMoreVocabulary = Translator.getTranslator(
                FileNameTranslator.PleaseEnableThisFunctionToGetMoreVocabulary.fileName
            )

            // When both checks find a problem, this dialog is posted before the overlay dialog, so
            // it is shown first.
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                BeautifulDialog.build(this).title(
                    title = reminderNotificationsHaveBeenTurnedOff ?: "Reminder notifications have been turned off",
                    color = R.color.black
                ).body(
                    text = pleaseEnableThisFunctionToGetMoreVocabulary
                        ?: "Please enable this function to get more vocabulary",
                    color = R.color.black
                ).type(
                    type = BeautifulDialog.TYPE.NOTIFICATION_PERMISSION
                ).position(
                    position = BeautifulDialog.POSITIONS.CENTER
                ).onPositive(
                    text = confirm ?: "Confirm"
                ) {
                    val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
                    val uri = Uri.fromParts("package", packageName, null)
                    intent.data = uri
                    startActivity(intent)
                }.onNegative(text = cancel ?: "Cancel") {

                }.hideNegativeButton(
                    animated = false
                )
            }
        }
    }


    /**
     * Shows the same translated title, body and dialog type as the notification checks; only the
     * positive action differs, opening the overlay permission screen. On API 33+ this dialog is
     * posted before any notification dialog, because that one waits for the permission result.
     */
    private fun checkPermissionDrawOverOtherApps() {
        if (!drawOverOtherAppsEnabled(this)) {

            val confirm = Translator.getTranslator(FileNameTranslator.Confirm.fileName)
            val cancel = Translator.getTranslator(FileNameTranslator.Cancel.fileName)

            val reminderNotificationsHaveBeenTurnedOff = Translator.getTranslator(
                FileNameTranslator.ReminderNotificationsHaveBeenTurnedOff.fileName
            )
            val pleaseEnableThisFunctionToGetMoreVocabulary = Translator.getTranslator(
                FileNameTranslator.PleaseEnableThisFunctionToGetMoreVocabulary.fileName
            )

            val handler = Handler(Looper.getMainLooper())
            handler.post {
                BeautifulDialog.build(this).title(
                    title = reminderNotificationsHaveBeenTurnedOff ?: "Reminder notifications have been turned off",
                    color = R.color.black
                ).body(
                    text = pleaseEnableThisFunctionToGetMoreVocabulary
                        ?: "Please enable this function to get more vocabulary",
                    color = R.color.black
                ).type(
                    type = BeautifulDialog.TYPE.NOTIFICATION_PERMISSION
                ).position(
                    position = BeautifulDialog.POSITIONS.CENTER
                ).onPositive(
                    text = confirm ?: "Confirm"
                ) {
                    startPermissionActivity(this)
                }.onNegative(text = cancel ?: "Cancel") {

                }.hideNegativeButton(
                    animated = false
                )
            }

        }
    }

    // Đang bật tính năng vẽ đè lên ứng dụng khác
    private fun drawOverOtherAppsEnabled(context: Context): Boolean {
        // True when the user has granted this app permission to draw over other apps.
        return Settings.canDrawOverlays(context)
    }

    /**
     * The "package:" URI opens the entry for this app directly.
     */
    fun startPermissionActivity(context: Context)
    {
        // The caller here passes the activity itself, so the settings screen starts in the current
        // task.
        context.startActivity(Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:" + context.packageName)
        ))
    }

    /**
     * Seeds reminders only when the store returns an empty list, so a store that already holds
     * reminders is left alone. The work runs on a plain thread that is not tied to the activity
     * lifecycle.
     */
    private fun createDataReminder() {
        val thread = Thread {
            //start loading async, fetch the alarms
            val reminderDataSource = ReminderDbHelper()
            val mainModel = MainModel(reminderDataSource)
            val listReminders: List<ReminderData> = mainModel.loadAllReminders()
            if (listReminders.isEmpty()) {
                val model = Model(reminderDataSource)
                //empty list so running load sample data
                val data = SampleDataHelper.loadSampleData(this)
                if (data != null) {
                    for (reminder in data) {
                        // For each sample the model gets its data and time before createReminder
                        // runs, in this order.
                        model.setReminderData(reminder)
                        model.setHourAndMinute(reminder.hour, reminder.minute)
                        // Each sample needs a non-null name, image, desc, note and days. A null
                        // field makes the !! throw on this worker thread, which stops the loop and
                        // leaves the remaining samples uncreated.
                        model.createReminder(
                            reminder.name!!,
                            reminder.type,
                            reminder.image!!,
                            reminder.desc!!,
                            reminder.note!!,
                            reminder.days!!,
                            reminder.administered
                        )
                    }
                }
            }
        }
        thread.start()

    }

    private fun addToList() {
        // The range 1..4 is inclusive, so four labels are added each time this runs.
        for (item in 1..4) {
            data.add("item $item")
        }
    }

}
