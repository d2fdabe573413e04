/*
 * Holds final references to the views of one data-bound layout, each set once in the protected
 * constructor. These include a WebView, a TextInputEditText with a TextInputLayout, two
 * ExtendTextView texts, buttons, icons and two LinearLayouts. It declares no view model and no
 * abstract setter, so nothing beyond the view references is bound through this class.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import jp.go.fentaro.mpa.presentation.view.custom.ExtendTextView;

public abstract class WebContentBinding extends ViewDataBinding {
  public final Button backButton;

  public final TextView titleText;

  public final LinearLayout buttonLayout;

  public final ConstraintLayout constraintLayout;

  /**
   * The only WebView in these bindings; what it loads and how it is configured are decided by the
   * code that holds the binding.
   */
  public final WebView webView;

  public final ImageView deleteButton;

  public final ImageView iconImage;

  /**
   * submitMainButton is a MaterialButton while backButton is a plain Button; deleteButton and
   * iconImage are ImageViews.
   */
  public final MaterialButton submitMainButton;

  public final TextInputEditText passwordValue;

  public final TextView passwordLabel;

  public final View separatorLine;

  public final TextInputLayout submitPasswordLayout;

  /**
   * explanationText and detailExplanationText share the app's ExtendTextView type.
   */
  public final ExtendTextView explanationText;

  public final ExtendTextView detailExplanationText;

  public final TextView statusText;

  public final LinearLayout infoLayout;

  protected WebContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button backButton, TextView titleText, LinearLayout buttonLayout,
      ConstraintLayout constraintLayout, WebView webView, ImageView deleteButton,
      ImageView iconImage, MaterialButton submitMainButton, TextInputEditText passwordValue,
      TextView passwordLabel, View separatorLine, TextInputLayout submitPasswordLayout,
      ExtendTextView explanationText, ExtendTextView detailExplanationText, TextView statusText,
      LinearLayout infoLayout) {
    // Fields are only assigned; the constructor adds no listeners.
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.titleText = titleText;
    this.buttonLayout = buttonLayout;
    this.constraintLayout = constraintLayout;
    this.webView = webView;
    this.deleteButton = deleteButton;
    this.iconImage = iconImage;
    this.submitMainButton = submitMainButton;
    this.passwordValue = passwordValue;
    this.passwordLabel = passwordLabel;
    this.separatorLine = separatorLine;
    this.submitPasswordLayout = submitPasswordLayout;
    this.explanationText = explanationText;
    this.detailExplanationText = detailExplanationText;
    this.statusText = statusText;
    this.infoLayout = infoLayout;
  }
}
