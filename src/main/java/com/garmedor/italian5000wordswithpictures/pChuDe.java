/*
 * On creation, loads the language code, that language's groups and the group index into Globals,
 * then lists the group names. A tap picks the group at that position, passes its words to
 * Globals.SetNhomTu, and shows the group's name with its word count. A button opens pChat.
 */
package com.garmedor.italian5000wordswithpictures;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.garmedor.italian5000wordswithpictures.Class.cIndex_NhomTu;
import com.garmedor.italian5000wordswithpictures.Class.cNhomTu;
import com.garmedor.italian5000wordswithpictures.Class.myTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Topic list: the groups of words in the chosen language. Tapping one makes it the current group.
 */
public class pChuDe extends AppCompatActivity {

    private Globals globals;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_chu_de);

        // This cast works only if Globals is the app's application class.
        globals = (Globals) getApplicationContext();
        myTool tool = new myTool(this);
        Globals.CodeNgonNgu = tool.GetCodeNgonNgu();
        Globals.NhomTus = tool.GetNhomTus(Globals.CodeNgonNgu);
        List<cIndex_NhomTu> index = tool.GetIndex_NhomTus();
        // A failed read keeps whatever index Globals already held.
        if (index != null) {
            globals.Index_NhomTus = index;
        }

        List<String> names = new ArrayList<>();
        // With no groups loaded, the list is simply empty.
        if (Globals.NhomTus != null) {
            for (cNhomTu nhomTu : Globals.NhomTus) {
                names.add(nhomTu.Ten);
            }
        }
        ListView lvChuDe = findViewById(R.id.lvChuDe);
        lvChuDe.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lvChuDe.setOnItemClickListener((parent, view, position, id) -> {
            // Positions match because names was built in the same order as Globals.NhomTus.
            cNhomTu nhomTu = Globals.NhomTus.get(position);
            globals.SetNhomTu(globals.Get_TuVungs(nhomTu.Code), nhomTu.Code);
            // Counts zero when the current group has no word list, so the toast then reads "Name:
            // 0".
            int count = Globals.NhomTu.GetTuVungs() == null ? 0 : Globals.NhomTu.GetTuVungs().size();
            Toast.makeText(this, nhomTu.Ten + ": " + count, Toast.LENGTH_SHORT).show();
        });

        findViewById(R.id.bntChat).setOnClickListener(v -> startActivity(new Intent(this, pChat.class)));
    }
}
