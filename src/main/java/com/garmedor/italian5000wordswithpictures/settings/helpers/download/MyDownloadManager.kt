/*
 * Follows the same download flow as DownloadManagerFirebase, but the listener is fixed when the
 * manager is constructed instead of being passed to each call. download maps the DataDownloadType
 * and file name to one relative path and uses it both as the Storage reference and below the app's
 * data folder. It starts a getFile task only when the local file is missing. Every download
 * started on one instance reports to that same listener, and nothing in the callbacks says which
 * file they concern.
 */
package com.garmedor.italian5000wordswithpictures.settings.helpers.download

import android.os.Environment
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storage
import java.io.File

class MyDownloadManager (private var listener: MyDownloadListener){

    private val storage = Firebase.storage
    /**
     * onStartDownload is sent even when the file is already present. In that case no request
     * starts, and no finish, failure or progress callback follows.
     */
    fun download(datatype: DataDownloadType, filename: String){
        listener.onStartDownload()

        // Repeats the mappings in DownloadManagerFirebase. A path changed in one must be changed
        // in the other, or the two managers read and write different locations.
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

            //Examples Sentences
            DataDownloadType.DataSentencesExamplesAudio -> "data_sentences_examples/audio/$filename"
            DataDownloadType.DataSentencesExamplesJson -> "data_sentences_examples/json/$filename"

            //Grammar
            DataDownloadType.DataRootGrammar -> "grammar/$filename"
            DataDownloadType.DataGrammarPdf -> "grammar/pdf/$filename"
            DataDownloadType.TopicImages -> "topic_images/$filename"

            //dictionary
            DataDownloadType.WordsDictionary -> "words_dictionary/$filename"
            DataDownloadType.DictionarySearch -> "dictionary_search/$filename"
            DataDownloadType.AppTranslatorSupport -> "app_translator_support/$filename"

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

        val destinationPath = Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/" + path
        val destinationFile = File(destinationPath)
        // Any existing file, complete or not, counts as downloaded and is not fetched again.
        if (!destinationFile.exists()){
            val storageRef =  storage.getReference(path)

            storageRef.getFile(destinationFile).addOnFailureListener({
                // A partial file would count as downloaded on the next call.
                destinationFile.delete()
                listener.onFail(it.toString())
            }).addOnSuccessListener({
                listener.onFinishDownload()
            }).addOnProgressListener {
                // A zero total would divide by zero, so no update is sent then.
                if (it.totalByteCount.toInt() != 0){
                    // Gives a percentage from Long arithmetic with the multiplication done first:
                    // 300 of 1200 bytes gives 30000 / 1200 = 25.
                    val progress = (100 * it.bytesTransferred / it.totalByteCount).toInt()
                    listener.onProgress(progress)
                }
            }

        }



    }
}
