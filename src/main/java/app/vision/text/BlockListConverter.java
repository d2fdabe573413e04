package app.vision.text;

import android.graphics.Matrix;

import com.google.android.gms.internal.mlkit_vision_text_common.hb_2;
import com.google.android.gms.internal.mlkit_vision_text_common.xa_2;

/**
 * Despite its name, this maps an internal item to a TextResult.Line, used for the lines of a
 * block.
 */
public final class BlockListConverter implements hb_2 {
    public final Matrix matrix;

    public BlockListConverter(Matrix matrix) {
        this.matrix = matrix;
    }

    @Override
    public final Object a(Object obj) {
        Matrix matrix = this.matrix;
        return new TextResult.Line((xa_2) obj, matrix);
    }
}
