package br.com.sellara.standardlibrary.views.customs;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import br.com.sellara.standardlibrary.R;
import br.com.sellara.standardlibrary.models.encouragings.RateEncouraging;

import com.sellara.lovemessages.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Checks three helpers. The loading and no-internet managers each add their view to the parent
 * once, however often show is called, and remove it on hide. The gesture manager reports a fling
 * as a swipe only when it is long, fast and mostly horizontal. An Encouraging queue keeps the
 * first encouraging of a class and drops a later one of the same class.
 */
public class CustomViewsTest extends AppTest {

    @Test
    public void theLoadingAndNoInternetViewsAreAddedOnceAndRemovedAgain() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout parent = new FrameLayout(activity);
        LoadingViewManager loading = new LoadingViewManager(activity, parent, R.string.loading);
        NoInternetViewManager noInternet = new NoInternetViewManager(activity, parent);

        loading.show();
        loading.show();
        noInternet.show();
        noInternet.show();
        // Two show calls on each manager still leave one child per manager.
        assertEquals(2, parent.getChildCount());
        assertEquals(activity.getString(R.string.loading), ((TextView) parent.findViewById(R.id.loading_text)).getText().toString());

        loading.hide();
        noInternet.hide();
        assertEquals(0, parent.getChildCount());
        // The id is looked up under its own spelling; null means the loading view is gone.
        assertNull(parent.findViewById(R.id.loadginView));
    }

    @Test
    public void onlyLongFastMostlyHorizontalFlingsAreSwipes() {
        List<String> swipes = new ArrayList<>();
        GestureManager gestures = new GestureManager(app(), new IChangeGestureListener() {
            @Override
            public void onRightToLeftGesture() {
                swipes.add("left");
            }

            @Override
            public void onLeftToRightGesture() {
                swipes.add("right");
            }
        });

        // Moves 150 to the left with 100 of vertical drift at speed 500, which counts as a
        // right-to-left swipe.
        fling(gestures, 300, 100, 150, 200, 500);
        // Moves 150 to the right at speed -500, so speed counts by its size and not its sign.
        fling(gestures, 100, 100, 250, 100, -500);
        // Only 120 across, too short to count; the distance limit lies between 120 and 150.
        fling(gestures, 300, 100, 180, 100, 500);
        // 200 across but 300 down, mostly vertical, so rejected.
        fling(gestures, 300, 100, 100, 400, 500);
        // 200 across at speed 150, too slow; the speed limit lies between 150 and 500.
        fling(gestures, 300, 100, 100, 100, 150);
        // A null start event is rejected with false rather than an exception.
        assertFalse(gestures.onFling(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0), 500, 0));

        assertEquals(List.of("left", "right"), swipes);
    }

    /**
     * Builds a down event and an up event 100 ms apart; the vertical speed passed is always 0.
     */
    private static void fling(GestureManager gestures, float fromX, float fromY, float toX, float toY, float velocityX) {
        gestures.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0),
                MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, toX, toY, 0), velocityX, 0);
    }

    @Test
    public void oneEncouragingOfAKindIsKept() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Sets the library's AppTheme before any dialog is built from this activity.
        activity.setTheme(R.style.AppTheme);
        Encouraging encouraging = new Encouraging();
        // Both are RateEncouraging and differ only in message; the about message is the one shown,
        // so the second add was dropped.
        encouraging.addEncouraging(activity, new RateEncouraging(activity, R.string.about_message, R.string.default_close, R.string.default_close, 0));
        encouraging.addEncouraging(activity, new RateEncouraging(activity, R.string.loading, R.string.default_close, R.string.default_close, 0));

        encouraging.show(activity);

        assertNotNull(dialogMessage());
        assertEquals(activity.getString(R.string.about_message), dialogMessage());
    }
}
