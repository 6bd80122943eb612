package com.sellara.lovemessages.data;

import android.content.Context;

import builder.DatabaseFactory;

import callback.DatabaseCallback;

import dao.DailyMessageDao;
import dao.MessageDao;

import java.util.concurrent.Executor;

import persistence.BaseDatabase;
import persistence.DatabaseBuilder;

// Abstract class representing the application's Room database.
// It encapsulates the database holder and provides access to the DAOs (Data Access Objects).
public abstract class AppDatabase extends BaseDatabase {
    // Singleton instance
    public static volatile AppDatabase instance;

    // Abstract methods to get the DAOs, implemented by the generated database class.
    public abstract MessageDao messageDao();
    public abstract DailyMessageDao dailyMessageDao();

    // Public static method to get the singleton instance of the database.
    public static AppDatabase getDatabase(final Context context, final Executor executor) {
        if (instance == null) {
            // Synchronized block ensures that the database is only created once.
            synchronized (AppDatabase.class) {
                // Double-check locking pattern for thread safety.
                if (instance == null) {
                    Context applicationContext = context.getApplicationContext();

                    DatabaseBuilder builder = DatabaseFactory.newBuilder(applicationContext, AppDatabase.class, "messages-db");
                    builder.callbacks.add(new DatabaseCallback(applicationContext, executor));
                    instance = (AppDatabase) builder.build();
                }
            }
        }

        return instance; // Return the singleton instance.
    }

}
