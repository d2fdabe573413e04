/*
 * Declares the abstract binding for a nested-scroll layout: ten views held as public final fields,
 * among them an icon, title and footer texts, one button, two areas and two guidelines. The single
 * constructor forwards the binding component, root and local field count to ViewDataBinding and
 * then stores each view once, so the fields never change after construction.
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

/**
 * Base binding for a nested-scroll layout with an icon, one action button, top and bottom areas,
 * guidelines, a divider and a footer text.
 */
public abstract class JpkiFragmentProcessCompleteM0101Fa15Binding extends ViewDataBinding {
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final MjpkiTextView titleText;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final View dividerView;

  @NonNull
  public final MjpkiTextView footerText;

  /**
   * The NestedScrollView is used in place of a plain ScrollView, so scrolling can take part in
   * nested scrolling with parents that support it.
   */
  protected JpkiFragmentProcessCompleteM0101Fa15Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconImage, Button actionButton, ConstraintLayout topLayout,
      ConstraintLayout bottomLayout, NestedScrollView scrollView, Guideline topGuideline,
      MjpkiTextView titleText, Guideline bottomGuideline, View dividerView,
      MjpkiTextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    // The same-typed pairs, topLayout and bottomLayout, topGuideline and bottomGuideline, and
    // titleText and footerText, are matched to their fields only by parameter name.
    this.iconImage = iconImage;
    this.actionButton = actionButton;
    this.topLayout = topLayout;
    this.bottomLayout = bottomLayout;
    this.scrollView = scrollView;
    this.topGuideline = topGuideline;
    this.titleText = titleText;
    this.bottomGuideline = bottomGuideline;
    this.dividerView = dividerView;
    this.footerText = footerText;
  }
}
