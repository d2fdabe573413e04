/*
 * Holds direct references to sixteen views of a PIN input screen as public final fields, each
 * assigned once by the constructor from views a subclass has already looked up. It declares no
 * variables and no bind logic. Anything beyond storing views is left to the ViewDataBinding base
 * and to subclasses.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class PinInputFragmentBinding extends ViewDataBinding {

    // fields
    public final jp.go.fentaro.jpki.ui.base.MjpkiTextView titleText;
    public final jp.go.fentaro.jpki.ui.base.MjpkiTextView subtitleText;
    public final android.widget.Button backButton;
    public final jp.go.fentaro.jpki.ui.base.MjpkiTextView messageText;
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout footerLayout;
    public final androidx.core.widget.NestedScrollView scrollView;
    public final androidx.constraintlayout.widget.Guideline startGuideline;
    public final android.view.View topDivider;
    public final android.widget.Button nextButton;
    public final jp.go.fentaro.jpki.ui.base.MjpkiTextView hintText;
    public final androidx.constraintlayout.widget.Guideline endGuideline;
    public final android.view.View bottomDivider;
    public final jp.go.fentaro.jpki.ui.base.MjpkiTextView bodyText;
    public final android.widget.Button submitButton;
    public final android.widget.ImageView guideImage;


    /**
     * Each argument is stored in the field of the same name with no null check. Several parameters
     * share a type: five MjpkiTextViews, three Buttons, two Guidelines, two Views and two
     * ConstraintLayouts. A subclass that passes them in the wrong order still compiles but fills
     * the wrong fields.
     */
    protected PinInputFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , jp.go.fentaro.jpki.ui.base.MjpkiTextView titleText
        , jp.go.fentaro.jpki.ui.base.MjpkiTextView subtitleText
        , android.widget.Button backButton
        , jp.go.fentaro.jpki.ui.base.MjpkiTextView messageText
        , androidx.constraintlayout.widget.ConstraintLayout contentLayout
        , androidx.constraintlayout.widget.ConstraintLayout footerLayout
        , androidx.core.widget.NestedScrollView scrollView
        , androidx.constraintlayout.widget.Guideline startGuideline
        , android.view.View topDivider
        , android.widget.Button nextButton
        , jp.go.fentaro.jpki.ui.base.MjpkiTextView hintText
        , androidx.constraintlayout.widget.Guideline endGuideline
        , android.view.View bottomDivider
        , jp.go.fentaro.jpki.ui.base.MjpkiTextView bodyText
        , android.widget.Button submitButton
        , android.widget.ImageView guideImage
    ) {
        // _localFieldCount sizes the observer slots that ViewDataBinding keeps for observable
        // fields a subclass registers.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.backButton = backButton;
        this.messageText = messageText;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.scrollView = scrollView;
        this.startGuideline = startGuideline;
        this.topDivider = topDivider;
        this.nextButton = nextButton;
        this.hintText = hintText;
        this.endGuideline = endGuideline;
        this.bottomDivider = bottomDivider;
        this.bodyText = bodyText;
        this.submitButton = submitButton;
        this.guideImage = guideImage;
    }
}
