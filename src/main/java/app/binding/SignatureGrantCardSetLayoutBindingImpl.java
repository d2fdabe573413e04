/*
 * Binds the card setup screen to SignatureGrantCardSetViewModel. cardLabel shows a prompt string
 * while the model's resultData LiveData holds null, and a done string once it holds a
 * CardSetStatus. executeBindings reads resultData and registers it in observed slot 0, so later
 * value changes come back through onFieldChange. The included header binding sits in slot 1 and is
 * invalidated and rebound together with this one.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import jp.go.fentaro.passport.view.signaturegrant.SignatureGrantCardSetViewModel;

import androidx.databinding.adapters.TextViewBindingAdapter;

import app.apdu2.CardSetStatus;
import jp.go.fentaro.mpa.R;

public class SignatureGrantCardSetLayoutBindingImpl extends SignatureGrantCardSetLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final CoordinatorLayout coordinatorLayout;
    @NonNull
    private final LinearLayout contentLayout;
    /**
     * Bits: 1 means resultData changed, 2 means the header changed, 4 means the view model was
     * replaced and 8 means a full invalidate. The field starts at -1 until the constructor's
     * invalidateAll sets it to 8.
     */
    private long dirtyFlags = -1L;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        // The array has 12 slots: the root in 0, contentLayout in 1, cardLabel in 2, the header
        // include in 3 and the ids in 4 to 11. Slot 1 contains the one include, whose binding goes
        // in slot 3. cardLabel has no id entry; it is a bound view, which is why its tag is
        // cleared below.
        sIncludes.setIncludes(1, new String[]{"passport_view_card_set_header_layout"}, new int[]{3}, new int[]{R.layout.passport_view_card_set_header_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card_container, 4);
        sViewsWithIds.put(R.id.card_badge, 5);
        sViewsWithIds.put(R.id.card_arrow, 6);
        sViewsWithIds.put(R.id.card_image_2, 7);
        sViewsWithIds.put(R.id.card_subtitle, 8);
        sViewsWithIds.put(R.id.header_layout, 9);
        sViewsWithIds.put(R.id.card_icon_2, 10);
        sViewsWithIds.put(R.id.card_title, 11);
    }

    public SignatureGrantCardSetLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private SignatureGrantCardSetLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 reserves two observed slots: 0 for resultData and 1 for the header binding.
        super(bindingComponent, root, 2
                , (RelativeLayout) bindings[9]
                , (ImageView) bindings[10]
                , (TextView) bindings[11]
                , (ImageView) bindings[7]
                , (TextView) bindings[8]
                , (PassportViewCardSetHeaderLayoutBinding) bindings[3]
                , (TextView) bindings[2]
                , (ImageView) bindings[5]
                , (ConstraintLayout) bindings[4]
                , (ImageView) bindings[6]
        );
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        // Makes the header binding a child of this one, so a rebind request from the header is
        // routed through this binding.
        setContainedBinding(this.headerBinding);
        this.cardLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets bit 2 when the header reports field id 0, the library's id for all properties, and
     * returns true so a rebind is scheduled. Any other field id is ignored.
     */
    private boolean onChangeHeader(PassportViewCardSetHeaderLayoutBinding Header, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L << 1;
            }
            return true;
        }
        return false;
    }

    /**
     * A resultData value change arrives as field id 0 and sets bit 1. That bit lies inside the
     * mask 13 used by executeBindings, so the label is recomputed.
     */
    private boolean onChangeData(LiveData<CardSetStatus> Data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L << 0;
            }
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so earlier bits are replaced. The header is then
            // invalidated as well, so both rebind in the next pass.
            dirtyFlags = 1L << 3;
        }
        headerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeData((LiveData<CardSetStatus>) object, fieldId);
            case 1:
                return onChangeHeader((PassportViewCardSetHeaderLayoutBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        headerBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(@Nullable SignatureGrantCardSetViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 4 is inside mask 13, so the next executeBindings rereads resultData from the new
            // model.
            dirtyFlags |= 1L << 2;
        }
        // 11 is this binding's property id for the view model. Notifying it lets observers of this
        // binding react to the swap.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are read and cleared under the lock. A change arriving later in this method
        // sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String titleAndroidStringInt = null;
        SignatureGrantCardSetViewModel viewModel = this.viewModel;
        LiveData<CardSetStatus> data = null;
        CardSetStatus dataGetValueViewModel = null;

        // 13 covers bits 1, 4 and 8; a change that only touches the header (bit 2) skips this
        // block.
        if ((dirtyFlags & 13L) != 0) {

            if (viewModel != null) {
                // read viewModel.resultData
                data = viewModel.getResultData();
            }
            // This runs even when data is null, which drops any earlier registration in slot 0;
            // with a new model, it switches observation to that model's resultData.
            updateLiveDataRegistration(0, data);


            if (data != null) {
                // read viewModel.resultData.getValue()
                dataGetValueViewModel = data.getValue();
            }


            // read viewModel.resultData.getValue() == null
            boolean dataGetValueViewModelNull = (dataGetValueViewModel) == (null);
            if ((dirtyFlags & 13L) != 0) {
                // For example, with no view model, data stays null, the value is null and
                // cardLabel gets the prompt string. Once resultData holds a status, bit 1 fires
                // and the done string replaces it.
                if (dataGetValueViewModelNull) {
                    dirtyFlags |= 32L;
                } else {
                    dirtyFlags |= 16L;
                }
            }


            // read viewModel.resultData.getValue() == null ? 2131887896 : 2131887895
            titleAndroidStringInt = (dataGetValueViewModelNull) ?
                    cardLabel.getResources().getString(R.string.signature_grant_card_set_prompt) :
                    cardLabel.getResources().getString(R.string.signature_grant_card_read_done);

        }
        if ((dirtyFlags & 13L) != 0) {
            TextViewBindingAdapter.setText(this.cardLabel, titleAndroidStringInt);
        }
        // Runs the header's pending bindings in the same pass, whether or not this binding's own
        // flags were set.
        ViewDataBinding.executeBindingsOn(this.headerBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The included header counts too, so a pending header change keeps this binding pending.
        if (this.headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            // A value of another type fails the cast with ClassCastException; any other id returns
            // false and leaves the binding unchanged.
            case 11 :
                setViewModel((SignatureGrantCardSetViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
}
