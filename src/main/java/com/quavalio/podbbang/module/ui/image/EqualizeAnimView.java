/*
 * Plays a four-bar equalizer animation in which each bar rests at its own height and, once
 * started, stretches up and down forever at its own speed. start builds each bar's ScaleAnimation
 * on first use and reuses it afterwards. stop cancels the animations and restores the rest
 * heights. The running flag, shared by start, stop and onAttachedToWindow, keeps start from
 * stacking and lets the animation resume when the view is attached again.
 */
package com.quavalio.podbbang.module.ui.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.quavalio.podbbang.R;

public class EqualizeAnimView extends FrameLayout {

    View inflatedView;

    FrameLayout bar1, bar2, bar3, bar4;

    ScaleAnimation bar1Animation, bar2Animation, bar3Animation, bar4Animation;

    /**
     * True from start until stop.
     */
    boolean running = false;

    public EqualizeAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void initViews() {

        inflatedView = inflate(getContext(), R.layout.ui_equalize_anim_view_layout, this);
        bar1 = (FrameLayout) findViewById(R.id.id_equalizer_1);
        bar2 = (FrameLayout) findViewById(R.id.id_equalizer_2);
        bar3 = (FrameLayout) findViewById(R.id.id_equalizer_3);
        bar4 = (FrameLayout) findViewById(R.id.id_equalizer_4);

        // Rest heights as fractions of each bar's full height; stop restores the same values.
        bar1.setScaleY(0.4f);
        bar2.setScaleY(0.9f);
        bar3.setScaleY(0.5f);
        bar4.setScaleY(0.7f);

    }

    public void start() {

        // A second start while running does nothing, so the animations are not restarted midway.
        if(running) return;
        running = true;

        if(bar1Animation == null) {
            // Width stays at 1 and height goes from 0.4 to 0.9, and the pivot at the bottom edge
            // makes the bar grow upward from its base.
            bar1Animation = new ScaleAnimation(
                    1, 1,
                    0.4f, 0.9f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f
            );

            bar1Animation.setDuration(1000);
            bar1Animation.setStartOffset(100);
            bar1Animation.setRepeatCount(Animation.INFINITE);
            // INFINITE with REVERSE bounces the bar from 0.4 to 0.9 and back, each leg taking 1000
            // ms after a 100 ms start offset.
            bar1Animation.setRepeatMode(Animation.REVERSE);
        }


        // The animation's scale multiplies the view's own scale, so the view's scale is reset to 1
        // first; left at 0.4, the bar would peak at 0.36 instead of 0.9.
        bar1.setScaleY(1.0f);
        bar1.startAnimation(bar1Animation);

        if(bar2Animation == null) {

            bar2Animation = new ScaleAnimation(
                    1, 1,
                    0.7f, 0.2f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f
            );

            // Durations differ per bar (1000, 800, 500 and 1200 ms), so the bars drift out of
            // step.
            bar2Animation.setDuration(800);
            bar2Animation.setStartOffset(100);
            bar2Animation.setRepeatCount(Animation.INFINITE);
            bar2Animation.setRepeatMode(Animation.REVERSE);
        }

        bar2.setScaleY(1.0f);
        bar2.startAnimation(bar2Animation);

        if(bar3Animation == null) {
            bar3Animation = new ScaleAnimation(
                    1, 1,
                    0.8f, 0.5f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f
            );

            bar3Animation.setDuration(500);
            bar3Animation.setStartOffset(80);
            bar3Animation.setRepeatCount(Animation.INFINITE);
            bar3Animation.setRepeatMode(Animation.REVERSE);
        }

        bar3.setScaleY(1.0f);
        bar3.startAnimation(bar3Animation);

        if(bar4Animation == null) {
            bar4Animation = new ScaleAnimation(
                    1, 1,
                    0.2f, 0.6f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f
            );

            bar4Animation.setDuration(1200);
            bar4Animation.setStartOffset(100);
            bar4Animation.setRepeatCount(Animation.INFINITE);
            bar4Animation.setRepeatMode(Animation.REVERSE);
        }

        bar4.setScaleY(1.0f);
        bar4.startAnimation(bar4Animation);
    }

    public void stop() {
        try {
            running = false;
            // Before the first start the animations are null, so cancel throws and the catch skips
            // the reset. running is cleared first, so it still ends up false.
            bar1Animation.cancel();
            bar2Animation.cancel();
            bar3Animation.cancel();
            bar4Animation.cancel();

            bar1.setScaleY(0.4f);
            bar2.setScaleY(0.9f);
            bar3.setScaleY(0.5f);
            bar4.setScaleY(0.7f);
        } catch (Throwable e) { }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // running is cleared first because start returns early while it is set.
        if(running) {
            running = false;
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
