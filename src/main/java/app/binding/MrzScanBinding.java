/*
 * Holds final references to the views of a camera scan screen: a nested header binding, several
 * RelativeLayout and ImageView containers, a text view and a CameraX PreviewView. It also keeps a
 * view model slot that subclasses fill through setViewModel. The constructor stores the views
 * passed in by position, and it looks up captureButton by id in the root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.passport.view.mrzscan.MRZScanViewModel;

public abstract class MrzScanBinding extends ViewDataBinding {
    /**
     * Typed as SignPhotoHeaderBinding, which is the parent of HeaderIncludeBinding, so an instance
     * of that class can be passed here.
     */
    public final SignPhotoHeaderBinding headerBinding;

    public final RelativeLayout relativeA;

    public final ImageView imageA;

    public final RelativeLayout relativeB;

    public final RelativeLayout relativeC;

    public final RelativeLayout relativeD;

    public final ImageView imageB;

    public final RelativeLayout relativeE;

    public final TextView textView;

    public final RelativeLayout relativeF;

    public final ImageView imageC;

    public final RelativeLayout relativeG;

    public final PreviewView previewView;

    /**
     * No getter exists here; only subclasses read or write this field.
     */
    protected MRZScanViewModel viewModel;

    /** Looked up by id in the root: the view the screen reads under this name. */
    public final View captureButton;

    protected MrzScanBinding(Object _bindingComponent, View _root, int _localFieldCount, SignPhotoHeaderBinding
            headerBinding, RelativeLayout relativeA, ImageView imageA, RelativeLayout relativeB,
                             RelativeLayout relativeC, RelativeLayout relativeD, ImageView imageB,
                             RelativeLayout relativeE, TextView textView, RelativeLayout relativeF,
                             ImageView imageC, RelativeLayout relativeG, PreviewView previewView) {
        super(_bindingComponent, _root, _localFieldCount);
        // findViewById returns null when the root has no view with that id, so captureButton can
        // be null while the other fields are set normally.
        this.captureButton = _root.findViewById(jp.go.fentaro.mpa.R.id.capture_button);
        this.headerBinding = headerBinding;
        this.relativeA = relativeA;
        this.imageA = imageA;
        this.relativeB = relativeB;
        this.relativeC = relativeC;
        this.relativeD = relativeD;
        this.imageB = imageB;
        this.relativeE = relativeE;
        this.textView = textView;
        this.relativeF = relativeF;
        this.imageC = imageC;
        this.relativeG = relativeG;
        this.previewView = previewView;
    }

    public abstract void setViewModel(MRZScanViewModel viewModel);
}
