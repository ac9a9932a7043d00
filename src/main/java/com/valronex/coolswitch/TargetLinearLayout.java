/*
 * Adds nothing to the reveal linear layout it extends; the three constructors only forward the
 * context, attributes and default style, which lets layouts inflate it from XML.
 */
package com.valronex.coolswitch;

import android.content.Context;
import android.util.AttributeSet;

import io.codetail.widget.RevealLinearLayout;

public class TargetLinearLayout extends RevealLinearLayout {

    public TargetLinearLayout(Context context) {
        super(context);
    }

    public TargetLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TargetLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
