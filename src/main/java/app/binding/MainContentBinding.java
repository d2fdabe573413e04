/*
 * Declares the view fields shared by content screens built from icons, rows and several text
 * views. CoordinatorContentBinding fills them from its mapped array. Each field is final and
 * assigned once in the constructor, so it refers to the same view for the binding's whole life.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class MainContentBinding extends ViewDataBinding {
    public final ConstraintLayout bodyLayout;

    public final ConstraintLayout contentLayout;

    public final ImageView iconImage;

    public final ConstraintLayout iconLayout;

    public final LinearLayout itemContainer;

    public final TextView detailText;

    public final ConstraintLayout rowLayout;

    public final TextView labelText;

    public final TextView valueText;

    public final TextView titleText;

    public final TextView bodyText;

    public final TextView captionText;

    public final TextView noteText;

    public final TextView messageText;

    public final TextView footerText;

    /**
     * Parameters come in a fixed order that CoordinatorContentBinding follows slot by slot; for
     * example, bodyLayout is slot 4 and itemContainer is slot 1. Reordering them here without
     * updating that call would swap views of the same type without a compile error, most easily
     * among the TextViews.
     */
    protected MainContentBinding(Object obj, View view, int i, ConstraintLayout bodyLayout, ConstraintLayout contentLayout, ImageView iconImage, ConstraintLayout iconLayout, LinearLayout itemContainer, TextView detailText, ConstraintLayout rowLayout, TextView labelText, TextView valueText, TextView titleText, TextView bodyText, TextView captionText, TextView noteText, TextView messageText, TextView footerText) {
        super(obj, view, i);
        this.bodyLayout = bodyLayout;
        this.contentLayout = contentLayout;
        this.iconImage = iconImage;
        this.iconLayout = iconLayout;
        this.itemContainer = itemContainer;
        this.detailText = detailText;
        this.rowLayout = rowLayout;
        this.labelText = labelText;
        this.valueText = valueText;
        this.titleText = titleText;
        this.bodyText = bodyText;
        this.captionText = captionText;
        this.noteText = noteText;
        this.messageText = messageText;
        this.footerText = footerText;
    }
}
