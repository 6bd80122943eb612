/*
 * Adapts a StoresRequestListener to the bx callback that NorneRa.requestStores gives to gr.a. The
 * store list or a NorneRaException is wrapped in a Runnable for hx.c before it reaches the
 * listener.
 */
package com.nornera.android;

import com.nornera.android.core.communication.listeners.StoresRequestListener;
import com.nornera.android.models.Store;
import com.nornera.android.private_.bx;
import com.nornera.android.private_.hx;
import com.nornera.android.resources.exception.NorneRaException;

import java.util.List;

final class NorneRa$7 implements bx<List<Store>> {
    final StoresRequestListener a;
    
    NorneRa$7(final StoresRequestListener listener) {
        this.a = listener;
    }
    
    @Override
    public void a(final List<Store> list) {
        hx.c(new Runnable() {
            @Override
            public void run() {
                // The null check inside the Runnable lets a request made without a listener finish
                // silently.
                if (NorneRa$7.this.a != null) {
                    NorneRa$7.this.a.a(list);
                }
            }
        });
    }
    
    @Override
    public void a(final NorneRaException ex) {
        hx.c(new Runnable() {
            @Override
            public void run() {
                if (NorneRa$7.this.a != null) {
                    NorneRa$7.this.a.a(ex);
                }
            }
        });
    }
}
