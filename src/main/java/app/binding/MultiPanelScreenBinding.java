/*
 * Holds thirty-one parts of a multi-section screen as public fields. They are ConstraintLayout
 * sections, MjpkiTextView labels, Buttons, Guidelines, divider Views, an ImageView, a
 * NestedScrollView and the nested TwoTextLayoutBinding of an included toolbar. The constructor
 * stores each reference as given, and setVariable rejects every id, so the class binds no data and
 * callers read and update the views directly.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;

abstract public class MultiPanelScreenBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout mainLayout;
    @NonNull
    public final MjpkiTextView titleText;
    @NonNull
    public final View headerDivider;
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final ConstraintLayout bodyLayout;
    /**
     * A NestedScrollView rather than a plain ScrollView, so it takes part in nested scrolling with
     * scrolling children and parents.
     */
    @NonNull
    public final NestedScrollView scrollView;
    /**
     * A binding object rather than a View, and the only member here that is not a View; the
     * toolbar's own views are reached through its fields.
     */
    @NonNull
    public final TwoTextLayoutBinding toolbarBinding;
    @NonNull
    public final Button firstButton;
    @NonNull
    public final Guideline centerGuideline;
    @NonNull
    public final Button secondButton;
    @NonNull
    public final View footerDivider;
    @NonNull
    public final Button thirdButton;
    @NonNull
    public final ConstraintLayout buttonLayout;
    @NonNull
    public final ConstraintLayout statusLayout;
    @NonNull
    public final MjpkiTextView statusText;
    @NonNull
    public final ConstraintLayout detailLayout;
    @NonNull
    public final MjpkiTextView detailText;
    @NonNull
    public final ConstraintLayout noticeLayout;
    @NonNull
    public final ImageView noticeIcon;
    @NonNull
    public final MjpkiTextView noticeText;
    @NonNull
    public final MjpkiTextView noticeSubText;
    @NonNull
    public final Guideline leadingGuideline;
    @NonNull
    public final ConstraintLayout leftPanel;
    @NonNull
    public final ConstraintLayout rightPanel;
    @NonNull
    public final MjpkiTextView rightTitleText;
    @NonNull
    public final Button rightButton;
    @NonNull
    public final View rightDivider;
    @NonNull
    public final ConstraintLayout extraLayout;
    @NonNull
    public final MjpkiTextView extraTitleText;
    @NonNull
    public final MjpkiTextView extraDetailText;
    @NonNull
    public final ConstraintLayout footerLayout;

    /**
     * Arguments map to fields by position alone. Types repeat heavily: eleven ConstraintLayouts,
     * eight MjpkiTextViews, four Buttons, three plain Views and two Guidelines. A reordered call
     * site therefore compiles and quietly wires the wrong view; for example, swapping the
     * firstButton and secondButton arguments makes code that changes firstButton act on the other
     * button.
     */
    protected MultiPanelScreenBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout mainLayout
        , MjpkiTextView titleText
        , View headerDivider
        , ConstraintLayout headerLayout
        , ConstraintLayout bodyLayout
        , NestedScrollView scrollView
        , TwoTextLayoutBinding toolbarBinding
        , Button firstButton
        , Guideline centerGuideline
        , Button secondButton
        , View footerDivider
        , Button thirdButton
        , ConstraintLayout buttonLayout
        , ConstraintLayout statusLayout
        , MjpkiTextView statusText
        , ConstraintLayout detailLayout
        , MjpkiTextView detailText
        , ConstraintLayout noticeLayout
        , ImageView noticeIcon
        , MjpkiTextView noticeText
        , MjpkiTextView noticeSubText
        , Guideline leadingGuideline
        , ConstraintLayout leftPanel
        , ConstraintLayout rightPanel
        , MjpkiTextView rightTitleText
        , Button rightButton
        , View rightDivider
        , ConstraintLayout extraLayout
        , MjpkiTextView extraTitleText
        , MjpkiTextView extraDetailText
        , ConstraintLayout footerLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mainLayout = mainLayout;
        this.titleText = titleText;
        this.headerDivider = headerDivider;
        this.headerLayout = headerLayout;
        this.bodyLayout = bodyLayout;
        this.scrollView = scrollView;
        this.toolbarBinding = toolbarBinding;
        this.firstButton = firstButton;
        this.centerGuideline = centerGuideline;
        this.secondButton = secondButton;
        this.footerDivider = footerDivider;
        this.thirdButton = thirdButton;
        this.buttonLayout = buttonLayout;
        this.statusLayout = statusLayout;
        this.statusText = statusText;
        this.detailLayout = detailLayout;
        this.detailText = detailText;
        this.noticeLayout = noticeLayout;
        this.noticeIcon = noticeIcon;
        this.noticeText = noticeText;
        this.noticeSubText = noticeSubText;
        this.leadingGuideline = leadingGuideline;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.rightTitleText = rightTitleText;
        this.rightButton = rightButton;
        this.rightDivider = rightDivider;
        this.extraLayout = extraLayout;
        this.extraTitleText = extraTitleText;
        this.extraDetailText = extraDetailText;
        this.footerLayout = footerLayout;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
