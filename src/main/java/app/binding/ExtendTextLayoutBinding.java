/*
 * Holds eight views of a layout as public fields, among them a CustomConstraintLayout, two
 * ExtendTextViews and a Space, so callers use typed references rather than id lookups. The
 * constructor only stores what it is given, and setVariable returns false for every id, so no data
 * is bound here.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.mpa.presentation.view.custom.CustomConstraintLayout;
import jp.go.fentaro.mpa.presentation.view.custom.ExtendTextView;

abstract public class ExtendTextLayoutBinding extends ViewDataBinding {
    @NonNull
    public final CustomConstraintLayout contentLayout;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout containerLayout;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final LinearLayout buttonRow;
    @NonNull
    public final Space spacer;
    @NonNull
    public final ExtendTextView primaryText;
    @NonNull
    public final ExtendTextView secondaryText;
    @NonNull
    public final TextView footerText;

    /**
     * Parameters are positional. primaryText and secondaryText share a type, so reordering the
     * call site swaps them without a compile error.
     */
    protected ExtendTextLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CustomConstraintLayout contentLayout
        , androidx.constraintlayout.widget.ConstraintLayout containerLayout
        , ImageView logoImage
        , LinearLayout buttonRow
        , Space spacer
        , ExtendTextView primaryText
        , ExtendTextView secondaryText
        , TextView footerText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.containerLayout = containerLayout;
        this.logoImage = logoImage;
        this.buttonRow = buttonRow;
        this.spacer = spacer;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.footerText = footerText;
    }

    /**
     * Returning false tells a caller that sets variables by id that none was consumed.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
