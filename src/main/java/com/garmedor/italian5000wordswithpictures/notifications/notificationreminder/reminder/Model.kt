/*
 * Holds one reminder while it is being built. setReminderData may swap in a whole object, and
 * setHourAndMinute writes the time into whichever object is held at that moment. createReminder
 * fills in the rest and inserts it. So setReminderData must come before setHourAndMinute, or the
 * time is lost with the replaced object.
 */
package com.garmedor.italian5000wordswithpictures.notifications.notificationreminder.reminder

import com.garmedor.italian5000wordswithpictures.notifications.notificationreminder.data.ReminderData
import com.garmedor.italian5000wordswithpictures.notifications.notificationreminder.data.ReminderDbHelper

/**
 * The model of one reminder being made: its data and time are set first, then createReminder
 * stores it.
 */
class Model(private val dataSource: ReminderDbHelper) {

    private var reminderData = ReminderData()

    fun setReminderData(reminderData: ReminderData) {
        this.reminderData = reminderData
    }

    fun setHourAndMinute(hour: Int, minute: Int) {
        reminderData.hour = hour
        reminderData.minute = minute
    }

    fun createReminder(name: String, type: Int, image: String, desc: String, note: String, days: String, administered: Boolean): Long {
        reminderData.name = name
        reminderData.type = type
        reminderData.image = image
        reminderData.desc = desc
        reminderData.note = note
        reminderData.days = days
        reminderData.administered = administered
        // The store writes the new id back into reminderData. Calling this again inserts another
        // row.
        return dataSource.createReminder(reminderData)
    }
}
