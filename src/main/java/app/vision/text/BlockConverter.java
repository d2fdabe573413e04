/*
 * Guava Function that turns each Text.TextBlock into a TextResult.Block and gives every block the
 * same matrix for mapping coordinates.
 */
package app.vision.text;

import android.graphics.Matrix;

import com.google.common.base.Function;
import com.google.mlkit.vision.text.Text;

public final class BlockConverter implements Function {
    public final Matrix matrix;

    public BlockConverter(Matrix matrix) {
        this.matrix = matrix;
    }

    @Override
    public final Object apply(Object obj) {
        Matrix matrix = this.matrix;
        // Any input that is not a Text.TextBlock throws ClassCastException.
        return new TextResult.Block((Text.TextBlock) obj, matrix);
    }
}
