/*
 * Lets an implementer write only onToggleStarted, onToggled and onToggleFinished. Each default
 * SparkEventListener method forwards the button and its state, unchanged, to one of them, mapping
 * animation start, event and animation end in that order.
 */
package listeners;

import android.widget.ImageView;

import com.varunest.sparkbutton.SparkEventListener;

/** A SparkButton listener named by toggle phase: started, toggled, finished. */
public interface ToggleEventListener extends SparkEventListener {
    void onToggleStarted(ImageView button, boolean isChecked);

    void onToggled(ImageView button, boolean isChecked);

    void onToggleFinished(ImageView button, boolean isChecked);

    /**
     * Overriding any of these three defaults cuts its phase-named method out of the chain.
     */
    @Override
    default void onEventAnimationStart(ImageView button, boolean buttonState) {
        onToggleStarted(button, buttonState);
    }

    @Override
    default void onEvent(ImageView button, boolean buttonState) {
        onToggled(button, buttonState);
    }

    @Override
    default void onEventAnimationEnd(ImageView button, boolean buttonState) {
        onToggleFinished(button, buttonState);
    }
}
