/*
 * Runs the SDK's location work as a started service that refuses binding. onCreate builds the ht
 * handler and the c manager, and onStartCommand passes each intent to the handler. onHandleIntent
 * then switches on the intent action to call the manager. A failure in onCreate or onDestroy goes
 * to uncaughtException, which logs it and makes the same two calls that a disabled location module
 * triggers.
 */
package com.nornera.android;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.nornera.android.core.communication.d;
import com.nornera.android.location.c;
import com.nornera.android.log.h;
import com.nornera.android.private_.be;
import com.nornera.android.private_.bf$a;
import com.nornera.android.private_.ga;
import com.nornera.android.private_.ht;
import com.nornera.android.private_.ia;

/**
 * Service that handles the SDK's location intents on a message handler.
 */
@SuppressLint("Registered")
public final class NorneRaService extends Service implements Thread.UncaughtExceptionHandler {

    /**
     * Tag of entries coming from this class.
     */
    private static final String TAG = h.a(NorneRaService.class);

    /**
     * Handler on which incoming intents are processed.
     */
    private ht mMessageHandler;

    /**
     * Built around mMessageHandler, so it stays null if onCreate failed before that assignment.
     */
    private c mServiceManager;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            mMessageHandler = new ht("NorneRa Service", this);
            mMessageHandler.a();

            // Instantiate a new service manager.
            mServiceManager = new c(this, mMessageHandler);
        } catch (Throwable e) {
            // If the failure came before mServiceManager was set, the i() call in
            // uncaughtException throws and its inner catch absorbs it.
            uncaughtException(Thread.currentThread(), e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service is reached only through start intents.
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int i, int i1) {
        // Without a handler onCreate failed and was already shut down, so the request is dropped.
        if (mMessageHandler == null) {
            return START_NOT_STICKY;
        }
        // onHandleIntent runs from the Runnable given to mMessageHandler.b, not directly in this
        // method; the intent is captured because it is final.
        mMessageHandler.b(new Runnable() {
            @Override
            public void run() {
                onHandleIntent(intent);
            }
        });
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // with a null intent.
        return START_NOT_STICKY;
    }

    /**
     * Handles an intent received by onStartCommand.
     */
    final void onHandleIntent(Intent intent) {
        // Location module disabled.
        if (!bf$a.LOCATION.a()) {
            com.nornera.android.location.d.a(this);
            // Same two calls as uncaughtException, repeated for every intent while the location
            // module is off.
            mServiceManager.i();
            return;
        }

        // Intent without action.
        String action = intent.getAction();
        // Checked before the switch, because a string switch on null throws NullPointerException.
        if (action == null) {
            mServiceManager.h();
            return;
        }

        switch (action) {
            case "in.ubee.service.location.register":
                // Registers with the given registration type.
                mServiceManager.b();
                // A missing extra gives null, which is not POWER_SAVING and so takes the g()
                // branch; an extra of another type throws ClassCastException.
                ga registrationType = (ga) intent.getSerializableExtra("in.ubee.service.location.register_type");
                mServiceManager.a(registrationType);
                if (registrationType != ga.POWER_SAVING) {
                    mServiceManager.g();
                } else {
                    mServiceManager.h();
                }
                break;
            // Both actions are accepted and have no effect.
            case "in.ubee.service.update.extras":
            case "in.ubee.service.location.extras_location_goals":
                // Nothing to do here.
                break;
            case "in.ubee.service.request_location":
                mServiceManager.b();

                // Get extras
                boolean singleUpdate
                        = intent.getBooleanExtra("service.advertisement.request_message_tag", false);

                // f() runs before a(singleUpdate); the flag is false when the extra is absent.
                mServiceManager.f();
                mServiceManager.a(singleUpdate);
                break;
            case "in.ubee.service.stop":
                mServiceManager.i();
                break;
            case "in.ubee.message.wifi_unavailable":
                d serviceIdentification = (d) intent.getSerializableExtra("in.ubee.service.authentication_token");
                // The token goes to ia.a with a label and then to be.a, before the manager's h()
                // and location.d.b.
                ia.a(serviceIdentification, "Location client Identification");
                be.a(serviceIdentification);
                mServiceManager.h();
                com.nornera.android.location.d.b(this);
                break;
            default:
                // Unrecognized actions are ignored.
                break;
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Interrupts handler.
            if (mMessageHandler != null) {
                mMessageHandler.d();
            }

            com.nornera.android.location.d.c(getApplicationContext());
        } catch (Throwable e) {
            uncaughtException(Thread.currentThread(), e);
        }

        // Kept outside the try, so the superclass teardown runs even when the cleanup above
        // throws.
        super.onDestroy();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Logged with TAG under bf$a.LOCATION before the recovery calls.
        com.nornera.android.log.d.a(TAG, throwable, bf$a.LOCATION);
        // The recovery calls are wrapped so that this handler itself never throws, even when
        // mServiceManager is still null.
        try {
            com.nornera.android.location.d.a(this);
            mServiceManager.i();
        } catch (Throwable inner) {
            // Ignored.
        }
    }
}
