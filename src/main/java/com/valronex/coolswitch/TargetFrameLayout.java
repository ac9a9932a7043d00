/*
 * Adds nothing to the reveal frame layout it extends; the three constructors only forward the
 * context, attributes and default style, which lets layouts inflate it from XML.
 */
package com.valronex.coolswitch;

import android.content.Context;
import android.util.AttributeSet;

import io.codetail.widget.RevealFrameLayout;

public class TargetFrameLayout extends RevealFrameLayout {

    public TargetFrameLayout(Context context) {
        super(context);
    }

    public TargetFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TargetFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
