package com.sellara.lovemessages.notification;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.lifecycle.e1_2;

import collection.SmallMap;

import com.sellara.lovemessages.ui.main.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.Map;

import messaging.PushMessage;

// Service to handle incoming Firebase Cloud Messaging (FCM) messages.
public class FirebaseNotificationService  extends FirebaseMessagingService {
    // Called when a new message is received from FCM.
    @Override
    public final void onMessageReceived(PushMessage message) {
        // Only messages with a notification payload are shown
        if (message.getNotification() != null) {
            String notificationTitle = message.getNotification().title;
            String notificationMessage = message.getNotification().body;
            String notificationChannel = message.getNotification().channelId;

            // Build the custom data payload map if it hasn't been built yet.
            if (message.data == null){
                SmallMap additionalData = new SmallMap();
                for (String key : message.bundle.keySet()){
                    Object value = message.bundle.get(key);
                    if (value instanceof String) {
                        String val = (String) value;

                        // Skip Firebase's internal keys (e.g. "google.sent_time").
                        boolean skip = key.startsWith("google.")
                                || key.startsWith("gcm.")
                                || key.equals("from")
                                || key.equals("message_type")
                                || key.equals("collapse_key");
                        if (!skip){
                            additionalData.put(key, val);
                        }
                    }
                }
                message.data = additionalData;
            }
            // Retrieve the custom data payload.
            SmallMap additionalData = message.data;
            // Use a default notification channel id if none was provided by the sender.
            if ((notificationChannel == null) || notificationChannel.isEmpty()){
                notificationChannel = "REENGAGE";
            }

            // Create a PendingIntent to open the MainActivity when the notification is tapped.
            Intent resultIntent = new Intent(this, MainActivity.class);
            Bundle resultData = new Bundle();
            for (Object entry : additionalData.entrySet()){
                Map.Entry data = (Map.Entry) entry;
                resultData.putString((String) data.getKey(), (String) data.getValue());
            }
            resultIntent.putExtras(resultData);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent pendingIntent;
            // A request code of its own keeps each notification's extras from being overwritten.
            int requestCode = (int) System.currentTimeMillis();

            // FLAG_IMMUTABLE is required for API 31+ (Android 12+).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                pendingIntent = PendingIntent.getActivity(
                        this, requestCode, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(
                        this, requestCode, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT
                );
            }

            // Display the notification using the utility method.
            e1_2.n(getApplicationContext(), notificationTitle, notificationMessage, notificationChannel, pendingIntent);
        }
    }

    @Override
    public final void d() {
    }
}
