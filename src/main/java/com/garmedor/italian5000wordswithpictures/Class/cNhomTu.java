/*
 * Gson fills Code, Ten and Nghias from the language file that myTool.GetNhomTus reads. The word
 * list is held apart and is read or replaced through GetTuVungs and SetTuVungs.
 */
package com.garmedor.italian5000wordswithpictures.Class;

import java.util.Arrays;
import java.util.List;

/**
 * A topic group. Nghias holds the meanings of its words, each one ended by a ';'.
 */
public class cNhomTu {
    public String Code;
    public String Ten;
    public String Nghias;
    private List<cTuVung> TuVungs;

    /**
     * Splits Nghias keeping the empty entry after the last ';', so a group of n words gives n + 1
     * entries.
     */
    public List<String> GetNgias() {
        if (Nghias == null) { return null; }
        // Example: "a;b;" gives ["a", "b", ""]. The list has a fixed size, so add or remove
        // throws.
        return Arrays.asList(Nghias.split(";", -1));
    }

    public List<cTuVung> GetTuVungs() {
        return TuVungs;
    }

    public void SetTuVungs(List<cTuVung> tuVungs) {
        TuVungs = tuVungs;
    }
}
