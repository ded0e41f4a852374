// Stand-in for SparkButton (UI library, not served): a toggle image; a tap flips the checked state and tells the listener.
package com.varunest.sparkbutton;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class SparkButton extends FrameLayout {
    private final ImageView imageView;
    private boolean checked;
    private SparkEventListener listener;

    public SparkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // The layout's android:src is the image (the library's own image attributes aren't declared here).
        if (attrs != null) imageView.setImageResource(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0));
        setOnClickListener(v -> {
            setChecked(!checked);
            if (listener != null) listener.onEvent(imageView, checked);
            if (checked) playAnimation();
        });
        setClickable(true);
        showState();
    }

    public void setActiveImage(int resourceId) {
        imageView.setImageResource(resourceId);
        showState();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        showState();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setEventListener(SparkEventListener listener) {
        this.listener = listener;
    }

    /** A short pulse of the image; the listener hears its start and end. */
    public void playAnimation() {
        imageView.animate().cancel();
        imageView.setScaleX(0.8f);
        imageView.setScaleY(0.8f);
        imageView.animate().scaleX(1f).scaleY(1f).setDuration(300)
                .withStartAction(() -> { if (listener != null) listener.onEventAnimationStart(imageView, checked); })
                .withEndAction(() -> { if (listener != null) listener.onEventAnimationEnd(imageView, checked); })
                .start();
    }

    /** Checked shows the image as it is, unchecked greys it out. */
    private void showState() {
        if (checked) imageView.clearColorFilter();
        else imageView.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN);
    }
}
