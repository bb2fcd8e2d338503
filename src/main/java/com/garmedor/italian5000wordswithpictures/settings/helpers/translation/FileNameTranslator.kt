/*
 * Each constant carries one text's file name, which is handed to Translator.getTranslator; for
 * example, Confirm.fileName is "confirm.json".
 */
package com.garmedor.italian5000wordswithpictures.settings.helpers.translation

/**
 * The app's translated texts, one file each in app_translator_support/.
 */
enum class FileNameTranslator(val fileName: String) {
    Confirm("confirm.json"),
    Cancel("cancel.json"),
    ReminderNotificationsHaveBeenTurnedOff("reminder_notifications_have_been_turned_off.json"),
    PleaseEnableThisFunctionToGetMoreVocabulary("please_enable_this_function_to_get_more_vocabulary.json")
}
