/*
 * Applies a style on the default typeface, so any font the view had before is replaced.
 */
package app.net.api;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * View helpers.
 */
public class ViewUtils {

    /** Sets the typeface style (Typeface.NORMAL, BOLD, ...) of a text view. */
    public static void applyTextStyle(TextView tv, int style) {
        tv.setTypeface(Typeface.DEFAULT, style);
    }
}
