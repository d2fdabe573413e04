/*
 * Draws a vertical dark gradient over the whole view, leaving a rounded square hole centred in it
 * and sized from the view width. Each onDraw rebuilds the gradient and path from the current size,
 * so the cut-out follows layout changes.
 */
package jp.go.fentaro.mpa.presentation.view.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 *  影部分を覆い、中央を角丸の四角で切り抜く
 *
 */
public class ClippedShadowView extends View {
	private final Paint shadowPaint = new Paint();
	private final Path shadowPath = new Path();

	public ClippedShadowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 中央を四角く切り抜く位置の調整
		double defaultMargin = 0.895;
		// Left and right edges sit at 10.5% and 89.5% of the width; for example, width 1000 gives
		// 105 and 895, a square side of 790 px.
		Double buttonLeftEdge =  getWidth() * 0.10500000000000001;
		Double buttonRightEdge = getWidth() * defaultMargin;
		// The square's height equals its width and it is centred vertically: height 1200 gives top
		// 205 and bottom 995.
		double buttonTopEdge = (getHeight() - (buttonRightEdge - buttonLeftEdge)) / 2;
		double buttonBottomEdge = buttonTopEdge + (buttonRightEdge - buttonLeftEdge);

		// 中央を四角く切り抜く角の丸みの調整
		float radius = 16 * getResources().getDisplayMetrics().density;

		// 影の透明部分の調整
		@SuppressWarnings("SuspiciousNameCombination")
		LinearGradient shader = new LinearGradient(0, 0, 0, getHeight(),
				Color.argb(230,0,0,0),
				Color.argb(77,0,0,0),
				Shader.TileMode.CLAMP);

		shadowPaint.setShader(shader);

		shadowPath.reset();
		// The outer rectangle runs clockwise and the inner round rect counter-clockwise, so with
		// the default winding fill the inner area stays unpainted.
		shadowPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        // shadowPath is a field, so it is reset at the start of each draw before shapes are
        // added.
        shadowPath.addRoundRect(buttonLeftEdge.floatValue(), (float) buttonTopEdge, buttonRightEdge.floatValue(), (float) buttonBottomEdge, radius, radius, Path.Direction.CCW);

		canvas.drawPath(shadowPath, shadowPaint);
	}

}
