/*
 * Runs the app once, the way a user's start would, under Robolectric with native graphics and a
 * 360 by 640 dp screen. It starts the launcher activity, then keeps starting each activity the
 * current one launches until none has been started for 1.5 seconds, idling the main looper every
 * 50 ms. The last activity's window is drawn into a bitmap and saved as target/screen.png, and
 * each visible, non-empty text in its view tree is printed.
 */
package com.sellara.lovemessages;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not a test: Robolectric plays Android on a phone with Google Play
 * services and the network on. It starts the manifest's launcher activity, follows the app to the
 * screen it opens, writes that screen to target/screen.png and prints its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PhoneApplication.class, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.sellara.lovemessages");
        Activity activity = null;
        // The loop goes on while an intent is pending or while less than 1500 ms have passed since
        // the last start; quiet is reset on each start, so each new screen gets its own quiet
        // window.
        for (long quiet = System.currentTimeMillis(); intent != null || System.currentTimeMillis() - quiet < 1500; Thread.sleep(50)) {
            if (intent != null) {
                System.out.println("Starting " + intent.getComponent().getClassName());
                // The class is loaded by the name in the intent's component, so each followed
                // intent must name an explicit activity.
                activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                quiet = System.currentTimeMillis();
            }
            shadowOf(Looper.getMainLooper()).idle();
            // Reads the next intent the current screen started, or null, which lets the quiet
            // timer run out.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // The decor view's size after setup gives the bitmap its dimensions.
        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, and the quality value 100 is ignored for that format.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("On screen: " + activity.getClass().getSimpleName() + " (target/screen.png)");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A text is printed only if its view is shown, has some part within the visible area and
        // is not empty.
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())
                && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Recurses depth-first, so texts print in view-tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
