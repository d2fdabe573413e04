/*
 * Holds seven views as public fields: two Guidelines, two MjpkiTextViews, two Buttons and a
 * CheckBox. Callers reach them through these typed references instead of looking them up by id.
 * The constructor stores each reference exactly as passed, and setVariable rejects every id, so
 * this class binds no data itself.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;

abstract public class ButtonPairBinding extends ViewDataBinding {
    @NonNull
    public final Guideline startGuideline;
    @NonNull
    public final Guideline endGuideline;
    @NonNull
    public final MjpkiTextView messageText;
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final Button nextButton;
    @NonNull
    public final MjpkiTextView titleText;
    @NonNull
    public final CheckBox agreeCheckBox;

    /**
     * Arguments are stored by position. The two Guidelines, two Buttons and two text views share
     * types, so swapping their order still compiles but wires the wrong views.
     */
    protected ButtonPairBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Guideline startGuideline
        , Guideline endGuideline
        , MjpkiTextView messageText
        , Button cancelButton
        , Button nextButton
        , MjpkiTextView titleText
        , CheckBox agreeCheckBox
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.messageText = messageText;
        this.cancelButton = cancelButton;
        this.nextButton = nextButton;
        this.titleText = titleText;
        this.agreeCheckBox = agreeCheckBox;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
