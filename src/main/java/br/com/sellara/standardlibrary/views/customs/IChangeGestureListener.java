package br.com.sellara.standardlibrary.views.customs;

/**
 * Told by GestureManager of a horizontal swipe.
 */
public interface IChangeGestureListener {
    void onRightToLeftGesture();

    void onLeftToRightGesture();
}
