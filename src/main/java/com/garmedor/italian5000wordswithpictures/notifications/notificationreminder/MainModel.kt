/*
 * Passes the reminder list straight through from ReminderDbHelper, which returns every stored
 * reminder sorted by hour and then by minute.
 */
package com.garmedor.italian5000wordswithpictures.notifications.notificationreminder

import com.garmedor.italian5000wordswithpictures.notifications.notificationreminder.data.ReminderData
import com.garmedor.italian5000wordswithpictures.notifications.notificationreminder.data.ReminderDbHelper

/**
 * The reminder list's model.
 */
class MainModel(private val dataSource: ReminderDbHelper) {
    fun loadAllReminders(): List<ReminderData> = dataSource.loadAllReminders()
}
