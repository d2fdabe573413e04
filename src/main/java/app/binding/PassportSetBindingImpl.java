/*
 * Binds the passport set layout: views are collected into typed fields, an included header binding
 * is linked, and each binding pass reads a LiveData<Boolean> from the view model's getLoading() to
 * set firstText's status string and whether secondText is shown. Change sources record bits in
 * mDirtyFlags under synchronized(this) and request a rebind. executeBindings takes and clears the
 * bits, applies the views, then forwards the pass to the header, just as invalidation, pending
 * checks and the lifecycle owner are forwarded.
 */
package app.binding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import androidx.databinding.adapters.TextViewBindingAdapter;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.passport.view.passportset.PassportSetViewModel;

public class PassportSetBindingImpl extends PassportSetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 17 slots; the LinearLayout in slot 1 includes the header layout, whose binding goes to
        // slot 4 and is cast to PassportViewCardSetHeaderLayoutBinding.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(
            1,
            new String[] {"passport_view_card_set_header_layout"},
            new int[] {4},
            new int[] {R.layout.passport_view_card_set_header_layout});
        // Id-located views fill slots 5 to 16; slots 0 to 3 are absent here and are the views
        // whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content_layout_4, 5);
        sViewsWithIds.put(R.id.second_image, 6);
        sViewsWithIds.put(R.id.third_image, 7);
        sViewsWithIds.put(R.id.icon_image_2, 8);
        sViewsWithIds.put(R.id.title_text_5, 9);
        sViewsWithIds.put(R.id.first_layout, 10);
        sViewsWithIds.put(R.id.second_layout, 11);
        sViewsWithIds.put(R.id.first_image, 12);
        sViewsWithIds.put(R.id.third_text, 13);
        sViewsWithIds.put(R.id.card_layout_3, 14);
        sViewsWithIds.put(R.id.card_image, 15);
        sViewsWithIds.put(R.id.card_title_text_2, 16);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public PassportSetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private PassportSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the local observable field count, with the header as 0 and the LiveData as 1;
        // firstText and secondText come from slots 2 and 3.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (PassportViewCardSetHeaderLayoutBinding) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Links the header binding so its rebind requests are routed through this binding.
        setContainedBinding(header);
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x1 lies outside the 0xe mask, so a header change alone skips the text and visibility
     * updates and only reaches executeBindingsOn.
     */
    private boolean onChangeHeader(PassportViewCardSetHeaderLayoutBinding PinPadLayoutBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 lies inside the 0xe mask, so a change of the LiveData value refreshes the status
     * text and secondText visibility.
     */
    private boolean onChangeIsReady(LiveData<Boolean> isReady, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Replaces any pending bits with 0x8, which is inside the 0xe mask, and invalidates the header
     * too.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((PassportViewCardSetHeaderLayoutBinding) object, fieldId);
            case 1 :
                return onChangeIsReady((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Hands the same owner to the header so LiveData in both bindings is observed against one
     * lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        header.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public void setViewModel(@Nullable PassportSetViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Property id 11 reports the view model change before the rebind is requested.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags inside the lock, so changes arriving mid-pass set bits for
        // the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String statusText = null;
        int secondTextVisibility = 0;
        LiveData<Boolean> isReady = null;
        PassportSetViewModel viewModel = mViewModel;
        boolean isReadyValue = false;

        // 0xe covers 0x2 (LiveData value), 0x4 (view model) and 0x8 (full invalidation).
        if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                        isReady = viewModel.getLoading();
                }
            // Repoints observer slot 1 at the current LiveData, or at none when it is null, so
            // value changes reach onChangeIsReady.
            updateLiveDataRegistration(1, isReady);

                // A null value, as with no view model, unboxes to false.
                isReadyValue = ViewDataBinding.safeUnbox(isReady != null ? isReady.getValue() : null);
            if((dirtyFlags & 0xeL) != 0) {
                if(isReadyValue) {
                        dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                } else {
                        dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                }
            }

                // Example: true keeps secondTextVisibility at 0, which is View.VISIBLE, and picks
                // the ready string. False sets GONE and picks the waiting string, read through
                // firstText's resources.
                if (!isReadyValue) {
                        secondTextVisibility = android.view.View.GONE;
                }
                // status text follows the ready state
                Resources resources = this.firstText.getResources();
                int statusTextId = isReadyValue ? R.string.passport_set_status_ready : R.string.passport_set_status_waiting;
                statusText = resources.getString(statusTextId);
        }

        // Views are only written under the same mask, so the null statusText of a skipped first
        // block is never applied.
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.firstText, statusText);
            this.secondText.setVisibility(secondTextVisibility);
        }
        executeBindingsOn(header);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            // Only id 11 is accepted, as the view model; other ids return false.
            case 11 :
                setViewModel((PassportSetViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
}
