/*
 * Computes the color of a surface raised to a given elevation by blending the theme's overlay
 * color over it. The constructor reads the enable flag, the overlay color, the surface color and
 * the display density. applyOverlay checks the flag and whether the color matches the surface,
 * compositeOverlay blends, and calculateOverlayAlpha turns a pixel elevation into the blend
 * factor.
 */
package ui.elevation;

import android.content.Context;
import android.graphics.Color;

import com.google.android.material.R;

import app.theme.ThemeAttrs;
import androidx.core.graphics.ColorUtils;
import com.google.android.material.resources.MaterialAttributes;

/**
 * 要素の Elevation に応じて surfaceColor に overlayColor を重ねた色を算出するクラス。
 */
public class ElevationOverlayProvider {
    //有効/無効判定のフラグ
    private final boolean enabled;

    //Elevationオーバーレイとして加える色
    private final int overlayColor;

    //Elevationの基準面となる背景色
    private final int surfaceColor;

    //px→dpの変換用
    private final float displayDensity;

    //isEnabledフラグとsurfaceColorで要素にオーバーレイするかどうかを判定する{@link ElevationOverlayProvider#applyOverlay}で使用
    private boolean isSurfaceColor(int backgroundColor) {
        // Alpha is forced to 255 before comparing, so a translucent version of the surface color
        // still counts as the surface.
        return ColorUtils.setAlphaComponent(backgroundColor, 255) == surfaceColor;
    }

    public ElevationOverlayProvider(Context context) {
        enabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled,  false);
        overlayColor = ThemeAttrs.resolveThemeInt(context, R.attr.elevationOverlayColor, 0);
        surfaceColor = ThemeAttrs.resolveThemeInt(context, R.attr.colorSurface, 0);
        displayDensity = context.getResources().getDisplayMetrics().density;
    }

    /**
     * 要素の Elevation に応じた overlayColor の不透明度(0.0=透明 - 1.0=不透明)を計算して返す。
     *
     * @param elevation 元要素のElevation値px
     * @return overlayColor の alpha に乗じる前の元係数(0.0-1.0)
     */
    public float calculateOverlayAlpha(float elevation) {
        // A non-positive density or elevation gives no overlay, which also avoids dividing by
        // zero.
        if (displayDensity <= 0f || elevation <= 0f) return 0f;
        float dp = elevation / displayDensity;

        // For 8px at density 2: 4dp, log1p(4) is about 1.609, so (4.5 × 1.609 + 2) / 100 is about
        // 0.092; the result is capped at 1.
        return Math.min((4.5f * (float) Math.log1p(dp) + 2.0f) / 100f, 1f);
    }

    /**
     * overlayColor を calculateOverlayAlpha で算出した不透明度で背景色に重ね、元の背景色のアルファを付けた色を返す。
     *
     * @param backgroundColor overlay の対象となる色
     * @param elevation 要素の Elevation 値px
     * @return オーバーレイ適用後の色
     */
    public int compositeOverlay(int backgroundColor, float elevation) {
        float overlayAlphaScale = calculateOverlayAlpha(elevation);
        // Blends onto the background made opaque, then puts the background's original alpha back
        // on the result.
        return ColorUtils.setAlphaComponent(ThemeAttrs.scaleColorAlpha(ColorUtils.setAlphaComponent(backgroundColor, 255), overlayColor, overlayAlphaScale), Color.alpha(backgroundColor));
    }

    public int applyOverlay(int backgroundColor, float elevation) {
        return enabled && isSurfaceColor(backgroundColor) ? compositeOverlay(backgroundColor, elevation) : backgroundColor;
    }

    //オーバーレイが有効かどうかのフラグを返却
    public boolean isEnabled() {
        return enabled;
    }
}
