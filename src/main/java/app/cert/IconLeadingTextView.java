/*
 * Rebuilds a text view's current text as a spannable string, with icon characters added beside it
 * and a leading margin from its start. Each method first reads the text as a plain string and
 * builds the pieces in SpannableStringBuilders. It then turns a single space into a
 * CenteredImageSpan icon sized from density-scaled units and sets the result back on the view.
 */
package app.cert;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.core.content.res.ResourcesCompat;
import jp.go.fentaro.jpki.ui.base.MjpkiTextView;

public class IconLeadingTextView extends MjpkiTextView {
    /**
     * コンストラクタ
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public IconLeadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The icon goes after the text and a space, so the output is text, space, icon. With
     * spaceByPixel 0 or a missing drawable, the output is just the text plus a trailing space.
     */
    public void appendIconPrefix(int spaceByPixel, int resId, float indent) {
        Context context = this.getContext();
        if (context == null) {
            return;
        }
        // toString drops any existing spans, and a repeated call builds on the spaces and icon
        // characters the previous call left.
        String text = this.getText().toString();

        SpannableStringBuilder resultStringBuilder = new SpannableStringBuilder("");
        SpannableStringBuilder noImageTextStringBuilder = new SpannableStringBuilder(text + " ");
        SpannableStringBuilder iconTextStringBuilder = new SpannableStringBuilder(" ");
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        resultStringBuilder.append(noImageTextStringBuilder);
        if (spaceByPixel != 0) {
            // Scaled by display density and truncated: 16 at density 2.625 gives 42 pixels, and at
            // density 1.5 gives 24.
            int width = (int) (spaceByPixel * metrics.density);
            Drawable icon = ResourcesCompat.getDrawable(this.getResources(), resId, null);
            if (icon != null) {
                icon.setBounds(0, 0, width, width);
                // The span covers the single space character. CenteredImageSpan draws the icon in
                // its place, centred between the font's ascent and descent, and reports the
                // drawable's right edge as its width.
                iconTextStringBuilder.setSpan(new CenteredImageSpan(icon), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                resultStringBuilder.append(iconTextStringBuilder);
            }
        }

        // The indent is truncated to whole pixels, so 12.7 becomes 12, and it applies from the
        // start of the built string.
        resultStringBuilder.setSpan(new LeadingMarginSpan.Standard((int) indent), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.setText(resultStringBuilder);
    }

    public void appendIconSurround(int spaceByPixelLeft, int resIdLeft, int spaceByPixelRight, int resIdRight, float indent) {
        Context context = this.getContext();
        if (context == null) {
            return;
        }
        String text = this.getText().toString();

        SpannableStringBuilder resultStringBuilder = new SpannableStringBuilder("");
        SpannableStringBuilder iconLeftTextStringBuilder = new SpannableStringBuilder(" ");
        // The text gets a space on each side. Each icon is added only when its size is non-zero
        // and its drawable exists.
        SpannableStringBuilder noImageTextStringBuilder = new SpannableStringBuilder(" "+ text + " ");
        SpannableStringBuilder iconRightTextStringBuilder = new SpannableStringBuilder(" ");
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        if (spaceByPixelLeft != 0) {
            int width = (int) (spaceByPixelLeft * metrics.density);
            Drawable icon = ResourcesCompat.getDrawable(this.getResources(), resIdLeft, null);
            if (icon != null) {
                icon.setBounds(0, 0, width, width);
                iconLeftTextStringBuilder.setSpan(new CenteredImageSpan(icon), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                resultStringBuilder.append(iconLeftTextStringBuilder);
            }
        }

        resultStringBuilder.append(noImageTextStringBuilder);

        if (spaceByPixelRight != 0) {
            int width = (int) (spaceByPixelRight * metrics.density);
            Drawable icon = ResourcesCompat.getDrawable(this.getResources(), resIdRight, null);
            if (icon != null) {
                icon.setBounds(0, 0, width, width);
                iconRightTextStringBuilder.setSpan(new CenteredImageSpan(icon), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                resultStringBuilder.append(iconRightTextStringBuilder);
            }
        }

        // The range counts from the start of the built string, so when a left icon is present it
        // begins at that icon rather than at the text.
        resultStringBuilder.setSpan(new LeadingMarginSpan.Standard((int) indent), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.setText(resultStringBuilder);
    }
}
