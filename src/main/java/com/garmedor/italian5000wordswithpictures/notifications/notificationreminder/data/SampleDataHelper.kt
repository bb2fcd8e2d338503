/*
 * Parses the raw JSON array into reminders and closes the reader afterwards. Empty input makes
 * Gson return null, so the result is then null rather than an empty list.
 */
package com.garmedor.italian5000wordswithpictures.notifications.notificationreminder.data

import android.content.Context
import com.garmedor.italian5000wordswithpictures.R
import com.google.gson.Gson

/**
 * The reminders that a new install starts with, from res/raw/sample_reminders.json.
 */
object SampleDataHelper {
    fun loadSampleData(context: Context): List<ReminderData>? =
        context.resources.openRawResource(R.raw.sample_reminders).reader().use {
            Gson().fromJson(it, Array<ReminderData>::class.java)?.toList()
        }
}
