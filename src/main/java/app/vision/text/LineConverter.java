package app.vision.text;

import android.graphics.Matrix;

import com.google.android.gms.internal.mlkit_vision_text_common.hb_2;
import com.google.android.gms.internal.mlkit_vision_text_common.va_2;

/**
 * Despite its name, this maps an internal item to a TextResult.Element, used for the elements of a
 * line.
 */
public final class LineConverter implements hb_2 {
    public final Matrix matrix;

    public LineConverter(Matrix matrix) {
        this.matrix = matrix;
    }

    @Override
    public final Object a(Object obj) {
        Matrix matrix = this.matrix;
        return new TextResult.Element((va_2) obj, matrix);
    }
}
