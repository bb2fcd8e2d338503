/*
 * Builds Hen_Gio_JobService under Robolectric and calls onStartJob directly. It then checks that
 * one notification is posted with the reminder title and the launcher icon, through a single
 * notification channel.
 */
package com.garmedor.italian5000wordswithpictures.Job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.garmedor.italian5000wordswithpictures.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Hen_Gio_JobServiceTest {

    @Test
    public void dailyJobPostsTheReminderAndFinishes() {
        Hen_Gio_JobService service = Robolectric.buildService(Hen_Gio_JobService.class).create().get();
        // Null parameters are only fine while onStartJob does not read them. False means the work
        // is finished inside the call and nothing is left running for the job.
        assertFalse(service.onStartJob(null));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(service.getString(R.string.reminder_title), shadowOf(notification).getContentTitle());
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
        // Exactly one channel exists after the job runs; another channel would also be counted
        // here.
        assertEquals(1, manager.getNotificationChannels().size());
    }
}
