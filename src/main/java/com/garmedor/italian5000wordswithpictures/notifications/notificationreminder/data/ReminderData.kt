package com.garmedor.italian5000wordswithpictures.notifications.notificationreminder.data

/**
 * A daily learning reminder. days holds one '1' or '0' a weekday, Monday first.
 */
class ReminderData(
    var id: Long = 0,
    var name: String? = null,
    var type: Int = 0,
    var image: String? = null,
    var desc: String? = null,
    var note: String? = null,
    var days: String? = null,
    var administered: Boolean = false,
    var hour: Int = 0,
    var minute: Int = 0
)
