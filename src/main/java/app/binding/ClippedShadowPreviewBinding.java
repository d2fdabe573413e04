/*
 * Holds nine parts of a layout as public fields: eight Views, among them a ClippedShadowView, a
 * TextureView and an ImageView, plus the nested TwoTextLayoutBinding of an included toolbar
 * layout. The constructor stores the references exactly as passed, and setVariable rejects every
 * id, so this class binds no data itself.
 */
package app.binding;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.mpa.presentation.view.custom.ClippedShadowView;

abstract public class ClippedShadowPreviewBinding extends ViewDataBinding {
    @NonNull
    public final View backgroundView;
    @NonNull
    public final ClippedShadowView shadowView;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * This is a binding object, not a View; reach the toolbar's views through its own fields.
     */
    @NonNull
    public final TwoTextLayoutBinding toolbarBinding;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextureView cameraTexture;
    @NonNull
    public final View overlayView;

    /**
     * Arguments are taken in declaration order. backgroundView and overlayView are both plain
     * Views, so swapping them still compiles but exchanges the two.
     */
    protected ClippedShadowPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View backgroundView
        , ClippedShadowView shadowView
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , TwoTextLayoutBinding toolbarBinding
        , TextView titleText
        , TextView subtitleText
        , ImageView iconImage
        , TextureView cameraTexture
        , View overlayView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundView = backgroundView;
        this.shadowView = shadowView;
        this.rootLayout = rootLayout;
        this.toolbarBinding = toolbarBinding;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.cameraTexture = cameraTexture;
        this.overlayView = overlayView;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
