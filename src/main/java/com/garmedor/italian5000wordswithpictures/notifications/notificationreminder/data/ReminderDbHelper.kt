/*
 * Stores learning reminders in one SQLite table. Every call opens the file through open, which
 * creates the folder and the table when they are absent. The call then does its work and closes
 * the database again, so no connection is held between calls.
 */
package com.garmedor.italian5000wordswithpictures.notifications.notificationreminder.data

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.os.Environment
import java.io.File

/**
 * The reminders' store: a SQLite file in the app's databases folder, made on first use.
 */
class ReminderDbHelper {

    private val file = File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/databases", "reminders.db")

    private fun open(): SQLiteDatabase {
        file.parentFile?.mkdirs()
        val db = SQLiteDatabase.openOrCreateDatabase(file, null)
        // This runs on every open; once the table exists it changes nothing.
        db.execSQL("CREATE TABLE IF NOT EXISTS reminder (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, type INTEGER, image TEXT, description TEXT, note TEXT, days TEXT, administered INTEGER, hour INTEGER, minute INTEGER)")
        return db
    }

    fun loadAllReminders(): List<ReminderData> = open().use { db ->
        db.rawQuery("SELECT id, name, type, image, description, note, days, administered, hour, minute FROM reminder ORDER BY hour, minute", null).use { c ->
            val list = ArrayList<ReminderData>()
            while (c.moveToNext()) {
                // Columns are read by their place in the SELECT. administered is stored as an
                // integer, and any non-zero value means true.
                list.add(ReminderData(c.getLong(0), c.getString(1), c.getInt(2), c.getString(3), c.getString(4),
                    c.getString(5), c.getString(6), c.getInt(7) != 0, c.getInt(8), c.getInt(9)))
            }
            list
        }
    }

    fun createReminder(reminder: ReminderData): Long = open().use { db ->
        val values = ContentValues()
        values.put("name", reminder.name)
        values.put("type", reminder.type)
        values.put("image", reminder.image)
        values.put("description", reminder.desc)
        values.put("note", reminder.note)
        values.put("days", reminder.days)
        values.put("administered", reminder.administered)
        values.put("hour", reminder.hour)
        values.put("minute", reminder.minute)
        // The id is left out of the values, so the table assigns it. insert gives -1 on failure,
        // and that value then becomes the id.
        reminder.id = db.insert("reminder", null, values)
        reminder.id
    }
}
