// SparkButton's SparkEventListener under a minified name: a = onEvent, b = onEventAnimationEnd, c = onEventAnimationStart.
package rk;

import android.widget.ImageView;

import com.varunest.sparkbutton.SparkEventListener;

public interface e_2 extends SparkEventListener {
    void a(ImageView button, boolean buttonState);

    void b(ImageView button, boolean buttonState);

    void c(ImageView button, boolean buttonState);

    @Override
    default void onEvent(ImageView button, boolean buttonState) {
        a(button, buttonState);
    }

    @Override
    default void onEventAnimationEnd(ImageView button, boolean buttonState) {
        b(button, buttonState);
    }

    @Override
    default void onEventAnimationStart(ImageView button, boolean buttonState) {
        c(button, buttonState);
    }
}
