/*
 * Holds typed references to a scrolling screen's views: a logo, title and footer text, one action
 * button, two guidelines, two constraint layouts, a NestedScrollView and a divider. No view model
 * is declared. Any binding is left to a subclass, and the constructor only stores the views.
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

public abstract class ScrollLayoutBinding extends ViewDataBinding {
   public final Button actionButton;
   public final ImageView logoImage;
   public final Guideline topGuideline;
   public final Guideline bottomGuideline;
   public final ConstraintLayout primaryLayout;
   public final ConstraintLayout secondaryLayout;
   public final NestedScrollView scrollView;
   public final MjpkiTextView footerView;
   public final MjpkiTextView titleView;
   public final View dividerView;

   /**
    * Arguments follow layout order. The two Guidelines and the two ConstraintLayouts share types,
    * so swapping either pair compiles but binds the wrong view.
    */
   protected ScrollLayoutBinding(Object bindingComponent, View root, int localFieldCount, ImageView logoImage, ConstraintLayout primaryLayout, ConstraintLayout secondaryLayout, NestedScrollView scrollView, Guideline topGuideline, MjpkiTextView titleView, Button actionButton, Guideline bottomGuideline, View dividerView, MjpkiTextView footerView) {
      super(bindingComponent, root, localFieldCount);
      this.logoImage = logoImage;
      this.primaryLayout = primaryLayout;
      this.secondaryLayout = secondaryLayout;
      this.scrollView = scrollView;
      this.topGuideline = topGuideline;
      this.titleView = titleView;
      this.actionButton = actionButton;
      this.bottomGuideline = bottomGuideline;
      this.dividerView = dividerView;
      this.footerView = footerView;
   }
}
