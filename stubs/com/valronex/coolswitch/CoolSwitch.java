/*
 * Stand-in for the CoolSwitch widget library (com.valronex.coolswitch), which no registry serves:
 * a switch drawn as a track and a knob. A tap toggles it and slides the knob; when that short
 * animation ends, each AnimationListener hears onCheckedAnimationFinished or
 * onUncheckedAnimationFinished. setChecked from code only sets the state.
 */
package com.valronex.coolswitch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import java.util.ArrayList;
import java.util.List;

public class CoolSwitch extends View implements Checkable {
    private static final long ANIMATION_DURATION = 250;
    private final List<AnimationListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    /** Where the knob stands, from 0 (off) to 1 (on). */
    private float position;

    public CoolSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        position = checked ? 1 : 0;
        invalidate();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public boolean performClick() {
        checked = !checked;
        ValueAnimator animator = ValueAnimator.ofFloat(position, checked ? 1 : 0);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                for (AnimationListener listener : listeners) {
                    if (checked) {
                        listener.onCheckedAnimationFinished();
                    } else {
                        listener.onUncheckedAnimationFinished();
                    }
                }
            }
        });
        animator.start();
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float radius = height / 2;
        paint.setColor(checked ? Color.rgb(0x43, 0xA0, 0x47) : Color.rgb(0xBD, 0xBD, 0xBD));
        canvas.drawRoundRect(0, 0, getWidth(), height, radius, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(radius + position * (getWidth() - height), radius, radius * 0.8f, paint);
    }

    public interface AnimationListener {
        void onCheckedAnimationFinished();

        void onUncheckedAnimationFinished();
    }
}
