/*
 * Downloads one file from the default Firebase Storage bucket into the app's private data folder,
 * using the same relative path in both places. download maps a DataDownloadType and a file name to
 * that path and skips the request when the local file exists. Otherwise it starts a getFile task
 * whose failure, success and progress listeners report to the DownloadListener passed with that
 * call. Because the listener comes with each call, one shared instance can serve several downloads
 * that each report to their own listener.
 */
package com.garmedor.italian5000wordswithpictures.settings.helpers.download

import android.os.Environment
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storage
import java.io.File

class DownloadManagerFirebase {
    companion object {
        val sharedInstance = DownloadManagerFirebase()
    }

    /**
     * A separate type from MyDownloadListener with the same four callbacks, so an implementation
     * of one does not satisfy the other.
     */
    interface DownloadListener {
        fun onStartDownload()
        fun onProgress(progress: Int)
        fun onFinishDownload()
        fun onFail(errorInfo: String)
    }

    private val storage = Firebase.storage
    /**
     * onStartDownload fires before any check, so it is reported even when the file already exists
     * and no request is made. In that case no further callback follows.
     */
    fun download(datatype: DataDownloadType, filename: String, listener: DownloadListener){
        listener.onStartDownload()

        var path = when (datatype) {
            DataDownloadType.DataRoot -> "data/$filename"
            DataDownloadType.ElementWords -> "data_root/element_words/$filename"
            DataDownloadType.Image -> "data/image/$filename"
            DataDownloadType.Json ->  "data/json/$filename"
            DataDownloadType.DataAllLanguagesAudio -> "data_languages/audio/$filename"
            DataDownloadType.DataAllLanguagesJson -> "data_languages/json/$filename"
            DataDownloadType.DataRootConversation -> "data_conversation/$filename"
            DataDownloadType.DataConversationAudio -> "data_conversation/audio/$filename"
            DataDownloadType.DataConversationImage -> "data_conversation/image/$filename"
            DataDownloadType.DataConversationJson -> "data_conversation/json/$filename"
            DataDownloadType.TopicImages -> "topic_images/$filename"

            //dictionary
            DataDownloadType.WordsDictionary -> "words_dictionary/$filename"
            DataDownloadType.DictionarySearch -> "dictionary_search/$filename"
            DataDownloadType.AppTranslatorSupport -> "app_translator_support/$filename"

            //Examples Sentences
            DataDownloadType.DataSentencesExamplesAudio -> "data_sentences_examples/audio/$filename"
            DataDownloadType.DataSentencesExamplesJson -> "data_sentences_examples/json/$filename"

            //Grammar
            DataDownloadType.DataRootGrammar -> "grammar/$filename"
            DataDownloadType.DataGrammarPdf -> "grammar/pdf/$filename"
            //Game
            DataDownloadType.GameAudio -> "game_data/audio/$filename"
            DataDownloadType.GameBackGround -> "game_data/background/$filename"
            DataDownloadType.GameIcon -> "game_data/icon/$filename"
            DataDownloadType.GameData -> "game_data/data/$filename"

            //Wallpaper
            DataDownloadType.DataWallpaper -> "data_wallpaper/$filename"
            DataDownloadType.DataWallpaperImage -> "data_wallpaper/image/$filename"

            //Support
            DataDownloadType.SupportFiles -> "support_files/$filename"

            //Book
            DataDownloadType.DataRootBook -> "book_data/$filename"
            DataDownloadType.BookImage -> "book_data/image/$filename"
            DataDownloadType.BookJson -> "book_data/json/$filename"

            DataDownloadType.Screenshot -> "screenshot_lets_me_speak/$filename"
            DataDownloadType.GoogleCredentials -> "google_credentials/$filename"

        }

        // The local copy keeps the same relative path, for example
        // .../com.garmedor.italian5000wordswithpictures/data/image/cat.png.
        val destinationPath = Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/" + path
        val destinationFile = File(destinationPath)
        // This existence test is the only cache check: a file of any size at the path counts as
        // complete.
        if (!destinationFile.exists()){
            val storageRef =  storage.getReference(path)

            // Task listeners added without an executor run on the main thread, so the
            // DownloadListener callbacks arrive there.
            storageRef.getFile(destinationFile).addOnFailureListener({
                // A partial file would count as downloaded on the next call.
                destinationFile.delete()
                listener.onFail(it.toString())
            }).addOnSuccessListener({
                listener.onFinishDownload()
            }).addOnProgressListener {
                // Skips the update while the reported total is zero, which keeps the division
                // below from dividing by zero.
                if (it.totalByteCount.toInt() != 0){
                    // Multiplies before dividing in Long arithmetic so integer division keeps the
                    // percentage. For 512 of 2048 bytes, 51200 / 2048 gives 25, while dividing
                    // first would give 0.
                    val progress = (100 * it.bytesTransferred / it.totalByteCount).toInt()
                    listener.onProgress(progress)
                }
            }

        }



    }
}
