package com.nornera.android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.nornera.android.log.d;
import com.nornera.android.log.h;
import com.nornera.android.private_.bf$a;
import com.nornera.android.private_.bg;
import com.nornera.android.private_.bh;
import com.nornera.android.private_.cr;

/**
 * Activity that hosts an SDK fragment created from its intent extras.
 */
public class NorneRaActivity extends Activity {

    /**
     * Tag used for log entries and for the hosted fragment.
     */
    private static final String b = h.a(NorneRaActivity.class);
    /**
     * Stays null when bf$a.SDK.a() is false or when onCreate fails before the fragment is found or
     * added.
     */
    private bg a_3;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            bh.a(this, bf$a.SDK);
            // Nothing is set up unless this returns true, and in that case the activity shows no
            // content.
            if (bf$a.SDK.a()) {
                // Set theme given on intent extra.
                int theme = getIntent().getIntExtra("LGCINJ98GOLCS71L5S9W", 0);
                // 0 is the default for a missing extra, so the theme is changed only when one is
                // given.
                if (theme != 0) {
                    setTheme(theme);
                }

                // Reuse the existing fragment, otherwise create it from the intent extras
                a_3 = (bg) getFragmentManager().findFragmentByTag(b);

                // After the activity is recreated, the fragment manager already holds the tagged
                // fragment, and adding another would stack a second copy.
                if (!(a_3 != null)) {
                    // The extra must hold a cr. A missing extra causes a NullPointerException,
                    // which is caught below and finishes the activity.
                    a_3 = ((cr) getIntent().getSerializableExtra("Y2Y500DEYHIFAYWWFDWC"))
                            .a(this, getIntent().getExtras());

                    getFragmentManager().beginTransaction().add(android.R.id.content, a_3, b).commit();
                }
            }

        } catch (Throwable t) {
            a(t);
        }

    }

    @Override
    public void onBackPressed() {
        try {
            if (a_3 != null) {
                // When a_3.a() returns true, the fragment has consumed the back press.
                if (!a_3.a())
                    super.onBackPressed();
            } else {
                super.onBackPressed();
            }
        } catch (Throwable t) {
            a(t);
        }
    }

    /**
     * Every failure is logged under tag b and closes the activity instead of propagating.
     */
    private void a(Throwable throwable) {
        d.a(b, throwable, bf$a.ADS, true);
        finish();
    }
}
