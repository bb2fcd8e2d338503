/*
 * Selects the remote folder, and the matching local folder, that the download managers use for a
 * given file name.
 */
package com.garmedor.italian5000wordswithpictures.settings.helpers.download

enum class DataDownloadType {
    DataRoot,
    /**
     * The only type whose path starts with data_root.
     */
    ElementWords,
    Image,
    Json,
    DataAllLanguagesAudio,
    DataAllLanguagesJson,
    DataRootConversation,
    DataConversationAudio,
    DataConversationImage,
    DataConversationJson,
    DataSentencesExamplesAudio,
    DataSentencesExamplesJson,
    DataRootGrammar,
    DataGrammarPdf,
    TopicImages,
    GameData,
    GameAudio,
    GameBackGround,
    GameIcon,
    DataWallpaper,
    DataWallpaperImage,
    AppTranslatorSupport,
    WordsDictionary,
    DictionarySearch,
    SupportFiles,
    DataRootBook,
    BookImage,
    BookJson,
    Screenshot,
    GoogleCredentials
}
