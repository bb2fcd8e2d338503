/*
 * Loads the app's word data from JSON files in the app's data folder and keeps the chosen language
 * code in shared preferences. Every getter passes a file name and a Gson type to ReadJson, which
 * returns null on any failure, so callers must allow for null. The saved language code names the
 * groups file that GetNhomTus loads. The code is null until a language has been saved.
 */
package com.garmedor.italian5000wordswithpictures.Class;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Reads the word data that the data setup unpacks into data_root, and keeps the chosen language.
 */
public class myTool {

    /**
     * This is joined to Environment.getDataDirectory(), so it points inside the app's own data
     * directory.
     */
    private static final String DATA_ROOT = "/data/com.garmedor.italian5000wordswithpictures/data_root/";
    private static final String KEY_CODE_NGON_NGU = "CodeNgonNgu";

    private final SharedPreferences preferences;

    public myTool(Context context) {
        preferences = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
    }

    /**
     * Reads data_root/name.json into the given type, or returns null when the file is missing or
     * unreadable.
     */
    private <T> T ReadJson(String name, Type type) {
        File file = new File(Environment.getDataDirectory() + DATA_ROOT, name + ".json");
        if (!file.exists()) { return null; }
        try (Reader reader = new FileReader(file)) {
            return new Gson().fromJson(reader, type);
        } catch (Exception e) {
            // Parse errors and read errors both end here, so a null result does not tell a missing
            // file from a broken one.
            return null;
        }
    }

    public List<cTuVung> GetTuVungs(String name) {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds cTuVung
        // objects rather than plain maps.
        return ReadJson(name, new TypeToken<List<cTuVung>>() {}.getType());
    }

    /**
     * The groups with their names and meanings in the language of the given code.
     */
    public List<cNhomTu> GetNhomTus(String codeNgonNgu) {
        return ReadJson(codeNgonNgu, new TypeToken<List<cNhomTu>>() {}.getType());
    }

    public List<cIndex_NhomTu> GetIndex_NhomTus() {
        return ReadJson("index", new TypeToken<List<cIndex_NhomTu>>() {}.getType());
    }

    public String GetCodeNgonNgu() {
        return preferences.getString(KEY_CODE_NGON_NGU, null);
    }

    public void SetCodeNgonNgu(String code) {
        // apply updates the in-memory value at once and writes to disk later, so a following
        // GetCodeNgonNgu already sees the new code.
        preferences.edit().putString(KEY_CODE_NGON_NGU, code).apply();
    }
}
