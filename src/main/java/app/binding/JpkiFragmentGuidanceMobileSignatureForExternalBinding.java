/*
 * Declares the abstract binding that holds the thirteen views of a scrolling layout as public
 * final fields: three texts, top and bottom areas, two guidelines, a divider, a button and two
 * more plain views. A subclass supplies every view through the single constructor, which passes
 * the binding component, root and local field count up to ViewDataBinding before storing the
 * views.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;

/**
 * Base binding for a scrolling layout with a top and a bottom area, guidelines, a divider, one
 * action button and a footer text.
 */
public abstract class JpkiFragmentGuidanceMobileSignatureForExternalBinding extends ViewDataBinding {
  @NonNull
  public final MjpkiTextView titleText;

  @NonNull
  public final MjpkiTextView subtitleText;

  @NonNull
  public final MjpkiTextView messageText;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final View dividerView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final Guideline bottomGuideline;

  /**
   * firstView and secondView are typed only as View, so any view subclass is accepted in their
   * positions.
   */
  @NonNull
  public final View firstView;

  @NonNull
  public final View secondView;

  @NonNull
  public final MjpkiTextView footerText;

  /**
   * Many parameters share a type, such as the three MjpkiTextView and the two Guideline, so a
   * swapped argument still compiles and binds the wrong view.
   */
  protected JpkiFragmentGuidanceMobileSignatureForExternalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MjpkiTextView titleText, MjpkiTextView subtitleText, MjpkiTextView messageText,
      ConstraintLayout topLayout, ConstraintLayout bottomLayout, ScrollView scrollView,
      Guideline topGuideline, View dividerView, Button actionButton,
      Guideline bottomGuideline, View firstView, View secondView, MjpkiTextView footerText) {
    // The base class receives the root and the local field count; every field below is set exactly
    // once and never changes.
    super(_bindingComponent, _root, _localFieldCount);
    // Nothing here checks for null, so the @NonNull annotations hold only if the subclass passes
    // real views.
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.messageText = messageText;
    this.topLayout = topLayout;
    this.bottomLayout = bottomLayout;
    this.scrollView = scrollView;
    this.topGuideline = topGuideline;
    this.dividerView = dividerView;
    this.actionButton = actionButton;
    this.bottomGuideline = bottomGuideline;
    this.firstView = firstView;
    this.secondView = secondView;
    this.footerText = footerText;
  }
}
