package app.cert;

import app.common.Logger;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 枠とイメージアイコンを中心軸にあわせる
 *
 */
public class CenteredImageSpan extends ImageSpan {

    private final String TAG;

    /**
     * コンストラクタ
     *
     * @param d ドローアブル
     */
    public CenteredImageSpan(Drawable d) {
        super(d);
        this.TAG = CenteredImageSpan.class.getSimpleName();
    }

    /**
     * イメージアイコンの描画
     *
     * @param canvas キャンバス
     * @param text   イメージアイコンが表示されるテキスト
     * @param start  アイコンの開始位置
     * @param end    アイコンの終了位置
     * @param x      開始座標
     * @param top    上端座標
     * @param y      ベースライン。下キャップ線の座標
     * @param bottom 下端座標
     * @param paint  ペイン
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = this.getDrawable();
        if (d == null) {
            Logger.logInfo(this.TAG, "getDrawable() is null.");
            return;
        }

        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Centres the icon on the text: the text midpoint is y + descent - height/2, minus half
        // the icon height. With descent 10, ascent -30, icon height 20, cy = y + 10 - 20 - 10 = y
        // - 20.
        int cy = y + fm.descent - (fm.descent - fm.ascent) / 2 - (d.getBounds().bottom - d.getBounds().top) / 2;
        canvas.translate(x, cy);
        d.draw(canvas);
        canvas.restore();
    }

    /**
     * イメージアイコンのサイズ
     *
     * @param paint  ペイン
     * @param text   イメージアイコンが表示されるテキスト
     * @param start  アイコンの開始位置
     * @param end    アイコンの終了位置
     * @param fm     フォントの属性(FontMetricsInt)による座標
     * @return アイコンの右端座標(幅)。ドローアブルがない場合は0。
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = this.getDrawable();
        if (d == null) {
            Logger.logInfo(this.TAG, "getDrawable() is null.");
            return 0;
        }

        Rect rect = d.getBounds();
        // fm is null when only the width is asked for; otherwise the line metrics are widened so
        // the icon fits centred on the text.
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drHeight = rect.bottom - rect.top;
            int centerY = pfm.ascent + fontHeight / 2;
            fm.ascent = centerY - drHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + drHeight / 2;
            fm.descent = fm.bottom;
        }

        // Bounds start at 0, so right equals the icon width and is the horizontal space the span
        // takes.
        return rect.right;
    }
}
