/*
 * Creates one fixed folder in the app's private data area for each DocumentDirectoryType. The
 * shared instance comes from the companion object. createDocumentDirectory maps the enum value to
 * an absolute path and makes that single folder if nothing exists there yet. Only the last path
 * segment is created, so callers must create a parent type such as Data before its children Audio,
 * Image and Json. Most folder names match the relative paths that DownloadManagerFirebase and
 * MyDownloadManager build, so those downloads land in folders made here.
 */
package com.garmedor.italian5000wordswithpictures.settings.helpers.documentdirectory

import android.os.Environment
import java.io.File

/**
 * Holds no state. Every call rebuilds the path from Environment.getDataDirectory(), so a
 * separately constructed instance behaves exactly like the shared one.
 */
class DocumentDirectory {

    companion object {
        /**
         * Created once when the companion object is initialized and returned to every caller. The
         * constructor stays public, so other instances can still be made.
         */
        val instance = DocumentDirectory()
        /**
         * Returns the same object as instance. The instance property already gives the companion a
         * JVM getter named getInstance(), and a second method with that signature would clash. The
         * JvmName renames this one, so Java calls getSharedInstance() while Kotlin still calls
         * getInstance().
         */
        @JvmName("getSharedInstance") fun getInstance() = instance
    }

    /**
     * Resolves the type to one absolute path below the app's package folder and makes sure a
     * folder exists there. It returns nothing and does not throw, so a caller that needs the
     * folder must check for it separately.
     */
    fun createDocumentDirectory(documentDirectoryType: DocumentDirectoryType) {
        // Declared without a value and assigned in exactly one branch. The compiler accepts the
        // later file.exists() only because the when covers every constant, so each new enum
        // constant needs its own branch here.
        val file: File
        when (documentDirectoryType) {
            DocumentDirectoryType.Data -> {
                // Environment.getDataDirectory() is the system data root, so this resolves to a
                // path like /data/data/com.garmedor.italian5000wordswithpictures/data.
                file = File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/data")
            }
            // Audio, Image and Json all sit inside the folder made for Data, which must be created
            // first.
            DocumentDirectoryType.Audio -> {
                file = File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/data/audio")
            }
            DocumentDirectoryType.Image -> {
                file = File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/data/image")
            }
            DocumentDirectoryType.Json -> {
                file = File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/data/json")
            }
            DocumentDirectoryType.DataAllLanguages -> {
                file = File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/data_languages")
            }
            // Needs the data_languages folder from DataAllLanguages to exist already.
            DocumentDirectoryType.DataAllLanguagesAudio -> {
                file = File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/data_languages/audio")
            }
            DocumentDirectoryType.DataAllLanguagesJson -> {
                file = File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/data_languages/json")
            }
            DocumentDirectoryType.DataConversation -> {
                file = File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/data_conversation")
            }
            // The conversation Audio, Image and Json folders all need DataConversation created
            // first.
            DocumentDirectoryType.DataConversationAudio -> {
                file = File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/data_conversation/audio")
            }
            DocumentDirectoryType.DataConversationImage -> {
                file = File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/data_conversation/image")
            }
            DocumentDirectoryType.DataConversationJson -> {
                file = File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/data_conversation/json")
            }
            DocumentDirectoryType.DataSentencesExamples -> {
                file = File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/data_sentences_examples")
            }
            // Both sentence-example subfolders need the folder from DataSentencesExamples to
            // exist.
            DocumentDirectoryType.DataSentencesExamplesAudio -> {
                file = File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/data_sentences_examples/audio")
            }
            DocumentDirectoryType.DataSentencesExamplesJson -> {
                file = File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/data_sentences_examples/json")
            }
            DocumentDirectoryType.DataRootGrammar -> {
                file = File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/grammar")
            }
            // Requires the grammar folder made for DataRootGrammar.
            DocumentDirectoryType.DataGrammarPdf -> {
                file = File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/grammar/pdf")
            }
            DocumentDirectoryType.TopicImages -> {
                file = File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/topic_images")
            }
            DocumentDirectoryType.BookData -> {
                file = File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/book_data")
            }
            // The book Image, Json and Audio folders sit inside book_data, which BookData creates.
            DocumentDirectoryType.BookImage -> {
                file = File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/book_data/image")
            }
            DocumentDirectoryType.BookJson -> {
                file = File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/book_data/json")
            }
            DocumentDirectoryType.BookAudio -> {
                file = File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/book_data/audio")
            }
            DocumentDirectoryType.GameRoot -> {
                file = File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/game_data")
            }
            // The four game folders below need game_data from GameRoot to exist.
            DocumentDirectoryType.GameData -> {
                file = File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/game_data/data")
            }
            DocumentDirectoryType.GameAudio -> {
                file = File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/game_data/audio")
            }
            DocumentDirectoryType.GameBackGround -> {
                file = File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/game_data/background")
            }
            DocumentDirectoryType.GameIcon -> {
                file = File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/game_data/icon")
            }
            DocumentDirectoryType.DataWallpaper -> {
                file = File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/data_wallpaper")
            }
            // Requires data_wallpaper from DataWallpaper.
            DocumentDirectoryType.DataWallpaperImage -> {
                file = File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/data_wallpaper/image")
            }
            DocumentDirectoryType.AppTranslatorSupport -> {
                file = File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/app_translator_support")
            }
            DocumentDirectoryType.WordsDictionary -> {
                file = File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/words_dictionary")
            }
            DocumentDirectoryType.DictionarySearch -> {
                file = File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/dictionary_search")
            }
            DocumentDirectoryType.SupportFiles -> {
                file = File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/support_files")
            }
            DocumentDirectoryType.DataSaved -> {
                file = File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/data_saved")
            }
            DocumentDirectoryType.ProgressDatetime -> {
                file = File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/progress_datetime")
            }
            DocumentDirectoryType.ProgressDatetimePurchase -> {
                file = File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/progress_datetime_purchase")
            }
            DocumentDirectoryType.VocabularyReview -> {
                file = File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/vocabulary_review")
            }
            // The folder name differs from the enum name. It matches the screenshot_lets_me_speak
            // path used for DataDownloadType.Screenshot downloads.
            DocumentDirectoryType.Screenshot -> {
                file = File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/screenshot_lets_me_speak")
            }
            DocumentDirectoryType.GoogleCredentials -> {
                file = File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/google_credentials")
            }
        }

        // Any existing path is left alone, even a regular file rather than a folder, so repeated
        // calls change nothing.
        if (!file.exists()) {
            // mkdir creates only this last segment and returns false without throwing when the
            // parent is missing. Nested types therefore depend on an earlier call having created
            // their parent type.
            file.mkdir()
        }
    }
}
