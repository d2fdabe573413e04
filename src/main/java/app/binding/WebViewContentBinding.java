/*
 * Holds final references to the views of a screen that shows web content in a NestedWebView,
 * alongside texts, check boxes, guidelines, dividers and a next button. It also keeps an
 * IssueTargetViewModel slot. The protected constructor forwards the binding component, root and
 * observed-field count to ViewDataBinding and stores each view argument in its field by position.
 * setViewModel is abstract, and getViewModel returns the protected field as stored.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithHelpIcon;
import jp.go.fentaro.jpki.ui.component.NestedWebView;
import app.viewmodel.IssueTargetViewModel;

public abstract class WebViewContentBinding extends ViewDataBinding {
    /**
     * Two MjpkiTextViewWithHelpIcon fields, titleHelpText and secondHelpText, and two
     * MjpkiTextViewAfterHelpIcon fields share types, so only their position in the constructor
     * keeps them apart.
     */
    public final MjpkiTextViewWithHelpIcon titleHelpText;

    public final MjpkiTextViewAfterHelpIcon titleAfterHelpText;

    public final MjpkiTextViewWithHelpIcon secondHelpText;

    public final MjpkiTextViewAfterHelpIcon secondAfterHelpText;

    /**
     * The three CheckBox fields, agreeCheckBox, firstCheckBox and secondCheckBox, are also told
     * apart only by constructor position.
     */
    public final CheckBox agreeCheckBox;

    public final MjpkiTextView firstText;

    public final MjpkiTextView secondText;

    public final MjpkiTextView thirdText;

    public final ConstraintLayout firstLayout;

    public final ConstraintLayout secondLayout;

    public final ScrollView scrollView;

    public final CheckBox firstCheckBox;

    public final CheckBox secondCheckBox;

    /**
     * startGuideline and endGuideline share a type, as do firstDivider and secondDivider, so their
     * argument order matters too.
     */
    public final Guideline startGuideline;

    public final Button nextButton;

    public final Guideline endGuideline;

    public final MjpkiTextView bodyText;

    public final View firstDivider;

    public final NestedWebView webView;

    public final View secondDivider;

    public final MjpkiTextView footerText;

    /**
     * This class never writes this field, so it stays null unless a subclass assigns it.
     */
    protected IssueTargetViewModel viewModel;

    protected WebViewContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    MjpkiTextViewWithHelpIcon titleHelpText,
                                    MjpkiTextViewAfterHelpIcon titleAfterHelpText,
                                    MjpkiTextViewWithHelpIcon secondHelpText, MjpkiTextViewAfterHelpIcon
                                            secondAfterHelpText, CheckBox agreeCheckBox, MjpkiTextView firstText,
                                    MjpkiTextView secondText, MjpkiTextView thirdText,
                                    ConstraintLayout firstLayout, ConstraintLayout secondLayout, ScrollView scrollView,
                                    CheckBox firstCheckBox, CheckBox secondCheckBox, Guideline startGuideline,
                                    Button nextButton, Guideline endGuideline, MjpkiTextView bodyText,
                                    View firstDivider, NestedWebView webView, View secondDivider, MjpkiTextView footerText) {
        // _localFieldCount sizes the parent's table of observed fields; this class registers none
        // of its own.
        super(_bindingComponent, _root, _localFieldCount);
        // Each argument is stored as is, with no null check, so a null argument leaves a null
        // field.
        this.titleHelpText = titleHelpText;
        this.titleAfterHelpText = titleAfterHelpText;
        this.secondHelpText = secondHelpText;
        this.secondAfterHelpText = secondAfterHelpText;
        this.agreeCheckBox = agreeCheckBox;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.scrollView = scrollView;
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.startGuideline = startGuideline;
        this.nextButton = nextButton;
        this.endGuideline = endGuideline;
        this.bodyText = bodyText;
        this.firstDivider = firstDivider;
        this.webView = webView;
        this.secondDivider = secondDivider;
        this.footerText = footerText;
    }

    /**
     * Left to a subclass; nothing in this class assigns viewModel.
     */
    public abstract void setViewModel(IssueTargetViewModel viewModel);

    /**
     * Returns null until a subclass has assigned viewModel.
     */
    public IssueTargetViewModel getViewModel() {
        return viewModel;
    }
}
