/*
 * Launcher screen that prepares shared state and routes the user onward. onCreate fetches the
 * Globals application object, runs the myApp check and wires the shortcut image and the start
 * button. It then schedules a daily notification job, loads the full word list into
 * Globals.AllTuVung and preloads the interstitial ad. The start button opens AppIntroActivity
 * while no language code is stored, and pChuDe otherwise. Both launches clear the task, so this
 * screen does not stay behind.
 */
package com.garmedor.italian5000wordswithpictures;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.garmedor.italian5000wordswithpictures.BaoMat.myApp;
import com.garmedor.italian5000wordswithpictures.Class.cTuVung;
import com.garmedor.italian5000wordswithpictures.Class.myTool;
import com.garmedor.italian5000wordswithpictures.Job.Hen_Gio_JobService;
import com.garmedor.italian5000wordswithpictures.QuangCao.QuangCao;
import com.garmedor.italian5000wordswithpictures.app_introductions.AppIntroActivity;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "Hen_Gio_Thong_Bao";

    private Button bntStart;
    private myTool tantool;
    private Globals globals;


    /*
     * ham khởi tạo ShortCut
     */
    private void Add_ShortCut() {

        // Returns silently when the launcher cannot pin shortcuts. A random UUID is used as the
        // shortcut id, so each tap asks for a new shortcut instead of updating an existing one.
        if(!ShortcutManagerCompat.isRequestPinShortcutSupported(this)){return;}
        Intent  it = new Intent(this, MainActivity.class);
        it.setAction(Intent.ACTION_MAIN);

        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(this, UUID.randomUUID().toString())
                .setShortLabel("Vocabulary Japanese").setLongLabel("Vocabulary Japanese").setIcon(IconCompat.createWithResource(this, R.mipmap.ic_launcher))
                .setIntent(it).build();
        ShortcutManagerCompat.requestPinShortcut(this, shortcut , null);
    }



    private void topChuDe() {
        try {
            Intent intent = new Intent(MainActivity.this, pChuDe.class);
            // CLEAR_TASK together with NEW_TASK empties the current task, so pChuDe becomes its
            // only activity and Back cannot return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        catch (Exception ignored) {  }
    }

    private void topNgonNgu(){

        try{
            Intent  intent = new Intent(MainActivity.this, AppIntroActivity.class);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            startActivity(intent);
        }catch (Exception e){

        }

    }

    /**
     * Overwrites Globals.AllTuVung with whatever GetTuVungs returns; the Globals lookups return
     * null while it is null.
     */
    public void LoadListTuVung(){
        List<cTuVung> lst = tantool.GetTuVungs("alljson");
        globals.AllTuVung = lst;
    }

    /**
     * Back is ignored on this screen.
     */
    @Override
    public void onBackPressed(){

    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        globals =(Globals)getApplicationContext();
        // Kept separate from tantool and built on the application context; only the start button
        // reads it.
        myTool my = new myTool(getApplicationContext());

        //Kiem tra xem  app co bi doi hay khong ?
        new myApp(this).CheckMyApp();


        tantool = new myTool(this);

        //Them shortcut tren mh chinh
        ImageView imgShort = findViewById(R.id.imageView);
        imgShort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Add_ShortCut();
            }
        });

        bntStart = findViewById(R.id.bntStart);

        bntStart.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // A null language code sends the user through the intro flow first.
                if(my.GetCodeNgonNgu() == null){
                    topNgonNgu();
                }
                else{
                    topChuDe();
                }
            }
        });

        //set time run local notification
        scheduleJob();
        LoadListTuVung();


        // is_remove_ads must be assigned before load_full, which skips loading when it is true.
        QuangCao quangCao = new QuangCao(this);
        globals.is_remove_ads = quangCao.is_Buy_InApp;
        globals.load_full();

    }


    /*
     * ham dat lich cho jobservice
     * và để job service có thể chạy ngay cả khi service bị kill, reboot, dừng
     * ID job là 100, hai job khác nhau phải có ID khác nhau
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void scheduleJob() {
        // Job id 100 must match cancelJob. Scheduling again with the same id replaces the pending
        // job, so calling this on every onCreate keeps a single daily job.
        JobScheduler mJobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);


        ComponentName componentName = new ComponentName(this, Hen_Gio_JobService.class);

        // Cấu hình thời gian mà Job Service sẽ chạy
        JobInfo info = new JobInfo.Builder(100, componentName)
                .setRequiresCharging(false)
                .setPersisted(true)
                .setPeriodic(TimeUnit.DAYS.toMillis(1)) //chu kỳ là 1 ngày
                .build();
        // The persisted job survives a reboot. The result is only logged, and a failure is not
        // retried.
        int resultCode = mJobScheduler.schedule(info);
        if (resultCode == JobScheduler.RESULT_SUCCESS) {
            Log.d(TAG, "JobScheduler finish");
        } else {
            Log.d(TAG, "JobScheduler failed");
        }
    }

    /*
     * Stop Job, Thao tac service khong chay
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void cancelJob(View view) {
        JobScheduler mJobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);

        // Cancels by the same id 100 that scheduleJob uses; the View argument is not read.
        mJobScheduler.cancel(100);
        Log.d(TAG, "Job cancel");
    }

}
