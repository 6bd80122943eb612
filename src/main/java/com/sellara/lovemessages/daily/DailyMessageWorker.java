/*
 * Picks one random message for a daily interest, records it as that interest's daily message for
 * today, and builds the foreground notification shown while this work runs. buildDailyRequest
 * stores the interest's enum name under DAILY_INTEREST_NAME, and doWork reads it back by the same
 * key. doWork only draws from messages whose category is in the interest's resource array and that
 * have no dailymessage row from the last 14 days. It then queues a new dailymessage row on the
 * daily repository's executor. Those rows are what the 14-day filter checks on later runs.
 */
package com.sellara.lovemessages.daily;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.IconCompat;
import androidx.lifecycle.h1_2;
import androidx.recyclerview.widget.p1_2;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.foreground.SystemForegroundService;

import com.sellara.lovemessages.MyApp;
import com.sellara.lovemessages.R;

import dao.MessageDao_Impl;

import entity.DailyMessage;
import entity.Message;

import f6.b_2;

import i1.d0_2;
import i1.z_2;

import interests.DailyInterest;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;

import repository.DailyMessageRepository;
import repository.MessageRepository;

import tasks.TaskRunnable;

import u1.f_2;
import u1.i_2;
import u1.k_2;
import u1.l_2;
import u1.p_2;

import v1.a0_2;

import y.g0_2;
import y.s_2;
import y.y_2;

public class DailyMessageWorker extends Worker {

    public final MessageRepository messageRepository;

    public final DailyMessageRepository dailyRepository;

    /**
     * Both repositories come from the application object, so the application must be MyApp;
     * otherwise the casts throw ClassCastException when the worker is created.
     */
    public DailyMessageWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        messageRepository = ((MyApp) getApplicationContext()).getMessageRepository();
        dailyRepository = ((MyApp) getApplicationContext()).getDailyMessageRepository();
    }

    @NonNull
    public static p_2 buildDailyRequest(String dailyName) {

        Map<String, Object> valueMap = new HashMap<>();
        valueMap.put("DAILY_INTEREST_NAME", dailyName);

        u1.e_2 dailyInputData = new u1.e_2(valueMap);
        u1.e_2.c(dailyInputData);

        final p_2 request = new p_2(DailyMessageWorker.class);
        request.b.e = dailyInputData;
        return request;
    }


    @NonNull
    @Override
    public l_2 doWork() {

        String dailyName = getInputData().b("DAILY_INTEREST_NAME");
        // An unknown or missing name matches no constant and falls back to LOVE, so the rest of
        // the method always has an interest.
        final DailyInterest currentDailyInterest = Arrays.stream(DailyInterest.values())
                .filter(dailyType -> dailyType.name().equals(dailyName))
                .findFirst().orElse(DailyInterest.LOVE);

        // Each interest's categories are the array named after it, daily_love for LOVE.
        final Context context = getApplicationContext();
        // getIdentifier returns 0 when no array of that name exists, and getStringArray then
        // throws Resources.NotFoundException, so every DailyInterest constant needs a matching
        // array.
        final List<String> categoriesList = Arrays.asList(context.getResources().getStringArray(context.getResources()
                .getIdentifier("daily_" + currentDailyInterest.name().toLowerCase(Locale.US), "array", context.getPackageName())));

        // random message of the categories that was not a daily message in the last 14 days
        final MessageDao_Impl messageDao = (MessageDao_Impl) messageRepository.dao;
        // LocalDate.toString gives ISO yyyy-MM-dd, which sorts as text in date order. The SQL
        // createdAt >= ? is therefore a date comparison, as long as createdAt is stored in that
        // same form, as it is further down.
        final String sinceDate = LocalDate.now().minusDays(14).toString();

        final StringBuilder sqlBuilder = new StringBuilder("SELECT * FROM message m WHERE category IN (");
        final int categoryCount = categoriesList.size();
        // Adds one placeholder per category, with no comma after the last one: for 3 categories
        // this gives IN (?,?,?).
        for (int i = 0; i < categoryCount; i++) {
            sqlBuilder.append("?");
            if (i < categoryCount - 1) {
                sqlBuilder.append(",");
            }
        }
        // ORDER BY RANDOM() LIMIT 1 returns at most one randomly chosen row, and the date
        // placeholder comes after all the category placeholders.
        sqlBuilder.append(") AND NOT EXISTS (SELECT 1 FROM dailymessage WHERE messageId = m.id AND createdAt >= ?) ORDER BY RANDOM() LIMIT 1");

        // Placeholders are numbered from 1. With 3 categories they take 1 to 3, and the date takes
        // 4, which is argCount.
        final int argCount = categoryCount + 1;
        final d0_2 query = d0_2.d(sqlBuilder.toString(), argCount);
        // Each category is bound to the index of its own position in the IN list.
        int argIndex = 1;
        for (String category : categoriesList) {
            if (category == null) {
                query.l(argIndex);
            } else {
                query.y(category, argIndex);
            }
            argIndex++;
        }
        if (sinceDate == null) {
            query.l(argCount);
        } else {
            query.y(sinceDate, argCount);
        }

        ((z_2) messageDao.database).b();
        final Cursor cursor = p1_2.y((z_2) messageDao.database, query);
        Message todayMessage = null;
        try {
            final int idIndex = h1_2.q(cursor, "id");
            final int textIndex = h1_2.q(cursor, "text");
            final int categoryIndex = h1_2.q(cursor, "category");
            final int authorIndex = h1_2.q(cursor, "author");
            final int isFavoriteIndex = h1_2.q(cursor, "isFavorite");
            final int favoriteTimestampIndex = h1_2.q(cursor, "favoriteTimestamp");
            final int sentTimestampIndex = h1_2.q(cursor, "sentTimestamp");
            // LIMIT 1 means there is at most one row, and an empty result leaves todayMessage
            // null.
            if (cursor.moveToFirst()) {
                todayMessage = new Message();
                todayMessage.id = cursor.getInt(idIndex);
                todayMessage.text = cursor.isNull(textIndex) ? null : cursor.getString(textIndex);
                todayMessage.category = cursor.isNull(categoryIndex) ? null : cursor.getString(categoryIndex);
                todayMessage.author = cursor.isNull(authorIndex) ? null : cursor.getString(authorIndex);
                todayMessage.isFavorite = cursor.getInt(isFavoriteIndex) != 0;
                todayMessage.favoriteTimestamp = cursor.getLong(favoriteTimestampIndex);
                todayMessage.sentTimestamp = cursor.getLong(sentTimestampIndex);
            }
        } finally {
            // The cursor is closed and the query released even when a column lookup or a read
            // throws.
            cursor.close();
            query.p();
        }

        // If no message qualifies, because the categories have no messages or every candidate was
        // used in the last 14 days, the work ends with i_2 and writes nothing.
        if (todayMessage == null) {
            return new i_2();
        }

        final DailyMessage dailyEntry = new DailyMessage();

        dailyEntry.messageId = todayMessage.id;
        dailyEntry.interest = currentDailyInterest.name();
        // createdAt uses the same ISO date form that the 14-day filter compares and that
        // DailyNotificationWorker matches for today.
        dailyEntry.createdAt = LocalDate.now().toString();

        // handed to the repository's executor
        ((Executor) dailyRepository.executor).execute(new TaskRunnable(dailyRepository, 10, dailyEntry));

        // Returning here does not wait for the write queued on the executor above.
        return new k_2(u1.e_2.c);


    }

    @NonNull
    @Override
    public b_2 getForegroundInfoAsync() {

        a0_2 workManager = a0_2.B(getApplicationContext());

        // intent that cancels this work from the notification
        final UUID workId = getId();
        final String workSpecId = workId.toString();
        final String dispatcherTag = c2.c_2.A;
        final Intent cancelWorkIntent = new Intent(workManager.s, SystemForegroundService.class);
        cancelWorkIntent.setAction("ACTION_CANCEL_WORK");
        // The work id goes into the data URI and the KEY_WORKSPEC_ID extra, both sent with
        // ACTION_CANCEL_WORK to SystemForegroundService.
        cancelWorkIntent.setData(Uri.parse("workspec://" + workSpecId));
        cancelWorkIntent.putExtra("KEY_WORKSPEC_ID", workSpecId);
        // From API 31 a PendingIntent must state its mutability, so FLAG_MUTABLE is added there;
        // older versions get FLAG_UPDATE_CURRENT alone.
        final int cancelFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;
        // Request code 0 is shared, but the data URI differs per work id, so intents of different
        // works are not equal and each gets its own PendingIntent. For the same work,
        // FLAG_UPDATE_CURRENT refreshes the extras.
        PendingIntent intent = PendingIntent.getService(workManager.s, 0, cancelWorkIntent, cancelFlags);

        String title = getApplicationContext().getString(R.string.ntf_foreground_daily_title);
        String cancelText = getApplicationContext().getString(R.string.ntf_foreground_action_cancel);
        String message = getApplicationContext().getString(R.string.ntf_foreground_daily_body);

        final IconCompat cancelIcon = IconCompat.b(android.R.drawable.ic_menu_close_clear_cancel);
        final ArrayList<g0_2> dataOnlyInputs = new ArrayList<>();
        final ArrayList<g0_2> textInputs = new ArrayList<>();
        // Both lists are empty, so both arrays come out null.
        final g0_2[] dataOnlyInputArray = dataOnlyInputs.isEmpty() ? null
                : dataOnlyInputs.toArray(new g0_2[dataOnlyInputs.size()]);
        final g0_2[] textInputArray = textInputs.isEmpty() ? null
                : textInputs.toArray(new g0_2[textInputs.size()]);
        final s_2 cancelAction = new s_2(cancelIcon, y_2.b(cancelText), intent, new Bundle(),
                textInputArray, dataOnlyInputArray, true, 0, true, false, false);

        final y_2 notificationBuilder = new y_2(getApplicationContext(), "REENGAGE");
        notificationBuilder.e = y_2.b(title);
        notificationBuilder.f = y_2.b(message);
        notificationBuilder.s.icon = R.drawable.i_ntf_stat_twemoji_globe_with_meridians;
        notificationBuilder.b.add(cancelAction);
        Notification notification = notificationBuilder.a();

        f_2 info = new f_2(1000, 0, notification);

        return new f6.a_2(info);
    }
}
