/*
 * Defines a coordinator-layout behavior for a floating action button. Its constructor reads one
 * styled boolean, and c gives child layout params a bottom gravity when none is set.
 */
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import d5.a_2;

import w.b_2;
import w.e_2;

public class FloatingActionButton$BaseBehavior<T> extends b_2 {

    public FloatingActionButton$BaseBehavior() {
    }

    public FloatingActionButton$BaseBehavior(Context context, AttributeSet set) {
        super(0);
        // The boolean at index 0 defaults to true. recycle must follow the read, because the array
        // cannot be used once it is released.
        TypedArray a =
                context.obtainStyledAttributes(set, a_2.h);
        a.getBoolean(0, true);
        a.recycle();
    }

    @Override
    public final boolean h(CoordinatorLayout parent, View child, int layoutDirection) {
        a8.a_2.B(child);
        throw null;
    }


    @Override
    public final boolean d(CoordinatorLayout parent, View rv, View child) {
        a8.a_2.B(rv);
        throw null;
    }

    /**
     * Only NO_GRAVITY is replaced, so a gravity already set, such as TOP|END, stays as it is.
     */
    @Override
    public final void c(e_2 lp) {
        if (lp.h == Gravity.NO_GRAVITY) {
            // Default to the bottom gravity when none is set
            lp.h = Gravity.BOTTOM;
        }
    }

    @Override
    public final boolean a(View v) {
        a8.a_2.B(v);
        throw null;
    }
}
