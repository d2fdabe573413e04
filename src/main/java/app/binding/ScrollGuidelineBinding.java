/*
 * Holds final references to one data-bound layout's views: an icon, title and message texts, a
 * button, two guidelines, two ConstraintLayouts and a NestedScrollView, each set once in the
 * protected constructor. It has the same fields as GuidelineTextBinding plus the scroll view and
 * the two layouts, and like it, it has no view model.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;

public abstract class ScrollGuidelineBinding extends ViewDataBinding {
  public final ImageView guideline2Icon;

  public final ConstraintLayout constraintLayout;

  public final ConstraintLayout contentLayout;

  /**
   * NestedScrollView is the AndroidX scroll container that takes part in nested scrolling with its
   * parent and children.
   */
  public final NestedScrollView nested;

  public final Guideline bottomGuideline;

  public final MjpkiTextView guideline2Message;

  public final Button guideline2Button;

  public final Guideline topGuideline;

  public final View guideline2;

  public final MjpkiTextView guideline2TitleText;

  protected ScrollGuidelineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView guideline2Icon, ConstraintLayout constraintLayout, ConstraintLayout contentLayout,
      NestedScrollView nested, Guideline bottomGuideline, MjpkiTextView guideline2Message,
      Button guideline2Button, Guideline topGuideline, View guideline2,
      MjpkiTextView guideline2TitleText) {
    // Only stores references; no listeners or data are bound here.
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline2Icon = guideline2Icon;
    this.constraintLayout = constraintLayout;
    this.contentLayout = contentLayout;
    this.nested = nested;
    this.bottomGuideline = bottomGuideline;
    this.guideline2Message = guideline2Message;
    this.guideline2Button = guideline2Button;
    this.topGuideline = topGuideline;
    this.guideline2 = guideline2;
    this.guideline2TitleText = guideline2TitleText;
  }
}
