/*
 * Walks the three instruction slides forward and back, checking after each tap or swipe which
 * screen the slide asked to start. Robolectric records started activities instead of showing them,
 * so each following slide is built by hand and given the recorded intent.
 */
package com.zalverix.zalverix.welcomeJourney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.signin.Handshake;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstructionsTest {
    @Test
    public void slidesMoveOnByTapAndBySwipe() {
        Activity a1 = Robolectric.buildActivity(InstructionsA1.class).setup().get();
        a1.findViewById(R.id.tapanywhereButton).performClick();
        Intent toA2 = next(a1, InstructionsA2.class);
        // A left-to-right swipe on the first slide starts nothing, because no slide comes before
        // it; right-to-left moves on.
        swipe(a1, 100, 300);
        assertNull(shadowOf(a1).getNextStartedActivity());
        swipe(a1, 300, 100);
        next(a1, InstructionsA2.class);

        Activity a2 = Robolectric.buildActivity(InstructionsA2.class, toA2).setup().get();
        swipe(a2, 100, 300);
        next(a2, InstructionsA1.class);
        a2.findViewById(R.id.tapanywhereButton).performClick();
        next(a2, InstructionsA3.class);
        swipe(a2, 300, 100);
        Intent toA3 = next(a2, InstructionsA3.class);

        Activity a3 = Robolectric.buildActivity(InstructionsA3.class, toA3).setup().get();
        swipe(a3, 100, 300);
        next(a3, InstructionsA2.class);
        a3.findViewById(R.id.tapanywhereButton).performClick();
        next(a3, Handshake.class);
        swipe(a3, 300, 100);
        next(a3, Handshake.class);
        // By now the last slide has finished itself, having led on to Handshake.
        assertTrue(a3.isFinishing());
    }

    /** A horizontal swipe across the slide, below its button, through the window as a finger gives it. */
    static void swipe(Activity activity, float fromX, float toX) {
        // Both events fall at y 400 and 50 ms apart, so only the down and up x values decide the
        // direction.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 400, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, toX, 400, 0));
    }

    static Intent next(Activity activity, Class<?> screen) {
        // Takes the oldest recorded start and removes it, so the next call sees the start after
        // it; fails unless that start names the expected screen.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
