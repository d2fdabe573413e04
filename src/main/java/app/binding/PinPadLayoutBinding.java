/*
 * Holds the views of a PIN pad screen: seven buttons, five images and a PIN status text passed in
 * by a subclass. It also holds five header views that the constructor looks up itself by id in the
 * root. Nine int digit fields sit beside the abstract setters setDigit1 to setDigit9, so
 * subclasses decide how each digit is stored and shown.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PinPadLayoutBinding extends ViewDataBinding {
    @NonNull
    public final Button firstButton;
    @NonNull
    public final ImageView firstImage;
    @NonNull
    public final Button secondButton;
    @NonNull
    public final Button thirdButton;
    @NonNull
    public final Button fourthButton;
    @NonNull
    public final ImageView secondImage;
    @NonNull
    public final Button fifthButton;
    @NonNull
    public final ImageView thirdImage;
    @NonNull
    public final Button sixthButton;
    @NonNull
    public final ImageView fourthImage;
    @NonNull
    public final Button seventhButton;
    @NonNull
    public final ImageView fifthImage;
    @NonNull
    public final TextView pinStatusText;
    /** Header buttons the screens that include this layout read; looked up by id in the root. */
    public final View backButton;
    public final View closeButton;
    public final View closeIcon;
    public final View retakeButton;
    public final View cardLabel;
    /**
     * The digit values start at 0, the Java int default, and change only through subclass code;
     * nothing in this class reads them.
     */
    protected int digit1;
    protected int digit2;
    protected int digit3;
    protected int digit4;
    protected int digit5;
    protected int digit6;
    protected int digit7;
    protected int digit8;
    protected int digit9;

    protected PinPadLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, Button firstButton, ImageView firstImage, Button secondButton, Button thirdButton, Button fourthButton, ImageView secondImage, Button fifthButton, ImageView thirdImage, Button sixthButton, ImageView fourthImage, Button seventhButton, ImageView fifthImage, TextView pinStatusText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
        this.firstImage = firstImage;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.secondImage = secondImage;
        this.fifthButton = fifthButton;
        this.thirdImage = thirdImage;
        this.sixthButton = sixthButton;
        this.fourthImage = fourthImage;
        this.seventhButton = seventhButton;
        this.fifthImage = fifthImage;
        this.pinStatusText = pinStatusText;
        // findViewById returns null when the root has no view with that id, so these five fields,
        // unlike the ones above, carry no @NonNull and callers have to check them. The lookups run
        // once, against the tree as it is at construction, so views added later are not found.
        this.backButton = _root.findViewById(jp.go.fentaro.mpa.R.id.back_button);
        this.closeButton = _root.findViewById(jp.go.fentaro.mpa.R.id.close_button);
        this.closeIcon = _root.findViewById(jp.go.fentaro.mpa.R.id.close_icon);
        this.retakeButton = _root.findViewById(jp.go.fentaro.mpa.R.id.retake_button);
        this.cardLabel = _root.findViewById(jp.go.fentaro.mpa.R.id.card_label);
    }

    /**
     * Each setter takes a plain int, with no range check at this level.
     */
    public abstract void setDigit1(int digit);

    public abstract void setDigit2(int digit);

    public abstract void setDigit3(int digit);

    public abstract void setDigit4(int digit);

    public abstract void setDigit5(int digit);

    public abstract void setDigit6(int digit);

    public abstract void setDigit7(int digit);

    public abstract void setDigit8(int digit);

    public abstract void setDigit9(int digit);
}
