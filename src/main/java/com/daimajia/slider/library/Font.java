/*
 * Loads a font from the app's assets on first use and applies it to text views, with two shared
 * instances that each name one font file. The volatile field and the second null check inside the
 * lock make concurrent first calls create the typeface once.
 */
package com.daimajia.slider.library;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class Font {
    public static final Font Droidkufi= new Font("fonts/DroidKufi-Regular.ttf");
    public static final Font GeSSBold = new Font("fonts/GE_SS_Two_Bold.otf");

    private final String assetName;
    private volatile Typeface typeface;

    private Font(String assetName) {
        this.assetName = assetName;
    }

    public void apply(Context context, TextView textView) {
        if (typeface == null) {
            synchronized (this) {
                if (typeface == null) {
                    typeface = Typeface.createFromAsset(context.getAssets(), assetName);
                }
            }
        }
        textView.setTypeface(typeface);
    }
}
