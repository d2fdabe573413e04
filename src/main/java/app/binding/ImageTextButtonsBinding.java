/*
 * Gives typed access to a layout made of an icon, a title, a subtitle, a message and a positive
 * and a negative button. There is no view model or setter, so callers set the content of each view
 * directly through the public final fields once the subclass has built the binding.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ImageTextButtonsBinding extends ViewDataBinding {
    
    
    @NonNull
    public final ImageView iconImage;
    
    
    @NonNull
    public final TextView titleText;
    
    
    @NonNull
    public final TextView subtitleText;
    
    
    @NonNull
    public final Button positiveButton;
    
    
    @NonNull
    public final Button negativeButton;
    
    
    @NonNull
    public final TextView messageText;
    
    

    /**
     * Each view argument is stored in the field of the same name with no null check, after the
     * base constructor has run as Java requires.
     */
    protected ImageTextButtonsBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ImageView iconImage, TextView titleText,
            TextView subtitleText, Button positiveButton, Button negativeButton,
            TextView messageText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.messageText = messageText;
    }

}
