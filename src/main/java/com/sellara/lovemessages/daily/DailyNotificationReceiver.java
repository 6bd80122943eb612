/*
 * On the daily alarm broadcast, picks one interest of the named scheduler at random and queues two
 * background tasks with that interest's name. One goes to DailyMessageWorker under
 * DAILY_INTEREST_NAME, which chooses and records today's message. The other goes to
 * DailyNotificationWorker under DAILY_NAME, which shows that recorded message. Boot and
 * notification block-state broadcasts are passed on to h1_2.Y.
 */
package com.sellara.lovemessages.daily;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.h1_2;

import interests.DailyScheduler;

import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

import u1.e_2;
import u1.p_2;
import u1.q;
import u1.w_2;

import v1.a0_2;

/**
 * Listens to the daily alarm and to system state changes
 */
public class DailyNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        final String actionName = intent.getAction();

        if ("ACTION_DAILY_NOTIFICATION".equals(actionName)) {

            final Bundle intentData = intent.getExtras();

            // A broadcast without the scheduler extra is ignored.
            if (intentData == null || !intentData.containsKey("EXTRA_DAILY_SCHEDULER_NAME")) {
                return;
            }

            final String alarmRequest =
                    intent.getStringExtra("EXTRA_DAILY_SCHEDULER_NAME");

            // valueOf throws IllegalArgumentException for a name that is not a DailyScheduler
            // constant. It throws NullPointerException when the extra is present but holds null or
            // a non-string, because getStringExtra then returns null.
            final DailyScheduler daily =
                    DailyScheduler.valueOf(alarmRequest);

            // random interest of the scheduler
            final String dailyName = daily.interests
                    .get(new Random().nextInt(daily.interests.size())).name();

            // Requests for message
            final q requestDaily = DailyMessageWorker
                    .buildDailyRequest(dailyName).a();

            final HashMap<String, Object> notificationValues = new HashMap<>();
            // DAILY_NAME is the key DailyNotificationWorker reads.
            notificationValues.put("DAILY_NAME", dailyName);
            final e_2 notificationData = new e_2(notificationValues);
            e_2.c(notificationData);

            final w_2 notificationBuilder = new p_2(DailyNotificationWorker.class);
            notificationBuilder.b.e = notificationData;
            final q requestNotification = notificationBuilder.a();

            // The notification worker reads the dailymessage row that the message worker writes,
            // so the message request is handed over first and the notification request second.
            a0_2.B(context)
                    .y(Collections.singletonList(requestDaily))
                    .w0(Collections.singletonList(requestNotification))
                    .t0();

        }

        else if (Intent.ACTION_BOOT_COMPLETED.equals(actionName) ||
                NotificationManager.ACTION_APP_BLOCK_STATE_CHANGED.equals(actionName) ||
                NotificationManager.ACTION_NOTIFICATION_CHANNEL_BLOCK_STATE_CHANGED.equals(actionName)) {

            // device booted or notification block state changed
            h1_2.Y(context);
        }
    }
}
