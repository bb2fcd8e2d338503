/*
 * Opens a phone maker's own auto start settings screen when the phone's maker is listed in the
 * table, and does nothing on other phones. Callers get the single instance through
 * getShareInstance and call getAutoStartPermission with any context.
 */
package com.garmedor.italian5000wordswithpictures.notifications.foregroundservice.utils

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import java.util.Locale

/**
 * Some makers keep apps from starting in the background unless the user allows it on the maker's
 * own settings screen. This opens that screen on such phones, so the reminders can run.
 */
class AutoStartHelper private constructor() {

    companion object {
        /**
         * The private constructor makes this the only instance.
         */
        private val shareInstance = AutoStartHelper()

        fun getShareInstance() = shareInstance

        /**
         * The maker's auto start screen, by Build.MANUFACTURER in lower case.
         */
        private val autoStartScreens = mapOf(
            "xiaomi" to ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
            "oppo" to ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
            "vivo" to ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
            "letv" to ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"),
            "honor" to ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"),
        )
    }

    fun getAutoStartPermission(context: Context) {
        // Locale.ROOT keeps the lower-casing the same whatever the phone's language, so "ABC"
        // always becomes "abc". A maker missing from the table returns here without opening
        // anything.
        val screen = autoStartScreens[Build.MANUFACTURER.lowercase(Locale.ROOT)] ?: return
        try {
            // NEW_TASK lets the call work from a context that is not an activity. Only a missing
            // screen is caught.
            context.startActivity(Intent().setComponent(screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (ignored: ActivityNotFoundException) {
            // The screen is missing on this build of the maker's system.
        }
    }
}
