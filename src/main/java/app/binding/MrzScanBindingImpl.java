/*
 * Binds the MRZ scan layout: views go into typed fields, an included header binding is linked, and
 * each binding pass reads a LiveData<Boolean> from the view model's getLoading() to pick the
 * header background and which views show. Change sources record a bit in mDirtyFlags under
 * synchronized(this) before a rebind is requested. executeBindings takes and clears those bits,
 * applies the views, then runs the header, to which invalidation, pending checks and the lifecycle
 * owner are also forwarded.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import androidx.databinding.adapters.ViewBindingAdapter;
import jp.go.fentaro.passport.view.mrzscan.MRZScanViewModel;
import androidx.appcompat.content.res.AppCompatResources;
import jp.go.fentaro.mpa.R;

public class MrzScanBindingImpl extends MrzScanBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 15 slots; the view in slot 0 includes the header layout, whose binding goes to slot 4
        // and is cast to SignPhotoHeaderBinding.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(
            0,
            new String[] {"header_camera_preview_layout"},
            new int[] {4},
            new int[] {R.layout.header_camera_preview_layout});
        // Id-located views fill slots 5 to 14; slots 0 to 3 are absent here and are the views
        // whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.preview_view, 5);
        sViewsWithIds.put(R.id.relative_e, 6);
        sViewsWithIds.put(R.id.image_b, 7);
        sViewsWithIds.put(R.id.relative_d, 8);
        sViewsWithIds.put(R.id.relative_f, 9);
        sViewsWithIds.put(R.id.image_c, 10);
        sViewsWithIds.put(R.id.relative_b, 11);
        sViewsWithIds.put(R.id.image_a, 12);
        sViewsWithIds.put(R.id.relative_a, 13);
        sViewsWithIds.put(R.id.text_view, 14);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.ScrollView mboundView1;

    public MrzScanBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private MrzScanBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the local observable field count, with the header as 0 and the LiveData as 1,
        // matching onFieldChange.
        super(bindingComponent, root, 2
            , (SignPhotoHeaderBinding) bindings[4]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[14]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.RelativeLayout) bindings[2]
            , (androidx.camera.view.PreviewView) bindings[5]
            );
        // Links the header binding so its rebind requests are routed through this binding.
        setContainedBinding(headerBinding);
        this.relativeC.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ScrollView) bindings[1];
        this.mboundView1.setTag(null);
        this.relativeG.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * A fieldId of 0 marks a whole-object change. Bit 0x1 lies outside the 0xe mask, so a header
     * change alone skips the visibility updates and only reaches executeBindingsOn. Returning true
     * asks for a rebind.
     */
    private boolean onChangeHeader(SignPhotoHeaderBinding PinPadLayoutBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 lies inside the 0xe mask, so a change of the LiveData value makes the next pass
     * re-read it.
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
     * Replaces any pending bits with 0x8, which is inside the 0xe mask, so the next pass
     * recomputes every view; the header is invalidated too.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        headerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((SignPhotoHeaderBinding) object, fieldId);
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
        headerBinding.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public void setViewModel(@Nullable MRZScanViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 marks a view model change; notifyPropertyChanged(11) then reports the change
            // to property observers before the rebind is requested.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags inside the lock, so a change arriving mid-pass sets bits for
        // the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable drawableChoose = null;
        int hiddenWhenReadyVisibility = 0;
        int readyVisibility;
        LiveData<Boolean> isReady = null;
        MRZScanViewModel viewModel = MrzScanBindingImpl.this.viewModel;
        boolean viewModelIsReadyGetValue = false;

        // 0xe covers 0x2 (LiveData value), 0x4 (view model) and 0x8 (full invalidation).
        if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                        isReady = viewModel.getLoading();
                }
            // Repoints observer slot 1 at the current LiveData, or at none when it is null, so
            // value changes reach onChangeIsReady.
            updateLiveDataRegistration(1, isReady);

                // A null value, as with no view model or no value yet, unboxes to false.
                viewModelIsReadyGetValue = ViewDataBinding.safeUnbox(isReady != null ? isReady.getValue() : null);
            if((dirtyFlags & 0xeL) != 0) {
                if(viewModelIsReadyGetValue) {
                        dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                } else {
                        dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
            }

                // Example: true makes mboundView1 and relativeG VISIBLE and relativeC INVISIBLE,
                // and picks the ready frame. False makes the first two INVISIBLE, leaves relativeC
                // at 0, which is View.VISIBLE, and picks the waiting frame.
                readyVisibility = viewModelIsReadyGetValue ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
                // header background follows the ready state
                drawableChoose = AppCompatResources.getDrawable(getRoot().getContext(), viewModelIsReadyGetValue ? R.drawable.passport_mrz_frame_ready : R.drawable.passport_mrz_frame_waiting);
                if (viewModelIsReadyGetValue) {
                        hiddenWhenReadyVisibility = android.view.View.INVISIBLE;
                }
        } else {
            readyVisibility = 0;
        }

        // Views are only written under the same mask, so the else path's readyVisibility of 0 is
        // never applied.
        if ((dirtyFlags & 0xeL) != 0) {
            ViewBindingAdapter.setBackground(headerBinding.getRoot(), drawableChoose);
            this.relativeC.setVisibility(hiddenWhenReadyVisibility);
            this.mboundView1.setVisibility(readyVisibility);
            this.relativeG.setVisibility(readyVisibility);
        }
        executeBindingsOn(headerBinding);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 11 :
                setViewModel((MRZScanViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
}
