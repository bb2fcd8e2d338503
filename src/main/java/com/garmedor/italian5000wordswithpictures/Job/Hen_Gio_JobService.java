/*
 * Posts one reminder notification each time the scheduled job runs, then finishes at once. On
 * Android 8.0 and later a notification is shown only through a registered channel, so the channel
 * is created on every run; creating one that already exists only updates it. Tapping the
 * notification opens MainActivity and removes the notification.
 */
package com.garmedor.italian5000wordswithpictures.Job;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.garmedor.italian5000wordswithpictures.MainActivity;
import com.garmedor.italian5000wordswithpictures.R;

/**
 * The daily job that MainActivity.scheduleJob sets: it reminds the user to come back and learn.
 */
public class Hen_Gio_JobService extends JobService {

    private static final String CHANNEL_ID = "Hen_Gio_Thong_Bao";
    /**
     * A fixed id, so each run replaces the previous reminder instead of adding another one.
     */
    private static final int NOTIFICATION_ID = 100;

    @Override
    public boolean onStartJob(JobParameters params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.reminder_channel), NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        PendingIntent open = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.reminder_title))
                .setContentText(getString(R.string.reminder_text))
                .setContentIntent(open)
                .setAutoCancel(true);
        NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, builder.build());
        // All the work is done on this thread, so the job is marked done with no retry, and
        // onStartJob returns false.
        jobFinished(params, false);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
