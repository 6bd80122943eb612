/*
 * Shows today's daily message of one interest as a notification that opens it, then logs an
 * analytics event. doWork reads the interest from DAILY_NAME and looks up the dailymessage row
 * stored for that interest with today's date. It loads that row's message by id, builds a
 * back-stack pending intent into MessageActivity, posts the notification on the DAILY channel and
 * logs APP_NOTIFICATION_SEND. It needs DailyMessageWorker to have written today's row. A missing
 * row, a missing message or a false f_2.a ends the work with i_2 before anything is shown.
 */
package com.sellara.lovemessages.daily;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.e1_2;
import androidx.lifecycle.h1_2;
import androidx.recyclerview.widget.p1_2;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import analytics.AnalyticsTracker;

import com.sellara.lovemessages.MyApp;
import com.sellara.lovemessages.R;
import com.sellara.lovemessages.ui.message.MessageActivity;
import com.google.android.material.datepicker.f_2;

import dao.DailyMessageDao_Impl;
import dao.MessageDao_Impl;

import entity.DailyMessage;
import entity.Message;

import filter.FilterMode;

import i1.d0_2;
import i1.z_2;

import interests.DailyInterest;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Locale;

import repository.DailyMessageRepository;
import repository.MessageRepository;

import u1.i_2;
import u1.k_2;
import u1.l_2;

public class DailyNotificationWorker extends Worker {

    public final MessageRepository messageRepository;

    public final DailyMessageRepository dailyRepository;

    public final AnalyticsTracker analytics;

    public DailyNotificationWorker(
            @NonNull Context context,
            @NonNull WorkerParameters params) {

        super(context, params);

        // Both repositories come from the application object, so the application must be MyApp;
        // otherwise the casts throw ClassCastException.
        messageRepository = ((MyApp) getApplicationContext()).getMessageRepository();
        dailyRepository = ((MyApp) getApplicationContext()).getDailyMessageRepository();
        analytics = new AnalyticsTracker(getApplicationContext());
    }

    @NonNull
    @Override
    public l_2 doWork() {

        final u1.e_2 inputData = getInputData();
        String dailyName = inputData.b("DAILY_NAME");

        // Falls back to LOVE for an unknown or missing name, the same rule DailyMessageWorker
        // uses, so both workers resolve the same input to the same interest.
        final DailyInterest interest = Arrays.stream(DailyInterest.values())
                .filter(dailyType -> dailyType.name().equals(dailyName))
                .findFirst().orElse(DailyInterest.LOVE);

        // today's daily entry of the interest
        final String interestName = interest.name();
        final DailyMessageDao_Impl dailyDao = (DailyMessageDao_Impl) dailyRepository.dao;
        // The match is by equality, so only rows stored today in the same ISO yyyy-MM-dd form
        // DailyMessageWorker writes are found. A row from an earlier day does not count.
        final String today = LocalDate.now().toString();
        // If several rows exist for the interest and day, LIMIT 1 keeps only the first one the
        // query returns.
        final d0_2 dailyQuery = d0_2.d("SELECT * FROM dailymessage WHERE interest = ? AND createdAt = ? LIMIT 1", 2);
        if (interestName == null) {
            dailyQuery.l(1);
        } else {
            dailyQuery.y(interestName, 1);
        }
        if (today == null) {
            dailyQuery.l(2);
        } else {
            dailyQuery.y(today, 2);
        }

        ((z_2) dailyDao.database).b();
        final Cursor dailyCursor = p1_2.y((z_2) dailyDao.database, dailyQuery);
        DailyMessage todayMessage = null;
        try {
            final int idIndex = h1_2.q(dailyCursor, "id");
            final int messageIdIndex = h1_2.q(dailyCursor, "messageId");
            final int interestIndex = h1_2.q(dailyCursor, "interest");
            final int createdAtIndex = h1_2.q(dailyCursor, "createdAt");
            if (dailyCursor.moveToFirst()) {
                todayMessage = new DailyMessage();
                todayMessage.id = dailyCursor.getInt(idIndex);
                todayMessage.messageId = dailyCursor.getInt(messageIdIndex);
                todayMessage.interest = dailyCursor.isNull(interestIndex) ? null : dailyCursor.getString(interestIndex);
                todayMessage.createdAt = dailyCursor.isNull(createdAtIndex) ? null : dailyCursor.getString(createdAtIndex);
            }
        } finally {
            dailyCursor.close();
            dailyQuery.p();
        }

        // With no row for today there is nothing to show, so the work ends here.
        if (todayMessage == null) {
            return new i_2();
        }

        // message of the daily entry
        final MessageDao_Impl messageDao = (MessageDao_Impl) messageRepository.dao;
        final d0_2 messageQuery = d0_2.d("SELECT * FROM message WHERE id = ?", 1);
        messageQuery.r(1, todayMessage.messageId);

        ((z_2) messageDao.database).b();
        final Cursor messageCursor = p1_2.y((z_2) messageDao.database, messageQuery);
        Message message = null;
        try {
            final int idIndex = h1_2.q(messageCursor, "id");
            final int textIndex = h1_2.q(messageCursor, "text");
            final int categoryIndex = h1_2.q(messageCursor, "category");
            final int authorIndex = h1_2.q(messageCursor, "author");
            final int isFavoriteIndex = h1_2.q(messageCursor, "isFavorite");
            final int favoriteTimestampIndex = h1_2.q(messageCursor, "favoriteTimestamp");
            final int sentTimestampIndex = h1_2.q(messageCursor, "sentTimestamp");
            if (messageCursor.moveToFirst()) {
                message = new Message();
                message.id = messageCursor.getInt(idIndex);
                message.text = messageCursor.isNull(textIndex) ? null : messageCursor.getString(textIndex);
                message.category = messageCursor.isNull(categoryIndex) ? null : messageCursor.getString(categoryIndex);
                message.author = messageCursor.isNull(authorIndex) ? null : messageCursor.getString(authorIndex);
                message.isFavorite = messageCursor.getInt(isFavoriteIndex) != 0;
                message.favoriteTimestamp = messageCursor.getLong(favoriteTimestampIndex);
                message.sentTimestamp = messageCursor.getLong(sentTimestampIndex);
            }
        } finally {
            messageCursor.close();
            messageQuery.p();
        }

        // A daily row whose message no longer exists also ends the work without a notification.
        if (message == null) {
            return new i_2();
        }

        // If f_2.a returns false, the work stops before any intent or notification is built and
        // before the event is logged.
        if (!f_2.a(getApplicationContext())){
            return new i_2();
        }

        final Context context = getApplicationContext();

        final Intent contentIntent = new Intent(context, MessageActivity.class);
        // If MessageActivity is already in the task, the activities above it are closed instead of
        // stacking on top of it.
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        final Bundle contentExtras = new Bundle();
        // MessageActivity receives the message id, the IMAGE filter mode, a flag marking the
        // launch from this notification, and the interest enum.
        contentExtras.putInt("MESSAGE_ID", message.id);
        contentExtras.putSerializable("FILTER_MODE", FilterMode.IMAGE);
        contentExtras.putBoolean("FROM_DAILY_NOTIFICATION", true);
        contentExtras.putSerializable("DAILY", interest);
        contentIntent.putExtras(contentExtras);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
        // Puts the activity's declared parent activities beneath it, so Back from the message
        // leads into the app.
        stackBuilder.addNextIntentWithParentStack(contentIntent);

        int pendingType = PendingIntent.FLAG_UPDATE_CURRENT;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Adding works like OR here because FLAG_IMMUTABLE is a separate bit that is not yet
            // set. From API 31 a mutability flag is required.
            pendingType += PendingIntent.FLAG_IMMUTABLE;
        }

        // A request code of its own keeps each daily notification's extras from being overwritten.
        final PendingIntent intent = stackBuilder.getPendingIntent((int) System.currentTimeMillis(), pendingType);

        // The interest's name is the string named after it, daily_love for LOVE.
        final String title = context.getString(R.string.daily_prefix, context.getString(context.getResources()
                .getIdentifier("daily_" + interest.name().toLowerCase(Locale.US), "string", context.getPackageName())));
        final String messageText = message.text;

        e1_2.n(getApplicationContext(), title, messageText, "DAILY", intent);

        // send event
        final Bundle eventParams = new Bundle();
        // The event is logged only after the notification call returns, and it carries the
        // interest's enum name as DAILY_INTEREST.
        eventParams.putString("DAILY_INTEREST", interest.name());
        analytics.logEvent(eventParams, "APP_NOTIFICATION_SEND");


        return new k_2(u1.e_2.c);
    }
}
