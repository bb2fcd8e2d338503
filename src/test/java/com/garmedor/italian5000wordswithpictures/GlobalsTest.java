/*
 * Checks the word lookups in Globals and its full-screen ad cycle. setUp fills AllTuVung with six
 * words, w0 to w5, and adds index ranges a (0 to 2) and b (2 to 5), so each test can see how a
 * range's ends select a sublist. The ad test reads the private interstitialAd field to watch one
 * ad object through a load, a show and a reload.
 */
package com.garmedor.italian5000wordswithpictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garmedor.italian5000wordswithpictures.Class.cIndex_NhomTu;
import com.garmedor.italian5000wordswithpictures.Class.cNhomTu;
import com.garmedor.italian5000wordswithpictures.Class.cTuVung;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GlobalsTest {

    private Globals globals;

    /**
     * Max is exclusive: range b, from 2 to 5, yields w2, w3 and w4.
     */
    private static cIndex_NhomTu index(String code, int min, int max) {
        cIndex_NhomTu index = new cIndex_NhomTu();
        index.Code = code;
        index.Min = min;
        index.Max = max;
        return index;
    }

    /**
     * Nghias holds all of a group's meanings in one semicolon-ended string, one meaning per word.
     */
    private static cNhomTu group(String code, String nghias) {
        cNhomTu nhomTu = new cNhomTu();
        nhomTu.Code = code;
        nhomTu.Nghias = nghias;
        return nhomTu;
    }

    @Before
    public void setUp() {
        globals = (Globals) RuntimeEnvironment.getApplication();
        globals.AllTuVung = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            cTuVung tuVung = new cTuVung();
            tuVung.TuVung = "w" + i;
            globals.AllTuVung.add(tuVung);
        }
        globals.Index_NhomTus.add(index("a", 0, 2));
        globals.Index_NhomTus.add(index("b", 2, 5));
    }

    @Test
    public void lookupRenumbersTheRangeFromZero() {
        // Index is renumbered within the group, so w2 gets 0 and w4 gets 2, not their positions in
        // AllTuVung.
        List<cTuVung> words = globals.Get_TuVungs("b");
        assertEquals(3, words.size());
        assertEquals("w2", words.get(0).TuVung);
        assertEquals(0, words.get(0).Index);
        assertEquals(2, words.get(2).Index);
        // An unknown code gives null, not an empty list.
        assertNull(globals.Get_TuVungs("none"));
    }

    @Test
    public void meaningsApplyOnlyWhenTheirCountLessOneIsTheRange() {
        globals.AllTuVung.get(0).Nghia = "old";
        // NhomTus is static, so this assignment outlives the test object. Group b has three
        // meanings for its three words, so they are applied in order. Group a's single meaning
        // does not match its two words, so both get an empty meaning and w0's old one is replaced.
        Globals.NhomTus = List.of(group("a", "x;"), group("b", "one;two;three;"));
        List<cTuVung> words = globals.Get_TuVungs_Search();

        // The result joins both groups in order, 2 + 3 words.
        assertEquals(5, words.size());
        assertEquals("", words.get(0).Nghia);
        assertEquals("", words.get(1).Nghia);
        assertEquals("one", words.get(2).Nghia);
        assertEquals("three", words.get(4).Nghia);
        assertEquals(0, words.get(2).Index);
    }

    @Test
    public void showFullLoadsANewAdOnceTheShownOneCloses() {
        globals.load_full();
        InterstitialAd ad = ReflectionHelpers.getField(globals, "interstitialAd");
        assertTrue(ad.isLoaded());

        globals.show_full();
        // Showing the ad consumes it, so it reads as not loaded until it is closed.
        assertFalse(ad.isLoaded());
        // Idling runs the queued main-thread work, which lets the close lead to the next load.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isLoaded());
        // The reload reuses the same InterstitialAd object; no new one replaces the field.
        assertSame(ad, ReflectionHelpers.getField(globals, "interstitialAd"));
    }
}
