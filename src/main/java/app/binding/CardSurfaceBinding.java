/*
 * Exposes the views of a card-surface layout, including a nested header binding. It also holds a
 * protected view-model slot that a concrete subclass fills through setViewModel, and that subclass
 * decides what the views show.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.passport.view.cardsurfaceinformation.CardSurfaceAPCardSetViewModel;

public abstract class CardSurfaceBinding extends ViewDataBinding {
   public final ImageView badgeView;
   public final RelativeLayout contentLayout;
   public final ConstraintLayout footerLayout;
   public final ImageView closeIcon;
   public final ImageView photoView;
   /**
    * This is a binding object for an included layout rather than a plain view, so the header's own
    * views are reached through it.
    */
   public final PassportViewCardSetHeaderLayoutBinding headerBinding;
   public final TextView titleView;
   public final TextView subtitleView;
   public final TextView detailView;
   public final ImageView iconView;
   /**
    * Null until a subclass's setViewModel stores a model, so binding code that reads it has to
    * allow for null.
    */
   protected CardSurfaceAPCardSetViewModel viewModel;

   protected CardSurfaceBinding(Object bindingComponent, View root, int localFieldCount, ImageView iconView, TextView titleView, RelativeLayout contentLayout, ImageView photoView, TextView subtitleView, TextView detailView, PassportViewCardSetHeaderLayoutBinding headerBinding, ImageView badgeView, ConstraintLayout footerLayout, ImageView closeIcon) {
      super(bindingComponent, root, localFieldCount);
      this.iconView = iconView;
      this.titleView = titleView;
      this.contentLayout = contentLayout;
      this.photoView = photoView;
      this.subtitleView = subtitleView;
      this.detailView = detailView;
      this.headerBinding = headerBinding;
      this.badgeView = badgeView;
      this.footerLayout = footerLayout;
      this.closeIcon = closeIcon;
   }

   /**
    * Abstract so that the concrete binding, which knows which views depend on the model, decides
    * what to refresh when a model is set.
    */
   public abstract void setViewModel(CardSurfaceAPCardSetViewModel viewModel);
}
