/*
 * Reads the named file whole, parses it as a JSON object, and returns the value stored under the
 * phone's language code. A missing file, a missing language or an empty text all give null.
 */
package com.garmedor.italian5000wordswithpictures.settings.helpers.translation

import android.os.Environment
import org.json.JSONObject
import java.io.File
import java.util.Locale

/**
 * Reads a text in the phone's language from a translation file that the data setup downloads. A
 * file is a JSON object from language code to text.
 */
object Translator {
    fun getTranslator(fileName: String): String? {
        val file = File(Environment.getDataDirectory().toString() + "/data/com.garmedor.italian5000wordswithpictures/app_translator_support", fileName)
        if (!file.exists()) return null
        return JSONObject(file.readText()).optString(Locale.getDefault().language).ifEmpty { null }
    }
}
