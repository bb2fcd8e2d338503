/*
 * Robolectric tests for the chat screens. They cover opening the room from pChat, how stored and
 * sent messages appear in the room's list, refusing blank text, tapping a message, the sign-in
 * result and stopping the chat. Every test reads the room's list through the adapter of
 * list_of_messages and the latest toast through ShadowToast. setUp only signs out, so stored
 * messages may remain from earlier tests. Tests therefore compare counts before and after an
 * action and read the last item rather than a fixed position.
 */
package com.garmedor.italian5000wordswithpictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.firebase.ui.auth.SignInActivity;
import com.garmedor.italian5000wordswithpictures.Class.cChatMessage;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Before
    public void setUp() {
        // Starting signed out means the room finds a user only when a test signs one in.
        // signInResultShowsTheRoomOrTheFailure relies on this, since it needs the room to ask for
        // sign-in.
        FirebaseAuth.getInstance().signOut();
    }

    private pChatRoom openRoomAs(String name) {
        FirebaseAuth.getInstance().signIn(name);
        // setup runs create, start and resume, so the room sees the signed-in user and shows its
        // welcome toast before the test continues.
        return Robolectric.buildActivity(pChatRoom.class).setup().get();
    }

    private static ListAdapter messages(Activity room) {
        return ((ListView) room.findViewById(R.id.list_of_messages)).getAdapter();
    }

    private static cChatMessage last(Activity room) {
        ListAdapter adapter = messages(room);
        // The list must hold at least one message; an empty one gives position -1 here.
        return (cChatMessage) adapter.getItem(adapter.getCount() - 1);
    }

    @Test
    public void chatButtonOpensTheRoom() {
        pChat chat = Robolectric.buildActivity(pChat.class).setup().get();
        chat.findViewById(R.id.bntinchatroom).performClick();
        // The shadow records the started intent instead of launching it, so only the target class
        // name is compared.
        assertEquals(pChatRoom.class.getName(),
                shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void roomListsTheStoredMessagesWithNameAndTime() {
        cChatMessage stored = new cChatMessage("Ciao a tutti", "Anna", "uid-anna");
        Calendar time = Calendar.getInstance();
        time.set(2024, Calendar.MARCH, 1, 14, 5);
        // Fixes the send time at 14:05 so the row's time text is known in advance; the room shows
        // it as "(14:05)".
        stored.messageTime = time.getTimeInMillis();
        FirebaseDatabase.getInstance().getReference().push().setValue(stored);

        pChatRoom room = openRoomAs("Marco");
        ListView list = room.findViewById(R.id.list_of_messages);
        // With no view to reuse, the adapter builds a new row for the last message, which is the
        // one stored above.
        View item = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals("Ciao a tutti", ((TextView) item.findViewById(R.id.message_text)).getText().toString());
        assertEquals("Anna", ((TextView) item.findViewById(R.id.message_user)).getText().toString());
        assertEquals("(14:05)", ((TextView) item.findViewById(R.id.message_time)).getText().toString());
        assertEquals("Welcome Marco", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendPushesTheTextWithTheUserAndClearsTheField() {
        pChatRoom room = openRoomAs("Marco");
        int before = messages(room).getCount();
        EditText input = room.findViewById(R.id.editTextTen);
        input.setText("Buongiorno");
        room.findViewById(R.id.button).performClick();

        // The new message is expected in the adapter right after the click, with no looper run in
        // between.
        assertEquals(before + 1, messages(room).getCount());
        cChatMessage sent = last(room);
        assertEquals("Buongiorno", sent.messageText);
        assertEquals("Marco", sent.messageUser);
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), sent.messageUid);
        assertEquals("", input.getText().toString());
    }

    @Test
    public void blankTextIsRefusedAndNothingIsPushed() {
        pChatRoom room = openRoomAs("Marco");
        int before = messages(room).getCount();
        ((EditText) room.findViewById(R.id.editTextTen)).setText("   ");
        room.findViewById(R.id.button).performClick();

        assertEquals(before, messages(room).getCount());
        assertEquals("Please enter some texts!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAMessagePutsItsSenderInTheField() {
        FirebaseDatabase.getInstance().getReference().push().setValue(new cChatMessage("Ciao", "Giulia", "uid-giulia"));
        pChatRoom room = openRoomAs("Marco");
        ListView list = room.findViewById(R.id.list_of_messages);
        // Clicking the last row should copy that message's sender name into the text field.
        shadowOf(list).performItemClick(list.getAdapter().getCount() - 1);
        assertEquals("Giulia", ((EditText) room.findViewById(R.id.editTextTen)).getText().toString());
    }

    @Test
    public void signInResultShowsTheRoomOrTheFailure() {
        pChatRoom room = Robolectric.buildActivity(pChatRoom.class).setup().get();
        // With nobody signed in, the room starts the sign-in screen for a result, and no toast has
        // been shown yet.
        Intent signIn = shadowOf(room).getNextStartedActivityForResult().intent;
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNotNull(((ListView) room.findViewById(R.id.list_of_messages)).getOnItemClickListener());

        // A cancelled result, with no data, should give the failure toast.
        shadowOf(room).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertEquals("We couldn't sign you in. Please try again later.", ShadowToast.getTextOfLatestToast());

        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class, signIn).setup().get();
        // The sign-in form is the first child of the content view; its first child is the name
        // field and its second is the button.
        ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("Lucia");
        form.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // The OK result from the form is passed back to the room, which then welcomes the user,
        // keeps the entered name and sets up its list.
        shadowOf(room).receiveResult(signIn, shadowOf(screen).getResultCode(), null);
        assertEquals("Successfully signed in. Welcome!", ShadowToast.getTextOfLatestToast());
        assertEquals("Lucia", room.getLoggedInUserName());
        assertTrue(((ListView) room.findViewById(R.id.list_of_messages)).getAdapter() != null);
    }

    @Test
    public void stopChatSignsOutAndClosesTheRoom() {
        pChatRoom room = openRoomAs("Marco");
        room.stopChat();
        // Runs what stopChat posted to the main looper before the sign-out, the toast and the
        // finishing state are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("You have been signed out.", ShadowToast.getTextOfLatestToast());
        assertTrue(room.isFinishing());
    }
}
