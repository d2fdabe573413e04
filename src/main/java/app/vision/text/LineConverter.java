package app.vision.text;

import android.graphics.Matrix;

import com.google.common.base.Function;
import com.google.mlkit.vision.text.Text;

/**
 * Despite its name, this maps a recognized item to a TextResult.Element, used for the elements of a
 * line.
 */
public final class LineConverter implements Function {
    public final Matrix matrix;

    public LineConverter(Matrix matrix) {
        this.matrix = matrix;
    }

    @Override
    public final Object apply(Object obj) {
        Matrix matrix = this.matrix;
        return new TextResult.Element((Text.Element) obj, matrix);
    }
}
