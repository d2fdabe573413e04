/*
 * Static helpers that read theme attributes through MaterialAttributes and blend colors with
 * ColorUtils.
 */
package app.theme;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import com.google.android.material.resources.MaterialAttributes;
import androidx.core.graphics.ColorUtils;

public class ThemeAttrs {
    /**
     * Returns defaultValue when the attribute does not resolve in the context's theme.
     */
    public static int resolveThemeInt(Context context, int attr, int defaultValue) {
        TypedValue value = MaterialAttributes.resolve(context, attr);
        return value != null ? value.data : defaultValue;
    }

    public static int resolveIntByName(Context context, int attr, String str) {
        return MaterialAttributes.resolveOrThrow(context, attr, str);
    }

    public static int resolveViewAttr(View view, int attr) {
        return MaterialAttributes.resolveOrThrow(view, attr);
    }

    public static int resolveViewInt(View view, int attr, int defaultValue) {
        return resolveThemeInt(view.getContext(), attr, defaultValue);
    }

    /**
     * Draws foreground over background; compositeColors takes the two colors in the opposite order
     * from this method.
     */
    public static int withAlpha(int background, int foreground) {
        return ColorUtils.compositeColors(foreground, background);
    }

    /**
     * Example: alpha 200 with factor 0.5 gives 100 before blending; ColorUtils.setAlphaComponent
     * throws IllegalArgumentException if the scaled alpha falls outside 0..255.
     */
    public static int scaleColorAlpha(int background, int foreground, float factor) {
        return withAlpha(background, ColorUtils.setAlphaComponent(foreground, Math.round(Color.alpha(foreground) * factor)));
    }
}
