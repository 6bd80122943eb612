/*
 * Turns horizontal flings into left or right swipe callbacks: the owner forwards each touch event
 * to onTouchEvent, the wrapped detector calls back onFling, and onFling applies the distance,
 * speed and vertical drift limits.
 */
package br.com.sellara.standardlibrary.views.customs;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureManager extends GestureDetector.SimpleOnGestureListener {

    private static final int SWIPE_MAXIMO = 250;
    private static final int SWIPE_VELOCIDADE = 200;
    private static final int SWIPE_MENOR_DISTANCIA = 120;

    private GestureDetectorCompat gestureDetector;
    private IChangeGestureListener listener;

    public GestureManager(Context context, IChangeGestureListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetectorCompat(context, this);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;

        // Example: a fling from x 300 to x 150 with velocityX -400 and 40 of vertical drift
        // travels 150, above 120, at speed 400, above 200, so it reports right to left; a vertical
        // drift over 250 rejects it in either direction.
        if (e1 != null && e2 != null) {
            if (!(Math.abs(e1.getY() - e2.getY()) > SWIPE_MAXIMO)) {
                if ((e1.getX() - e2.getX() > SWIPE_MENOR_DISTANCIA) && Math.abs(velocityX) > SWIPE_VELOCIDADE) {
                    listener.onRightToLeftGesture();
                    result = true;
                } else if ((e2.getX() - e1.getX() > SWIPE_MENOR_DISTANCIA) && Math.abs(velocityX) > SWIPE_VELOCIDADE) {
                    listener.onLeftToRightGesture();
                    result = true;
                }
            }
        }
        return result;
    }
}
