/*
 * Prepares the app's on-device data as soon as the view model exists. A private HandlerThread runs
 * one block after a half-second delay: it creates the document folders, then requests the
 * translator support files, the credentials JSON, the wallpaper archive and the main data_root
 * archive, in that order. Each download goes through its own MyDownloadManager with an anonymous
 * listener. Several listeners forward progress into downloadProgress, and only the data_root
 * listener reports an outcome through isDownloadFinished. Archives are unpacked by unZip, either
 * from a listener's finish callback or directly when the zip is already on disk but its unpacked
 * folder is not.
 */
package com.garmedor.italian5000wordswithpictures.app_introductions

import android.os.Environment
import android.os.Handler
import android.os.HandlerThread
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garmedor.italian5000wordswithpictures.settings.helpers.documentdirectory.DocumentDirectory
import com.garmedor.italian5000wordswithpictures.settings.helpers.documentdirectory.DocumentDirectoryType
import com.garmedor.italian5000wordswithpictures.settings.helpers.download.DataDownloadType
import com.garmedor.italian5000wordswithpictures.settings.helpers.download.MyDownloadListener
import com.garmedor.italian5000wordswithpictures.settings.helpers.download.MyDownloadManager
import com.garmedor.italian5000wordswithpictures.settings.helpers.translation.FileNameTranslator
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipFile

/**
 * Owned by the screen's lifecycle: init starts the work and onCleared stops the worker thread, so
 * outside code only observes the two LiveData fields.
 */
class SetupDataViewModel : ViewModel() {

    /**
     * Holds the latest progress value from any listener that forwards onProgress; several
     * downloads share it, so an observer sees whichever one reported last.
     */
    private val _downloadProgress = MutableLiveData<Int>()
    /**
     * Returns the same instance the class posts to, typed as mutable, so observers can also write
     * it.
     */
    val downloadProgress: MutableLiveData<Int> get() = _downloadProgress

    /**
     * Only the main data_root archive sets this: true once it is unpacked, false when its download
     * fails. The other downloads never touch it.
     */
    private val _isDownloadFinished = MutableLiveData<Boolean>()
    val isDownloadFinished: MutableLiveData<Boolean> get() = _isDownloadFinished


    private val delayTime = 500L // 0.5 second
    /**
     * Both are assigned in init before setupData posts anything, which is what makes lateinit hold
     * here.
     */
    private lateinit var handlerThread: HandlerThread
    private lateinit var backgroundHandler: Handler

    /**
     * The order is required: the thread must be started before its looper is read for the Handler,
     * and the Handler must exist before setupData posts to it.
     */
    init {
        handlerThread = HandlerThread("BackgroundWorker")
        handlerThread.start()
        backgroundHandler = Handler(handlerThread.looper)
        setupData()
    }

    /**
     * Stops the worker looper and drops any block still pending, so a setup sequence that has not
     * started yet never runs after the view model is gone.
     */
    override fun onCleared() {
        super.onCleared()
        handlerThread.quit()
        backgroundHandler.removeCallbacksAndMessages(null)
    }

    /**
     * All steps run inside one posted block, so they execute in sequence on the worker thread and
     * never on the main thread. The folders are created before any download is requested.
     */
    private fun setupData() {
        backgroundHandler.postDelayed({
            createDirectoryDatabase()
            downloadSupportTranslateFiles()
            downloadGoogleCredentials()
            downloadDataWallpaper()
            downloadDatabase()
        }, delayTime)
    }

    /**
     * Asks the shared DocumentDirectory instance to create one folder per listed type. What
     * happens when a folder already exists is left to DocumentDirectory.
     */
    private fun createDirectoryDatabase(){
        DocumentDirectory.getInstance().createDocumentDirectory(DocumentDirectoryType.Data)
        DocumentDirectory.getInstance().createDocumentDirectory(DocumentDirectoryType.Audio)
        DocumentDirectory.getInstance().createDocumentDirectory(DocumentDirectoryType.Image)
        DocumentDirectory.getInstance().createDocumentDirectory(DocumentDirectoryType.Json)

        DocumentDirectory.getInstance().createDocumentDirectory(DocumentDirectoryType.DataAllLanguages)
        DocumentDirectory.getInstance().createDocumentDirectory(DocumentDirectoryType.DataAllLanguagesAudio)
        DocumentDirectory.getInstance().createDocumentDirectory(DocumentDirectoryType.DataAllLanguagesJson)

        DocumentDirectory.getInstance().createDocumentDirectory(DocumentDirectoryType.DataConversation)
        DocumentDirectory.getInstance().createDocumentDirectory(DocumentDirectoryType.DataConversationAudio)
        DocumentDirectory.getInstance().createDocumentDirectory(DocumentDirectoryType.DataConversationJson)
        DocumentDirectory.getInstance().createDocumentDirectory(DocumentDirectoryType.DataConversationImage)

        DocumentDirectory.getInstance().createDocumentDirectory(DocumentDirectoryType.DataSentencesExamples)
        DocumentDirectory.getInstance().createDocumentDirectory(DocumentDirectoryType.DataSentencesExamplesAudio)
        DocumentDirectory.getInstance().createDocumentDirectory(DocumentDirectoryType.DataSentencesExamplesJson)

        DocumentDirectory.getInstance().createDocumentDirectory(DocumentDirectoryType.DataRootGrammar)
        DocumentDirectory.getInstance().createDocumentDirectory(DocumentDirectoryType.DataGrammarPdf)

        DocumentDirectory.getInstance().createDocumentDirectory(DocumentDirectoryType.DataSaved)
        DocumentDirectory.getInstance().createDocumentDirectory(DocumentDirectoryType.TopicImages)

        DocumentDirectory.getInstance().createDocumentDirectory(DocumentDirectoryType.AppTranslatorSupport)
        DocumentDirectory.getInstance().createDocumentDirectory(DocumentDirectoryType.WordsDictionary)
        DocumentDirectory.getInstance().createDocumentDirectory(DocumentDirectoryType.DictionarySearch)

        DocumentDirectory.getInstance().createDocumentDirectory(DocumentDirectoryType.GameRoot)
        DocumentDirectory.getInstance().createDocumentDirectory(DocumentDirectoryType.GameData)
        DocumentDirectory.getInstance().createDocumentDirectory(DocumentDirectoryType.GameAudio)
        DocumentDirectory.getInstance().createDocumentDirectory(DocumentDirectoryType.GameIcon)
        DocumentDirectory.getInstance().createDocumentDirectory(DocumentDirectoryType.GameBackGround)

        DocumentDirectory.getInstance().createDocumentDirectory(DocumentDirectoryType.DataWallpaper)
        DocumentDirectory.getInstance().createDocumentDirectory(DocumentDirectoryType.DataWallpaperImage)

        DocumentDirectory.getInstance().createDocumentDirectory(DocumentDirectoryType.SupportFiles)

        DocumentDirectory.getInstance().createDocumentDirectory(DocumentDirectoryType.BookData)
        DocumentDirectory.getInstance().createDocumentDirectory(DocumentDirectoryType.BookImage)
        DocumentDirectory.getInstance().createDocumentDirectory(DocumentDirectoryType.BookJson)
        DocumentDirectory.getInstance().createDocumentDirectory(DocumentDirectoryType.BookAudio)

        DocumentDirectory.getInstance().createDocumentDirectory(DocumentDirectoryType.ProgressDatetime)
        DocumentDirectory.getInstance().createDocumentDirectory(DocumentDirectoryType.ProgressDatetimePurchase)

        DocumentDirectory.getInstance().createDocumentDirectory(DocumentDirectoryType.VocabularyReview)

        DocumentDirectory.getInstance().createDocumentDirectory(DocumentDirectoryType.Screenshot)

        DocumentDirectory.getInstance().createDocumentDirectory(DocumentDirectoryType.GoogleCredentials)
    }

    /**
     * Covers three cases. With no zip, it requests the download and the listener unpacks and
     * reports. With the zip present but data_root missing, it unpacks here. With data_root
     * present, it reports success straight away.
     */
    private fun downloadDatabase(){
        val zipPath = File (Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/data/", "data_root.zip")
        // Read once: the download below starts writing the zip at once, and a zip still being
        // written is unpacked by onFinishDownload, not by the check further down.
        val zipDownloaded = zipPath.exists()
        if (!zipDownloaded){
            MyDownloadManager(object: MyDownloadListener {
                override fun onStartDownload() {
                }

                // Passes each value on unchanged; the same LiveData also receives values from the
                // other downloads that forward progress.
                override fun onProgress(progress: Int) {
                    _downloadProgress.postValue(progress)
                }

                // Unpacks into the package root rather than into the data folder that holds the
                // zip, so the archive's own entry paths decide where files land; the data_root
                // check below depends on that.
                override fun onFinishDownload() {
                    val zipPath = Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/data/data_root.zip"
                    val unzipDirectory = Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/"
                    unZip(zipPath, unzipDirectory)
                    // Posted only after unZip returns; if unZip throws, this line is skipped and
                    // no result is posted for this run.
                    _isDownloadFinished.postValue(true)
                }

                override fun onFail(errorInfo: String) {
                    // errorInfo is dropped; observers only learn that the download did not finish.
                    _isDownloadFinished.postValue(false)
                }

            }).download(DataDownloadType.DataRoot, "data_root.zip")
        }

        val itemPath = File (Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/data_root")
        // Example: on a first run the zip is missing, zipDownloaded is false, and only the
        // listener can unpack. On a later run the zip exists and data_root does not, so the
        // archive is unpacked here and true is posted.
        if (!itemPath.exists() && zipDownloaded){
            val zipPath = Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/data/data_root.zip"
            val unzipDirectory = Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/"
            unZip(zipPath, unzipDirectory)
            _isDownloadFinished.postValue(true)
        }

        // Evaluated after the unpack above, so a successful unpack here posts true a second time;
        // postValue may merge both posts into one delivery.
        if (itemPath.exists()){
            _isDownloadFinished.postValue(true)
        }
    }

    /**
     * Same pattern as downloadDatabase, but silent: it posts no progress and no result, and
     * ignores failure, so nothing observable marks a finished or failed wallpaper download.
     */
    private fun downloadDataWallpaper(){
        val zipPath = File (Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/data_wallpaper/", "data_root_wallpaper.zip")
        val zipDownloaded = zipPath.exists()
        if (!zipDownloaded){
            MyDownloadManager(object: MyDownloadListener {
                override fun onStartDownload() {
                }

                override fun onProgress(progress: Int) {
                }

                override fun onFinishDownload() {
                    val zipPath = Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/data_wallpaper/data_root_wallpaper.zip"
                    val unzipDirectory = Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/"
                    unZip(zipPath, unzipDirectory)
                }

                override fun onFail(errorInfo: String) {
                }

            }).download(DataDownloadType.DataWallpaper, "data_root_wallpaper.zip")
        }

        // The unpacked wallpaper data is expected at data_root_wallpaper, beside the folder that
        // holds the zip.
        val itemPath = File (Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/data_root_wallpaper")
        // Example: if data_root_wallpaper.zip exists but data_root_wallpaper does not, it unpacks
        // here. If neither exists, only the listener's unpack can create the folder.
        if (!itemPath.exists() && zipDownloaded){
            val zipPath = Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/data_wallpaper/data_root_wallpaper.zip"
            val unzipDirectory = Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/"
            unZip(zipPath, unzipDirectory)
        }
    }

    /**
     * Same check, download and unpack pattern, for the conversation archive. It checks the zip
     * twice: once before the download request and again in the later check, rather than saving the
     * first result.
     */
    private fun downloadDatabaseConversation(){
        val zipPath = File (Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/data_conversation/", "data_root_conversation.zip")
        if (!zipPath.exists()){
            MyDownloadManager(object: MyDownloadListener {
                override fun onStartDownload() {
                }

                override fun onProgress(progress: Int) {
                }

                override fun onFinishDownload() {
                    val zipPath = Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/data_conversation/data_root_conversation.zip"
                    val unzipDirectory = Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/"
                    unZip(zipPath, unzipDirectory)
                }

                override fun onFail(errorInfo: String) {
                }

            }).download(DataDownloadType.DataRootConversation, "data_root_conversation.zip")
        }

        val itemPath = File (Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/data_root_conversation")
        // Because zipPath.exists() is read again here, a zip that already exists when this line
        // runs is unpacked here as well as in the listener.
        if (!itemPath.exists() && zipPath.exists()){
            val zipPath = Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/data_conversation/data_root_conversation.zip"
            val unzipDirectory = Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/"
            unZip(zipPath, unzipDirectory)
        }
    }

    /**
     * Same pattern for the grammar archive. It reports neither progress nor outcome, and failures
     * are ignored.
     */
    private fun downloadDatabaseGrammar(){
        val zipPath = File (Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/grammar/", "data_root_grammar.zip")
        if (!zipPath.exists()){
            MyDownloadManager(object: MyDownloadListener {
                override fun onStartDownload() {
                }

                override fun onProgress(progress: Int) {
                }

                override fun onFinishDownload() {
                    val zipPath = Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/grammar/data_root_grammar.zip"
                    val unzipDirectory = Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/"
                    unZip(zipPath, unzipDirectory)
                }

                override fun onFail(errorInfo: String) {
                }

            }).download(DataDownloadType.DataRootGrammar, "data_root_grammar.zip")
        }

        val itemPath = File (Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/grammar")
        if (!itemPath.exists() && zipPath.exists()){
            val zipPath = Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/grammar/data_root_grammar.zip"
            val unzipDirectory = Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/"
            unZip(zipPath, unzipDirectory)
        }
    }

    /**
     * Forwards progress into the same downloadProgress as data_root, but posts nothing to
     * isDownloadFinished.
     */
    private fun downloadDataFlashCard(){
        val zipPath = File (Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/data/", "data_flash_card.zip")
        if (!zipPath.exists()){
            MyDownloadManager(object: MyDownloadListener {
                override fun onStartDownload() {
                }

                override fun onProgress(progress: Int) {
                    _downloadProgress.postValue(progress)
                }

                override fun onFinishDownload() {
                    val zipPath = Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/data/data_flash_card.zip"
                    val unzipDirectory = Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/"
                    unZip(zipPath, unzipDirectory)
                }

                override fun onFail(errorInfo: String) {
                }

            }).download(DataDownloadType.DataRoot, "data_flash_card.zip")
        }

        val itemPath = File (Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/data_flash_card")
        if (!itemPath.exists() && zipPath.exists()){
            val zipPath = Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/data/data_flash_card.zip"
            val unzipDirectory = Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/"
            unZip(zipPath, unzipDirectory)
        }
    }

    /**
     * Runs only when credential.json is missing. The file is not unpacked, and the finish and fail
     * callbacks do nothing, so only the progress values show the download running.
     */
    private fun downloadGoogleCredentials(){
        val jsonFile = File (Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/google_credentials", "credential.json")
        if (!jsonFile.exists()){
            MyDownloadManager(object: MyDownloadListener {
                override fun onStartDownload() {
                }

                override fun onProgress(progress: Int) {
                    _downloadProgress.postValue(progress)
                }

                override fun onFinishDownload() {
                }

                override fun onFail(errorInfo: String) {
                }

            }).download(DataDownloadType.GoogleCredentials, "credential.json")
        }
    }

    /**
     * Has no later check like the other archive methods: if the zip already exists, nothing is
     * unpacked here even when the unpacked book data is absent.
     */
    private fun downloadDataRootBook(){
        val zipFile = File (Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/book_data", "data_root_book.zip")
        if (!zipFile.exists()){
            MyDownloadManager(object: MyDownloadListener {
                override fun onStartDownload() {
                }

                override fun onProgress(progress: Int) {
                    _downloadProgress.postValue(progress)
                }

                override fun onFinishDownload() {
                    val zipPath   = Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/book_data/data_root_book.zip"
                    val unzipDirectory = Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/"
                    unZip(zipPath, unzipDirectory)
                }

                override fun onFail(errorInfo: String) {
                }

            }).download(DataDownloadType.DataRootBook, "data_root_book.zip")
        }
    }

    /**
     * Runs only when words_details_configuration.json is missing, so an existing copy is never
     * replaced here.
     */
    private fun downloadSupportFiles(){
        val jsonFile = File (Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/support_files/", "words_details_configuration.json")
        if (!jsonFile.exists()){
            MyDownloadManager(object: MyDownloadListener {
                override fun onStartDownload() {
                }

                override fun onProgress(progress: Int) {
                    _downloadProgress.postValue(progress)
                }

                override fun onFinishDownload() {
                }

                override fun onFail(errorInfo: String) {
                }

            }).download(DataDownloadType.SupportFiles, "words_details_configuration.json")
        }
    }
    /**
     * Requests one file per FileNameTranslator value with no existence check, so each run requests
     * every one again. Each file gets its own manager and listener, and all of them feed
     * downloadProgress.
     */
    private fun downloadSupportTranslateFiles(){
        for (fileSupport in FileNameTranslator.values()){
            MyDownloadManager(object: MyDownloadListener {
                override fun onStartDownload() {
                }

                override fun onProgress(progress: Int) {
                    _downloadProgress.postValue(progress)
                }

                override fun onFinishDownload() {
                }

                override fun onFail(errorInfo: String) {
                }

            }).download(DataDownloadType.AppTranslatorSupport, fileSupport.fileName)
        }
    }
    /**
     * Has no existence check: dictionary.json is requested every time this method runs.
     */
    private fun downloadWordsDictionary(){
        MyDownloadManager(object: MyDownloadListener {
            override fun onStartDownload() {
            }

            override fun onProgress(progress: Int) {
                _downloadProgress.postValue(progress)
            }

            override fun onFinishDownload() {
            }

            override fun onFail(errorInfo: String) {
            }
        }).download(DataDownloadType.WordsDictionary, "dictionary.json")
    }

    /**
     * Unlike the other archives, this one unpacks into dictionary_search, the same folder that
     * holds the zip, instead of the package root.
     */
    private fun downloadDictionarySearch(){
        val zipFile = File (Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/dictionary_search/", "dictionary_search.zip")
        if (!zipFile.exists()){
            MyDownloadManager(object: MyDownloadListener {
                override fun onStartDownload() {
                }

                override fun onProgress(progress: Int) {
                    _downloadProgress.postValue(progress)
                }

                override fun onFinishDownload() {
                    val zipPath   = Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/dictionary_search/dictionary_search.zip"
                    val unzipDirectory = Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/dictionary_search"
                    unZip(zipPath, unzipDirectory)
                }

                override fun onFail(errorInfo: String) {
                }

            }).download(DataDownloadType.DictionarySearch, "dictionary_search.zip")
        }

        val itemPath = Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/dictionary_search/dictionary_search.zip"
        val file = File(itemPath)
        if (!file.exists() && zipFile.exists()){
            val zipPath = Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/dictionary_search/dictionary_search.zip"
            val unzipDirectory = Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/dictionary_search"
            unZip(zipPath, unzipDirectory)
        }
    }

    // Extracts every entry of the zip into targetPath, creating directory entries as folders;
    // entries whose path would resolve outside targetPath are skipped
    private fun unZip(zipFilePath: String, targetPath: String) {
        // The canonical form resolves '..' segments and symbolic links, so the prefix test in
        // resolveEntry compares real locations.
        val baseDir = File(targetPath).canonicalFile
        // use closes the archive even when an entry throws. The exception still reaches the
        // caller, and any entries not yet reached stay unextracted.
        ZipFile(zipFilePath).use { zip: ZipFile ->
            zip.entries().asSequence().forEach { entry ->
                val outFile = resolveEntry(baseDir, entry.name) ?: return@forEach
                if (entry.isDirectory) {
                    // Creates the folder and any missing parents for a directory entry.
                    outFile.mkdirs()
                } else {
                    // Overwrites any existing file at that path. FileOutputStream needs the parent
                    // folder to exist, which holds when the archive lists a folder's directory
                    // entry before the files inside it.
                    zip.getInputStream(entry).use { input ->
                        FileOutputStream(outFile).use { output ->
                            input.copyTo(output)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the canonical target for an entry, or null when it falls outside baseDir. Example:
     * with baseDir /x/app, the entry 'data_root/a.json' resolves to /x/app/data_root/a.json and is
     * kept, while '../other/a' resolves to /x/other/a, matches neither test, and gives null.
     */
    private fun resolveEntry(baseDir: File, entryName: String): File? {
        val outFile = File(baseDir, entryName).canonicalFile
        val basePath = baseDir.path
        // The trailing separator stops a sibling such as /x/app2 from passing as a child of
        // /x/app.
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        // The equality test accepts an entry that resolves to the base folder itself, such as '.'
        // or './'.
        return if (outFile.path == basePath || outFile.path.startsWith(prefix)) outFile else null
    }
}
