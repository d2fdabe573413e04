/*
 * Exposes one SurfaceView as previewSurface; SurfaceBinding fills it from its mapped views.
 */
package app.binding;

import android.view.SurfaceView;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class PreviewBinding extends ViewDataBinding {
    public final SurfaceView previewSurface;

    protected PreviewBinding(Object obj, View view, int i, SurfaceView surfaceView) {
        super(obj, view, i);
        this.previewSurface = surfaceView;
    }
}
