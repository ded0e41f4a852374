/*
 * Adds two extensions that animate a LinearLayout's alpha between two values over a given
 * duration. The fade slows toward its end. Both build, configure and start the same kind of
 * ObjectAnimator.
 */
package com.zalverix.zalverix.welcomeJourney

import android.animation.ObjectAnimator
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout

fun LinearLayout.animateLayoutAlpha(fromAlpha: Float, toAlpha: Float, duration: Long) {
    // The "alpha" name makes the animator drive the view's setAlpha. It starts at once and no
    // handle is returned, so a caller cannot cancel or chain it.
    ObjectAnimator.ofFloat(this, "alpha", fromAlpha, toAlpha).apply {
        this.duration = duration
        interpolator = DecelerateInterpolator()
        start()
    }
}

fun LinearLayout.fadeLayoutAlpha(fromAlpha: Float, toAlpha: Float, duration: Long) {
    ObjectAnimator.ofFloat(this, "alpha", fromAlpha, toAlpha).apply {
        this.duration = duration
        interpolator = DecelerateInterpolator()
        start()
    }
}
