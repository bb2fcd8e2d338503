/*
 * Chat room backed by the root of the Firebase Realtime Database. onCreate initialises Firebase,
 * then either starts the FirebaseUI sign-in screen for a result or greets the user who is already
 * signed in. It then binds a list adapter of cChatMessage items read from the root. Tapping a
 * message copies its sender name into the text field. The send button pushes the field's text,
 * with the user's display name and uid, as a new child of the root. A successful sign-in result
 * records the name and rebinds the list, and Back or the home button simply finish.
 */
package com.garmedor.italian5000wordswithpictures;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.garmedor.italian5000wordswithpictures.Adapter.aMessage;
import com.garmedor.italian5000wordswithpictures.Class.cChatMessage;

import java.util.Objects;

public class pChatRoom extends AppCompatActivity {

    /**
     * Sender name of the last tapped message; the same value is also written into editTextTen.
     */
    private String _nameUser;
    /**
     * Ties the sign-in launch in onCreate to the check in onActivityResult, so both must use this
     * value.
     */
    private final int SIGN_IN_REQUEST_CODE= 1;
    /**
     * The adapter the item click handler reads; it is set once in onCreate.
     */
    private aMessage adapter;
    private ListView listOfMessages;
    /**
     * Starts empty and becomes the signed-in user's display name, which can be null.
     */
    private String loggedInUserName ="";

    public String getLoggedInUserName() {
        return loggedInUserName;
    }

    /**
     * Builds a new adapter on the database root and replaces the list's adapter. With no user
     * signed in the name stays as it was. This local adapter does not replace the field read by
     * the item click handler.
     */
    private void displayChatMessages() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) { loggedInUserName = user.getDisplayName(); }
        listOfMessages = findViewById(R.id.list_of_messages);
        aMessage adapter = new aMessage(this, cChatMessage.class, R.layout.message, FirebaseDatabase.getInstance().getReference()) {
            @Override
            protected void populateView(View v, cChatMessage model, int position) {
                TextView messageText = v.findViewById(R.id.message_text);
                TextView messageUser = v.findViewById(R.id.message_user);
                TextView messageTime = v.findViewById(R.id.message_time);

                messageText.setText(model.getMessageText());
                messageUser.setText(model.getMessageUser());
                // Shows the message time as a 24-hour hour and minute in parentheses, for example
                // (14:05).
                messageTime.setText(DateFormat.format("(HH:mm)", model.getMessageTime()));
            }
        };

        listOfMessages.setAdapter(adapter);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for other request codes are ignored here.
        if (requestCode == SIGN_IN_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this,
                        "Successfully signed in. Welcome!",
                        Toast.LENGTH_LONG).show();
                // requireNonNull throws if RESULT_OK arrives without a current user. The name is
                // stored before the list is rebound.
                loggedInUserName = Objects.requireNonNull(FirebaseAuth.getInstance().getCurrentUser()).getDisplayName();
                // Load chat room contents
                displayChatMessages();
            } else {
                Toast.makeText(this,
                        "We couldn't sign you in. Please try again later.",
                        Toast.LENGTH_LONG).show();
            }
        }

    }
    @Override
    public void onBackPressed(){
        topChuDe();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_chat_room);
        // Firebase must be initialised before the auth and database instances below are requested.
        FirebaseApp.initializeApp(this);


        _nameUser = "";
        // Everything in this try block shares one catch. Because the send and home buttons are
        // wired outside it, a failure here still leaves them working.
        try{
            // Start sign in/sign up activity
            if(FirebaseAuth.getInstance().getCurrentUser()==null){
                startActivityForResult(AuthUI.getInstance()
                        .createSignInIntentBuilder()
                        .setIsSmartLockEnabled(false)
                        .build(), SIGN_IN_REQUEST_CODE);
                // No user is signed in until the result arrives; onActivityResult welcomes them.

            } else {
                loggedInUserName = FirebaseAuth.getInstance().getCurrentUser().getDisplayName();
                Toast.makeText(this,
                        "Welcome " + FirebaseAuth.getInstance().getCurrentUser().getDisplayName(),
                        Toast.LENGTH_LONG)
                        .show();
            }

            // Load chat room contents
            displayChatMessages();
            // Get a reference to the list view
            listOfMessages = findViewById(R.id.list_of_messages);
            // This second adapter replaces the one displayChatMessages just set on the list, and
            // it is the one kept in the field for the click handler.
            adapter = new aMessage(this, cChatMessage.class,
            R.layout.message, FirebaseDatabase.getInstance().getReference()) {
                @Override
                protected void populateView(View v, cChatMessage model, int position) {
                    // Get references to the views of message.xml
                    TextView messageText = v.findViewById(R.id.message_text);
                    TextView messageUser = v.findViewById(R.id.message_user);
                    TextView messageTime = v.findViewById(R.id.message_time);

                    // Set their text
                    messageText.setText(model.getMessageText());
                    messageUser.setText(model.getMessageUser());

                    // Format the date before showing it
                    messageTime.setText(DateFormat.format("(HH:mm)", model.getMessageTime()));
                }
            };

            listOfMessages.setAdapter(adapter);
            listOfMessages.setClickable(true);
            listOfMessages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                    try {
                        // getItem resolves the tapped row to its message; any failure here,
                        // including a null message, is swallowed.
                        cChatMessage myObject = adapter.getItem(index);
                        _nameUser =  myObject.messageUser;

                        EditText txtTen = findViewById(R.id.editTextTen) ;
                        // editTextTen is the same field the send button reads, so the sender name
                        // becomes the next message text unless the user edits it.
                        txtTen.setText(_nameUser);
                        // Rebinding after the click installs a fresh adapter on the list, built on
                        // the same database root.
                        displayChatMessages();
                    }
                    catch (Exception ex) {    }
                }
            });
        }
        catch (Exception ignored) {
            Toast.makeText(this, "Oops something went wrong!", Toast.LENGTH_SHORT).show();   }


        Button btnSend = findViewById(R.id.button);
        btnSend.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                try {
                    // Read input field and push a new instance of ChatMessage to the Firebase database
                    EditText input = findViewById(R.id.editTextTen);

                    // Blank or whitespace-only input is rejected; otherwise the untrimmed text is
                    // sent.
                    if(input.getText().toString().trim().equals("")){
                        // Display a toast
                        Toast.makeText(pChatRoom.this, "Please enter some texts!", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        // push() creates a new child with a unique, time-ordered key under the
                        // root. With no signed-in user, requireNonNull throws and the catch below
                        // shows the error toast.
                        FirebaseDatabase.getInstance()
                                .getReference()
                                .push()
                                .setValue(new cChatMessage(input.getText().toString(), Objects.requireNonNull(FirebaseAuth.getInstance().getCurrentUser()).getDisplayName(), FirebaseAuth.getInstance().getCurrentUser().getUid()));

                        // Clear the input
                        input.setText("");

                    }
                }
                catch (Exception ex) {
                    Toast.makeText(pChatRoom.this, "Oops something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }
        });


        Button btnBackHome = findViewById(R.id.bntBackHome);
        btnBackHome.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                topChuDe();
            }
        });
    }
    /**
     * Signs out through AuthUI. onComplete runs whether the sign-out succeeded or failed, so the
     * toast and the finish follow either way.
     */
    public void stopChat(){
        AuthUI.getInstance()
                .signOut(this)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    public void onComplete(@NonNull Task<Void> task) {
                        Toast.makeText(pChatRoom.this,
                                "You have been signed out.",
                                Toast.LENGTH_LONG)
                                .show();
                        topChuDe();
                    }

                });
    }
    /**
     * Just finishes, returning to the screen below; Back and the home button both route here.
     */
    public void topChuDe() {
        finish();
    }
}
