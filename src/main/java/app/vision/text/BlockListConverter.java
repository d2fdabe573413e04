package app.vision.text;

import android.graphics.Matrix;

import com.google.common.base.Function;
import com.google.mlkit.vision.text.Text;

/**
 * Despite its name, this maps a recognized item to a TextResult.Line, used for the lines of a
 * block.
 */
public final class BlockListConverter implements Function {
    public final Matrix matrix;

    public BlockListConverter(Matrix matrix) {
        this.matrix = matrix;
    }

    @Override
    public final Object apply(Object obj) {
        Matrix matrix = this.matrix;
        return new TextResult.Line((Text.Line) obj, matrix);
    }
}
