/*
 * Runs one ObjectAnimator that scales a TextView from half to one and a half times its size while
 * fading it out, and repeats it so each run shows the next number. A listener created per call
 * holds the current number and reports each phase to the caller's AnimationState.
 */
package com.obledor.hiqu.common.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.widget.TextView;

/**
 * Counts 3, 2, 1 down on a TextView, each number growing in and fading out over about a second.
 */
public class CountTimerUtil {
    /**
     * start() fires after 3 is set, repeat() after each new number is set, and end() once after
     * the last run.
     */
    public interface AnimationState {
        void start();

        void end();

        void repeat();
    }

    public static void start(TextView textView, AnimationState state) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(textView,
                PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1.5f),
                PropertyValuesHolder.ofFloat("scaleY", 0.5f, 1.5f),
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f));
        // 1000 ms per number, so the whole countdown takes about 3000 ms.
        animator.setDuration(1000);
        // Three runs in all, one for each number.
        animator.setRepeatCount(2);
        animator.addListener(new AnimatorListenerAdapter() {
            // Starts at 3; the two repeats bring it down to 1 on the last run.
            int number = 3;

            @Override
            public void onAnimationStart(Animator animation) {
                textView.setText(String.valueOf(number));
                state.start();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                number--;
                textView.setText(String.valueOf(number));
                state.repeat();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                state.end();
            }
        });
        animator.start();
    }
}
