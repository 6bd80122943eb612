/*
 * Adapts an ImageRequestListener for NorneRa.requestRetailImageThumbnail, which passes it to gr.b.
 * Each outcome, a Bitmap or a NorneRaException, goes through a Runnable given to hx.c.
 */
package com.nornera.android;

import android.graphics.Bitmap;

import com.nornera.android.core.communication.listeners.ImageRequestListener;
import com.nornera.android.private_.bx;
import com.nornera.android.private_.hx;
import com.nornera.android.resources.exception.NorneRaException;

final class NorneRa$4 implements bx<Bitmap> {
    final ImageRequestListener a;
    
    NorneRa$4(final ImageRequestListener listener) {
        this.a = listener;
    }
    
    @Override
    public void a(final Bitmap t) {
        hx.c(new Runnable() {
            @Override
            public void run() {
                // The listener is read inside the Runnable; when it is null the thumbnail or error
                // goes nowhere.
                if (NorneRa$4.this.a != null) {
                    NorneRa$4.this.a.a(t);
                }
            }
        });
    }
    
    @Override
    public void a(final NorneRaException ex) {
        hx.c(new Runnable() {
            @Override
            public void run() {
                if (NorneRa$4.this.a != null) {
                    NorneRa$4.this.a.a(ex);
                }
            }
        });
    }
}
