/*
 * Names every local folder that DocumentDirectory.createDocumentDirectory can create, one constant
 * per path. The mapping to folder names lives in that method's when.
 */
package com.garmedor.italian5000wordswithpictures.settings.helpers.documentdirectory

/**
 * Constants are matched by name, not position, so reordering them changes no path in
 * createDocumentDirectory. Adding a constant requires a new branch there.
 */
enum class DocumentDirectoryType {
      Data,
      Audio,
      Image,
      Json,
      DataAllLanguages,
      DataAllLanguagesAudio,
      DataAllLanguagesJson,
      DataConversation,
      DataConversationAudio,
      DataConversationImage,
      DataConversationJson,
      DataSentencesExamples,
      DataSentencesExamplesAudio,
      DataSentencesExamplesJson,
      DataRootGrammar,
      DataGrammarPdf,
      DataSaved,
      TopicImages,
      GameRoot,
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
      BookData,
      BookImage,
      BookJson,
      BookAudio,
      ProgressDatetime,
      ProgressDatetimePurchase,
      VocabularyReview,
      Screenshot,
      GoogleCredentials
}
