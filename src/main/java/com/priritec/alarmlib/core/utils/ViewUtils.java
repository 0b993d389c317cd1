/*
 * Styling helpers for views: a light sans-serif typeface created once for the class, and SRC_IN
 * color filters that keep an image's shape and alpha but paint its pixels grey or the accent
 * color.
 */
package com.priritec.alarmlib.core.utils;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorritix.R;

public class ViewUtils {
    private static final Typeface DEFAULT_FONT = Typeface.create("sans-serif-light", Typeface.NORMAL);

    /**
     * Gives a text view the app's font; other views are left as they are.
     */
    public static void defaultFont(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(DEFAULT_FONT);
        }
    }

    public static void toneFromBlackToGrey(ImageView imageView) {
        // A black icon turns into a grey icon of the same outline.
        imageView.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
    }

    public static void toneImageToAccentColor(ImageView imageView) {
        imageView.setColorFilter(ContextCompat.getColor(imageView.getContext(), R.color.ColorAccent), PorterDuff.Mode.SRC_IN);
    }
}
