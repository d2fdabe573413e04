/*
 * Binds nine int values onto the PIN pad views: each typed setter stores its value, sets one dirty
 * bit and requests a rebind, and executeBindings later pushes only the dirty values to the views.
 * Seven values are View visibility constants for the seven buttons, five of which share theirs
 * with an image; the other two give pinStatusText its text, as a resource id, and its colour. The
 * dirty word is read and cleared under the instance lock, so a bit set during binding is kept for
 * the next pass. Each pass also shows or hides the header controls by whether they have click
 * listeners.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the PIN pad layout: nine int variables drive visibility of the seven buttons (five
 * with their image) and the text and colour of titleText.
 */
public class ControlPanelBinding extends PinPadLayoutBinding {

    /**
     * With no included layouts and no id table, all 14 slots are filled from the layout's binding
     * tags.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds = null;
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // one bit per variable, 0x200 requests a full rebind
    private long dirtyFlags = -1L;

    public ControlPanelBinding(DataBindingComponent bindingComponent, View root) {
        // 14 slots: index 0 is the root, 1 to 13 are the views cast in the next constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, includedLayouts, viewsWithIds));
    }

    private ControlPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 declares no observable fields to track, matching onFieldChange, which always
        // returns false.
        super(bindingComponent, root, 0,
                (Button) bindings[4],
                (ImageView) bindings[3],
                (Button) bindings[2],
                (Button) bindings[1],
                (Button) bindings[13],
                (ImageView) bindings[12],
                (Button) bindings[8],
                (ImageView) bindings[7],
                (Button) bindings[6],
                (ImageView) bindings[5],
                (Button) bindings[11],
                (ImageView) bindings[10],
                (TextView) bindings[9]);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Mapping is done, so the binding tags are cleared from each view.
        this.rootLayout.setTag(null);
        this.firstButton.setTag(null);
        this.firstImage.setTag(null);
        this.secondButton.setTag(null);
        this.thirdButton.setTag(null);
        this.fourthButton.setTag(null);
        this.secondImage.setTag(null);
        this.fifthButton.setTag(null);
        this.thirdImage.setTag(null);
        this.sixthButton.setTag(null);
        this.fourthImage.setTag(null);
        this.seventhButton.setTag(null);
        this.fifthImage.setTag(null);
        this.pinStatusText.setTag(null);
        // Tags the root with this binding so binding lookups from the root view find it.
        setRootTag(root);
        // Marks everything dirty so the first pass applies all nine values, including zeros of
        // values never set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x200 is in every mask in executeBindings, so this single bit makes all nine
            // branches run; earlier bits need not be kept.
            dirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from any setter call until executeBindings takes and clears the flags.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setDigit1(int Digit1) {
        // Stored in digit5, read into visible1 under bit 0x8, so this value drives firstButton and
        // firstImage.
        this.digit5 = Digit1;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setDigit2(int Digit2) {
        // Read into visible2 under 0x2; drives secondButton only.
        this.digit6 = Digit2;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setDigit3(int Digit3) {
        // Read into visible17 under 0x1; drives fourthButton and secondImage.
        this.digit4 = Digit3;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setDigit4(int Digit4) {
        // Read into visible12 under 0x20; becomes pinStatusText's text colour.
        this.digit3 = Digit4;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setDigit5(int Digit5) {
        // Read into visible13 under 0x10; becomes pinStatusText's text resource id.
        this.digit2 = Digit5;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setDigit6(int Digit6) {
        // Read into visible5 under 0x40; drives thirdButton only.
        this.digit1 = Digit6;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setDigit7(int Digit7) {
        // Read into visible14 under 0x80; drives fifthButton and thirdImage.
        this.digit9 = Digit7;
        synchronized (this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setDigit8(int Digit8) {
        // Read into visible3 under 0x4; drives sixthButton and fourthImage.
        this.digit8 = Digit8;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setDigit9(int Digit9) {
        // Read into visible6 under 0x100; drives seventhButton and fifthImage.
        this.digit7 = Digit9;
        synchronized (this) {
            dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step means a setter running during binding
        // sets its bit for the next pass instead of losing it.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int digit3 = this.digit4;
        int Digit1 = this.digit2;
        int Digit4 = this.digit3;
        int Digit5 = this.digit9;
        int digit6 = this.digit1;
        int digit8 = this.digit8;
        int digit9 = this.digit7;
        int digit10 = this.digit5;
        int digit11 = this.digit6;
        // Each mask pairs one value's bit with 0x200, so a branch runs when that value changed or
        // on a full rebind; after only setDigit2, just 0x202 is non-zero and only secondButton is
        // touched.
        long dirtyFlagsTmp0 = (dirtyFlags & 0x201L);
        long dirtyFlagsTmp1 = (dirtyFlags & 0x202L);
        long dirtyFlagsTmp2 = (dirtyFlags & 0x204L);
        long dirtyFlagsTmp3 = (dirtyFlags & 0x210L);
        long dirtyFlagsTmp4 = (dirtyFlags & 0x220L);
        long dirtyFlagsTmp5 = (dirtyFlags & 0x240L);
        long dirtyFlagsTmp6 = (dirtyFlags & 0x280L);
        long dirtyFlagsTmp7 = (dirtyFlags & 0x300L);
        long dirtyFlagsTmp8 = (dirtyFlags & 0x208L);
        int visible1 = digit10;
        int visible2 = digit11;
        int visible3 = digit8;
        int visible5 = digit6;
        int visible6 = digit9;
        int visible12 = Digit4;
        int visible13 = Digit1;
        int visible14 = Digit5;
        int visible17 = digit3;
        if (dirtyFlagsTmp8 != 0) {
            // Visibility ints are View constants: 0 VISIBLE, 4 INVISIBLE, 8 GONE.
            this.firstButton.setVisibility(visible1);
            this.firstImage.setVisibility(visible1);
        }
        if (dirtyFlagsTmp1 != 0) {
            this.secondButton.setVisibility(visible2);
        }
        if (dirtyFlagsTmp0 != 0) {
            this.fourthButton.setVisibility(visible17);
            this.secondImage.setVisibility(visible17);
        }
        if (dirtyFlagsTmp6 != 0) {
            this.fifthButton.setVisibility(visible14);
            this.thirdImage.setVisibility(visible14);
        }
        if (dirtyFlagsTmp2 != 0) {
            this.sixthButton.setVisibility(visible3);
            this.fourthImage.setVisibility(visible3);
        }
        if (dirtyFlagsTmp7 != 0) {
            this.seventhButton.setVisibility(visible6);
            this.fifthImage.setVisibility(visible6);
        }
        if (dirtyFlagsTmp3 != 0) {
            // setText(int) treats the value as a string resource id, not a number to display.
            this.pinStatusText.setText(visible13);
        }
        if (dirtyFlagsTmp4 != 0) {
            // setTextColor(int) takes a colour value.
            this.pinStatusText.setTextColor(visible12);
        }
        if (dirtyFlagsTmp5 != 0) {
            this.thirdButton.setVisibility(visible5);
        }
        // The header's controls show on the screens that use them (the screen sets their click).
        for (View control : new View[] {backButton, closeButton, closeIcon, retakeButton, cardLabel}) {
            // Runs on every pass regardless of dirty bits: each header control is VISIBLE only
            // when a click listener is set on it, otherwise GONE, so a listener set after a pass
            // shows its control only at the next rebind.
            control.setVisibility(control.hasOnClickListeners() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable ids are handled here; values reach this binding only through the typed
        // setters.
        return false;
    }
}
