/*
 * Adapts a RetailsRequestListener to the bx callback that NorneRa.requestRetails passes to gr.a.
 * Success and failure are each wrapped in a Runnable handed to hx.c, which then forwards to the
 * listener.
 */
package com.nornera.android;

import com.nornera.android.core.communication.listeners.RetailsRequestListener;
import com.nornera.android.models.Retail;
import com.nornera.android.private_.bx;
import com.nornera.android.private_.hx;
import com.nornera.android.resources.exception.NorneRaException;

import java.util.List;

final class NorneRa$2 implements bx<List<Retail>> {
    final RetailsRequestListener a;
    
    NorneRa$2(final RetailsRequestListener listener) {
        this.a = listener;
    }
    
    @Override
    public void a(final List<Retail> list) {
        hx.c(new Runnable() {
            @Override
            public void run() {
                // Checked when the Runnable runs; with no listener the retail list or error is
                // discarded.
                if (NorneRa$2.this.a != null) {
                    NorneRa$2.this.a.a(list);
                }
            }
        });
    }
    
    @Override
    public void a(final NorneRaException ex) {
        hx.c(new Runnable() {
            @Override
            public void run() {
                if (NorneRa$2.this.a != null) {
                    NorneRa$2.this.a.a(ex);
                }
            }
        });
    }
}
