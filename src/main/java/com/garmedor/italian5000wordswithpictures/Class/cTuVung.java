/*
 * Gson fills these fields by name from the word files that myTool.GetTuVungs reads.
 */
package com.garmedor.italian5000wordswithpictures.Class;

/**
 * One Italian word. Index is its place in the group last looked up, Nghia its meaning in the
 * chosen language.
 */
public class cTuVung {
    public int Index;
    public String TuVung;
    public String Nghia;
}
