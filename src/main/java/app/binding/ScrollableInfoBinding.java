/*
 * Holds final references to the views of one data-bound layout: several text views of app-specific
 * types, a NestedScrollView, three ConstraintLayouts, two guidelines, a divider, an icon and a
 * button, all set once in the protected constructor. Among these bindings, it is the only one that
 * both keeps a view model slot and returns it through a getter. Assigning the slot is left to
 * concrete subclasses through setViewModel.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.BiometricsAvailabilityViewModel;
import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterBullet;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterInfoIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithInfoIcon;

public abstract class ScrollableInfoBinding extends ViewDataBinding {
  /**
   * Read by getViewModel, and stays null until a subclass assigns it.
   */
  protected BiometricsAvailabilityViewModel mViewModel;

  public final MjpkiTextView noteText;

  public final ConstraintLayout constraintLayout;

  public final MjpkiTextViewAfterBullet acceptText;

  public final MjpkiTextViewWithInfoIcon securityText;

  public final MjpkiTextViewAfterInfoIcon infoDetailText;

  public final MjpkiTextView soundText;

  public final ConstraintLayout contentLayout;

  public final ConstraintLayout footerLayout;

  public final NestedScrollView scrollView;

  /**
   * endGuideline and startGuideline are invisible ConstraintLayout helpers used only for
   * positioning other views.
   */
  public final Guideline endGuideline;

  public final Button acceptButton;

  public final Guideline startGuideline;

  public final View divider;

  public final MjpkiTextView titleText;

  public final ImageView securityIcon;

  protected ScrollableInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MjpkiTextView noteText, ConstraintLayout constraintLayout, MjpkiTextViewAfterBullet acceptText,
      MjpkiTextViewWithInfoIcon securityText, MjpkiTextViewAfterInfoIcon infoDetailText,
      MjpkiTextView soundText, ConstraintLayout contentLayout, ConstraintLayout footerLayout,
      NestedScrollView scrollView, Guideline endGuideline, Button acceptButton,
      Guideline startGuideline, View divider, MjpkiTextView titleText, ImageView securityIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.noteText = noteText;
    this.constraintLayout = constraintLayout;
    this.acceptText = acceptText;
    this.securityText = securityText;
    this.infoDetailText = infoDetailText;
    this.soundText = soundText;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.scrollView = scrollView;
    this.endGuideline = endGuideline;
    this.acceptButton = acceptButton;
    this.startGuideline = startGuideline;
    this.divider = divider;
    this.titleText = titleText;
    this.securityIcon = securityIcon;
  }

  /**
   * Returns the stored model directly, or null if no subclass has assigned one yet; nothing is
   * looked up or created here.
   */
  public BiometricsAvailabilityViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Implemented by concrete subclasses, and whether it also stores the model into mViewModel
   * depends on them.
   */
  public abstract void setViewModel(BiometricsAvailabilityViewModel viewModel);
}
