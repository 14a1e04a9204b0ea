/*
 * Reads each chart's saved text scale from private preferences and resizes TextViews in pixels.
 * The static scale field is shared state: prepare loads the 紫微 scale into it, and apply with mode
 * 0 multiplies a view's size by it. prepare must therefore run first, or the default 1.0 leaves
 * sizes unchanged.
 */
package paipan.app.core.shared.qimen;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * The text scale of the 奇门 and 紫微 charts, kept in the "app_font" preferences.
 */
public class FontScale {
    public static final String PREFS = "app_font";
    public static float scale = 1.0F;

    /** The 奇门 chart's saved scale. */
    public static float loadQmScale(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getFloat("qm_font_scale_dt", 1.0F);
    }

    /** The 紫微 chart's saved scale. */
    public static float loadZwScale(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getFloat("zw_font_scale_dt", 1.0F);
    }

    /** Reads the 紫微 chart's scale before its views are sized. */
    public static void prepare(Context context) {
        scale = loadZwScale(context);
    }

    /**
     * mode 0: the current scale on a view of the layout's size; 1: one step larger; 2: one step smaller.
     */
    public static void apply(TextView tv, int mode) {
        if (tv == null) {
            return;
        }
        float size = tv.getTextSize();
        if (mode == 0) {
            // Mode 0 multiplies whatever size the view has now, so calling it twice on one view
            // applies the scale twice.
            size = size * scale;
        } else if (mode == 1) {
            // Dividing by 0.95 exactly undoes one shrink step. For example, 20px enlarges to about
            // 21.05px and shrinks back to 20px.
            size = size / 0.95F;
        } else if (mode == 2) {
            size = size * 0.95F;
        }
        // getTextSize returns pixels, so the new size is also set in pixels. Setting it in sp
        // would scale it again by the density.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
