/*
 * Keeps final references to the views of one data-bound layout: an icon, title and message texts,
 * a button and two ConstraintLayout guidelines, all set once in the protected constructor. It
 * declares no view model and no abstract setter.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;

public abstract class GuidelineTextBinding extends ViewDataBinding {
  public final ImageView guideline2Icon;

  /**
   * Guideline is a ConstraintLayout positioning helper that is never drawn, so bottomGuideline and
   * topGuideline only serve as anchors for other views.
   */
  public final Guideline bottomGuideline;

  public final MjpkiTextView guideline2Message;

  public final Button guideline2Button;

  public final Guideline topGuideline;

  public final View guideline2;

  public final MjpkiTextView guideline2TitleText;

  protected GuidelineTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView guideline2Icon, Guideline bottomGuideline, MjpkiTextView guideline2Message,
      Button guideline2Button, Guideline topGuideline, View guideline2,
      MjpkiTextView guideline2TitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline2Icon = guideline2Icon;
    this.bottomGuideline = bottomGuideline;
    this.guideline2Message = guideline2Message;
    this.guideline2Button = guideline2Button;
    this.topGuideline = topGuideline;
    this.guideline2 = guideline2;
    this.guideline2TitleText = guideline2TitleText;
  }
}
