/*
 * Gives screen code typed, final references to a layout's title and message text views, its two
 * buttons and its two guidelines, so none of them has to be looked up by id. The fields are set
 * once, in the constructor, after ViewDataBinding has been set up with the component, root and
 * observable field count.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;

public abstract class ButtonsGuidelineBinding extends ViewDataBinding {
  @NonNull
  public final MjpkiTextView titleText;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final MjpkiTextView messageText;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Guideline endGuideline;

  protected ButtonsGuidelineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MjpkiTextView titleText, Button firstButton, Button secondButton, MjpkiTextView messageText,
      Guideline startGuideline, Guideline endGuideline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.messageText = messageText;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
  }
}
