/*
 * Small screen with two buttons: one opens pChatRoom on top of it, the other closes it.
 */
package com.garmedor.italian5000wordswithpictures;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class pChat extends AppCompatActivity {

    /**
     * Finishing returns to whatever activity lies below, and Back does the same through
     * onBackPressed.
     */
    private void topChuDe() {
        finish();
    }

    @Override
    public void onBackPressed(){
        topChuDe();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_chat);

        // goi code lam viec voi chat room
        Button bnt = findViewById(R.id.bntinchatroom);
        bnt.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // pChatRoom is started without flags, so closing it lands back here.
                Intent it =new Intent(pChat.this, pChatRoom.class);
                startActivity(it);

            }
        });


        Button btnBackHome = findViewById(R.id.bntBackHome);
        btnBackHome.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
