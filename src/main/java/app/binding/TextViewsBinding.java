/*
 * Exposes the views of a text-heavy scrolling screen as public final fields, assigned once by the
 * protected constructor that a subclass calls after passing the component, root and field count to
 * ViewDataBinding. Many fields share the MjpkiTextView type, so the constructor's parameter order
 * is what ties each view to its field. No view model or other state is declared.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterBullet;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterInfoIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithInfoIcon;

public abstract class TextViewsBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ConstraintLayout buttonLayout;
    /**
     * Paired by type with infoIconText: that one is MjpkiTextViewWithInfoIcon and this one
     * MjpkiTextViewAfterInfoIcon, so the compiler rejects swapping the two at the constructor.
     */
    @NonNull
    public final MjpkiTextViewAfterInfoIcon afterInfoIconText;
    @NonNull
    public final MjpkiTextView bottomText;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final MjpkiTextView detailText;
    @NonNull
    public final View divider;
    @NonNull
    public final Guideline endGuideline;
    @NonNull
    public final MjpkiTextView extraText;
    /**
     * firstBulletText and secondBulletText share the MjpkiTextViewAfterBullet type, so unlike the
     * info-icon pair an argument swap between them compiles.
     */
    @NonNull
    public final MjpkiTextViewAfterBullet firstBulletText;
    @NonNull
    public final ConstraintLayout footerLayout;
    @NonNull
    public final MjpkiTextViewWithInfoIcon infoIconText;
    @NonNull
    public final MjpkiTextView labelText;
    @NonNull
    public final MjpkiTextView linkText;
    @NonNull
    public final MjpkiTextView messageText;
    @NonNull
    public final MjpkiTextView noticeText;
    @NonNull
    public final Button okButton;
    @NonNull
    public final MjpkiTextViewAfterBullet secondBulletText;
    /**
     * A NestedScrollView, so code that handles the scroll container must use the androidx type
     * rather than the platform ScrollView.
     */
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final MjpkiTextView subtitleText;
    @NonNull
    public final Guideline startGuideline;
    @NonNull
    public final MjpkiTextView titleText;
    @NonNull
    public final MjpkiTextView valueText;
    @NonNull
    public final MjpkiTextView warningText;

    /**
     * Two parameters are stored under different names: messageLayout goes to contentLayout and
     * okButtonLayout goes to buttonLayout. The rest match by name, and parameter order differs
     * from field order, so a caller must follow this signature.
     */
    protected TextViewsBinding(Object bindingComponent, View root, int localFieldCount
                                    , MjpkiTextView titleText, MjpkiTextView subtitleText, MjpkiTextView messageText, ConstraintLayout messageLayout, MjpkiTextViewAfterBullet firstBulletText, MjpkiTextViewAfterBullet secondBulletText, MjpkiTextViewWithInfoIcon infoIconText, MjpkiTextViewAfterInfoIcon afterInfoIconText, MjpkiTextView noticeText
                                    , ConstraintLayout okButtonLayout, ConstraintLayout footerLayout
                                    , NestedScrollView scrollView, MjpkiTextView bottomText, Button okButton
                                    , Guideline startGuideline, MjpkiTextView labelText, Guideline endGuideline, MjpkiTextView valueText, MjpkiTextView detailText, MjpkiTextView extraText, View divider, MjpkiTextView linkText
                                    , MjpkiTextView warningText) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.messageText = messageText;
        // Field and parameter names differ here, so a search for messageLayout will not find the
        // field.
        this.contentLayout = messageLayout;
        this.firstBulletText = firstBulletText;
        this.secondBulletText = secondBulletText;
        this.infoIconText = infoIconText;
        this.afterInfoIconText = afterInfoIconText;
        this.noticeText = noticeText;
        this.buttonLayout = okButtonLayout;
        this.footerLayout = footerLayout;
        this.scrollView = scrollView;
        this.bottomText = bottomText;
        this.okButton = okButton;
        this.startGuideline = startGuideline;
        this.labelText = labelText;
        this.endGuideline = endGuideline;
        this.valueText = valueText;
        this.detailText = detailText;
        this.extraText = extraText;
        this.divider = divider;
        this.linkText = linkText;
        this.warningText = warningText;
    }

}
