/*
 * Gson fills one of these for each entry of index.json, which myTool.GetIndex_NhomTus reads.
 */
package com.garmedor.italian5000wordswithpictures.Class;

/**
 * Where a group's words lie in the full word list: [Min, Max). A null Code means no group.
 */
public class cIndex_NhomTu {
    public String Code;
    public int Min;
    public int Max;
}
