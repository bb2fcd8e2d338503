/*
 * Drives the topic list screen pChuDe under Robolectric. One test sets the language to vi, loads
 * the unpacked words into Globals and clicks the third topic, then checks that the static
 * Globals.NhomTu holds that group with its words and that a toast reports the topic. The other
 * test checks that the chat button starts pChat.
 */
package com.garmedor.italian5000wordswithpictures;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.garmedor.italian5000wordswithpictures.Class.myTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChuDeTest {

    @Test
    public void pickedTopicBecomesTheCurrentGroupWithItsWords() throws Exception {
        AppData.clear();
        AppData.unpackWords();
        // The language code and AllTuVung are both set before the activity is built, because the
        // test expects the list it shows to be in Vietnamese and made from these words.
        new myTool(RuntimeEnvironment.getApplication()).SetCodeNgonNgu("vi");
        Globals globals = (Globals) RuntimeEnvironment.getApplication();
        globals.AllTuVung = new myTool(globals).GetTuVungs("alljson");
        pChuDe activity = Robolectric.buildActivity(pChuDe.class).setup().get();

        ListView lvChuDe = activity.findViewById(R.id.lvChuDe);
        assertEquals(3, lvChuDe.getAdapter().getCount());
        // Index 2 is the third topic. Its name is in Vietnamese because the saved language code is
        // vi.
        assertEquals("Thực phẩm", lvChuDe.getAdapter().getItem(2));
        // Clicking makes the picked group current in the static NhomTu, so the assertions below
        // read Globals and not the activity.
        shadowOf(lvChuDe).performItemClick(2);

        assertEquals("thucpham", Globals.NhomTu.Code);
        assertEquals(4, Globals.NhomTu.GetTuVungs().size());
        assertEquals("l'acqua", Globals.NhomTu.GetTuVungs().get(3).TuVung);
        // The toast text is the topic name, a colon and the group's word count, 4 here.
        assertEquals("Thực phẩm: 4", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chatButtonOpensTheChat() {
        pChuDe activity = Robolectric.buildActivity(pChuDe.class).setup().get();
        activity.findViewById(R.id.bntChat).performClick();
        assertEquals(pChat.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
