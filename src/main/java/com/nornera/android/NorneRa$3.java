/*
 * Adapts an ImageRequestListener for NorneRa.requestRetailImage, which passes it to gr.a. The
 * Bitmap or the NorneRaException is wrapped in a Runnable for hx.c before reaching the listener.
 */
package com.nornera.android;

import android.graphics.Bitmap;

import com.nornera.android.core.communication.listeners.ImageRequestListener;
import com.nornera.android.private_.bx;
import com.nornera.android.private_.hx;
import com.nornera.android.resources.exception.NorneRaException;

final class NorneRa$3 implements bx<Bitmap> {
    final ImageRequestListener a;
    
    NorneRa$3(final ImageRequestListener listener) {
        this.a = listener;
    }
    
    @Override
    public void a(final Bitmap t) {
        hx.c(new Runnable() {
            @Override
            public void run() {
                // A null listener makes both callbacks no-ops once hx.c runs them.
                if (NorneRa$3.this.a != null) {
                    NorneRa$3.this.a.a(t);
                }
            }
        });
    }
    
    @Override
    public void a(final NorneRaException ex) {
        hx.c(new Runnable() {
            @Override
            public void run() {
                if (NorneRa$3.this.a != null) {
                    NorneRa$3.this.a.a(ex);
                }
            }
        });
    }
}
