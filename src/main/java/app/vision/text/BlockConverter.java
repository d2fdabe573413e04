package app.vision.text;

import android.graphics.Matrix;

import com.google.android.gms.internal.mlkit_vision_text_common.hb_2;
import com.google.android.gms.internal.mlkit_vision_text_common.ta_2;

/**
 * Maps one internal block to a TextResult.Block, applying the same matrix to every block.
 */
public final class BlockConverter implements hb_2 {
    public final Matrix matrix;

    public BlockConverter(Matrix matrix) {
        this.matrix = matrix;
    }

    @Override
    public final Object a(Object obj) {
        Matrix matrix = this.matrix;
        return new TextResult.Block((ta_2) obj, matrix);
    }
}
