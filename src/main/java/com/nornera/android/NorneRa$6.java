/*
 * Adapts a RetailMapImageRequestListener for NorneRa.requestMapImage. The h value is passed
 * through unchanged, and each outcome is wrapped in a Runnable handed to hx.c.
 */
package com.nornera.android;

import com.nornera.android.core.communication.listeners.RetailMapImageRequestListener;
import com.nornera.android.models.h;
import com.nornera.android.private_.bx;
import com.nornera.android.private_.hx;
import com.nornera.android.resources.exception.NorneRaException;

final class NorneRa$6 implements bx<h> {
    final RetailMapImageRequestListener a;
    
    NorneRa$6(final RetailMapImageRequestListener listener) {
        this.a = listener;
    }
    
    @Override
    public void a(final h t) {
        hx.c(new Runnable() {
            @Override
            public void run() {
                // When no listener was supplied, both the h result and the error are dropped here.
                if (NorneRa$6.this.a != null) {
                    NorneRa$6.this.a.a(t);
                }
            }
        });
    }
    
    @Override
    public void a(final NorneRaException ex) {
        hx.c(new Runnable() {
            @Override
            public void run() {
                if (NorneRa$6.this.a != null) {
                    NorneRa$6.this.a.a(ex);
                }
            }
        });
    }
}
