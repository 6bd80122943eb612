/*
 * Adapts a RetailMapsRequestListener to the bx callback that NorneRa.requestMaps hands to gr.a.
 * The map list and any NorneRaException are each wrapped in a Runnable for hx.c and then
 * forwarded.
 */
package com.nornera.android;

import com.nornera.android.core.communication.listeners.RetailMapsRequestListener;
import com.nornera.android.models.RetailMap;
import com.nornera.android.private_.bx;
import com.nornera.android.private_.hx;
import com.nornera.android.resources.exception.NorneRaException;

import java.util.List;

final class NorneRa$5 implements bx<List<RetailMap>> {
    final RetailMapsRequestListener a;
    
    NorneRa$5(final RetailMapsRequestListener listener) {
        this.a = listener;
    }
    
    @Override
    public void a(final List<RetailMap> list) {
        hx.c(new Runnable() {
            @Override
            public void run() {
                // Guarded at run time, so requests made with a null listener complete without
                // notifying anyone.
                if (NorneRa$5.this.a != null) {
                    NorneRa$5.this.a.a(list);
                }
            }
        });
    }
    
    @Override
    public void a(final NorneRaException ex) {
        hx.c(new Runnable() {
            @Override
            public void run() {
                if (NorneRa$5.this.a != null) {
                    NorneRa$5.this.a.a(ex);
                }
            }
        });
    }
}
