/*
 * Adapts a CategoriesRequestListener to the bx callback that NorneRa.requestAdsCategories hands to
 * h.a. Both the category list and a NorneRaException are wrapped in a Runnable for hx.c and
 * forwarded only if a listener was given.
 */
package com.nornera.android;

import com.nornera.android.core.communication.listeners.CategoriesRequestListener;
import com.nornera.android.models.Category;
import com.nornera.android.private_.bx;
import com.nornera.android.private_.hx;
import com.nornera.android.resources.exception.NorneRaException;

import java.util.List;

final class NorneRa$1 implements bx<List<Category>> {
    final CategoriesRequestListener a;
    
    NorneRa$1(final CategoriesRequestListener listener) {
        this.a = listener;
    }
    
    @Override
    public void a(final List<Category> categories) {
        hx.c(new Runnable() {
            @Override
            public void run() {
                // The null check runs inside the Runnable, so a null listener drops both results
                // and errors.
                if (NorneRa$1.this.a != null) {
                    NorneRa$1.this.a.a(categories);
                }
            }
        });
    }
    
    @Override
    public void a(final NorneRaException ex) {
        hx.c(new Runnable() {
            @Override
            public void run() {
                if (NorneRa$1.this.a != null) {
                    NorneRa$1.this.a.a(ex);
                }
            }
        });
    }
}
