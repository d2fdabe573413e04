/*
 * Binds the sign photo shoot screen. It observes the view model's enabledState LiveData and drives
 * the fixed settings of an included header binding. Field slot 0 holds the LiveData and slot 1 the
 * header; a change in either sets a dirty bit and schedules a rebind. executeBindings snapshots
 * the bits and toggles backgroundImage, scrollContainer and bottomBar between visible and
 * invisible. It sets the header's fixed values on the initial pass and then runs the header's own
 * bindings. setViewModel and invalidateAll are the entry points that mark work and request a
 * rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.mpa.R;

/**
 * SignPhotoShootViewModel を使う画面レイアウトのバインディング実装。
 */
public class SignPhotoShootBindingImpl extends SignPhotoShootBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Sized for all 18 slots. The entry says the root at index 0 includes the header layout,
        // whose binding goes into bindings[4].
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(
                0,
                new String[]{"passport_view_header_layout"},
                new int[]{4},
                new int[]{R.layout.passport_view_header_layout}
        );
        // Named views fill slots 5 to 17. Slots 0 to 4 hold the root, the tagged views read in the
        // constructor and the included header.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rootLayout, 5);
        sViewsWithIds.put(R.id.content_area, 6);
        sViewsWithIds.put(R.id.camera_preview_layout, 7);
        sViewsWithIds.put(R.id.guide1, 8);
        sViewsWithIds.put(R.id.positionImage, 9);
        sViewsWithIds.put(R.id.guide2, 10);
        sViewsWithIds.put(R.id.backImageCamera, 11);
        sViewsWithIds.put(R.id.backText2, 12);
        sViewsWithIds.put(R.id.camera_preview_layout2, 13);
        sViewsWithIds.put(R.id.center_row, 14);
        sViewsWithIds.put(R.id.text_area2, 15);
        sViewsWithIds.put(R.id.backText1, 16);
        sViewsWithIds.put(R.id.help_button, 17);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout7;
    /**
     * backgroundImage and scrollContainer share one visibility, driven by enabledState in
     * executeBindings.
     */
    @NonNull
    private final android.widget.ImageView backgroundImage;
    @NonNull
    private final android.widget.ScrollView scrollContainer;
    // variables
    // bit 0x1: enabledState, 0x2: header, 0x4: viewModel, 0x8: initial binding
    private long dirtyFlags = -1L;

    public SignPhotoShootBindingImpl(
            @Nullable final androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull final View root
    ) {
        this(
                bindingComponent,
                root,
                ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds)
        );
    }

    private SignPhotoShootBindingImpl(
            @Nullable final androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull final View root,
            @NonNull final Object[] bindings
    ) {
        // The local field count of 2 matches the two cases in onFieldChange: 0 for the LiveData
        // and 1 for the header.
        super(
                bindingComponent,
                root,
                2,
                (android.widget.RelativeLayout) bindings[11],
                (android.widget.TextView) bindings[12],
                (android.widget.ImageButton) bindings[17],
                (android.widget.ImageView) bindings[7],
                (android.widget.ImageView) bindings[13],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[14],
                (android.widget.LinearLayout) bindings[16],
                (android.widget.LinearLayout) bindings[9],
                (app.binding.PinPadLayoutBinding) bindings[4],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[3],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[6],
                (android.widget.TextView) bindings[8],
                (android.widget.TextView) bindings[15],
                (android.widget.TextView) bindings[10],
                (androidx.camera.view.PreviewView) bindings[5]
        );
        this.rootLayout7 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout7.setTag(null);
        this.backgroundImage = (android.widget.ImageView) bindings[1];
        this.backgroundImage.setTag(null);
        this.scrollContainer = (android.widget.ScrollView) bindings[2];
        this.scrollContainer.setTag(null);
        setContainedBinding(header);
        this.bottomBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Only fieldId 0, which the base class uses for a change to the whole object, marks bit 0x2
     * and returns true to request a rebind. Other ids are ignored.
     */
    private boolean onHeaderChanged(final app.binding.PinPadLayoutBinding headerBinding, final int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    /**
     * Assigns 0x8 rather than OR-ing it, which drops any older bits. That is harmless because 0x8
     * falls inside the 0xd mask, so the next pass rereads everything anyway. The header is
     * invalidated as well, so it redraws too.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        header.invalidateAll();
        requestRebind();
    }

    /**
     * Routes observer callbacks by slot, 0 for the enabledState LiveData and 1 for the header; any
     * other index reports no change.
     */
    @Override
    protected boolean onFieldChange(final int index, final Object object, final int fieldId) {
        switch (index) {
            case 0:
                return onLiveDataChanged((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1:
                return onHeaderChanged((app.binding.PinPadLayoutBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Passing the same owner to the header keeps its LiveData observations on the screen's
     * lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable final androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        header.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Bit 0x4 makes the next pass reread enabledState from the new model. With null, the LiveData
     * registration is dropped and the screen falls back to its false state.
     */
    @Override
    public void setViewModel(@Nullable final jp.go.fentaro.passport.view.signphotoshoot.SignPhotoShootViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void executeBindings() {
        // Copies and clears the bits under the lock, so any change that arrives during this pass
        // sets new bits for the next one instead of being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        jp.go.fentaro.passport.view.signphotoshoot.SignPhotoShootViewModel viewModel = this.viewModel;
        // 0xd is 0x1 | 0x4 | 0x8: a LiveData change, a new view model or the initial pass. A
        // header-only change (0x2) skips this block.
        final long enabledStateFlags = dirtyFlags & 0xdL;
        boolean conditional = false;
        java.lang.Boolean localIsActiveScreen = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> enabledState = null;
        int imageViewIsVisible = 0;
        int localIsActiveScreen_renamed = 0;

        if (enabledStateFlags != 0L) {
            // read viewModel.enabledState


            if (viewModel != null) {
                // read viewModel.enabledState
                enabledState = viewModel.getEnabledState();
            }
            // Re-registers slot 0 on each pass, so replacing the view model moves the observer to
            // the new LiveData.
            updateLiveDataRegistration(0, enabledState);


            if (enabledState != null) {
                // read viewModel.enabledState.getValue()
                localIsActiveScreen = enabledState.getValue();
            }


            // null unboxes to false. With no view model, no LiveData or no value yet, the
            // background and scroll container become INVISIBLE and bottomBar VISIBLE.
            conditional = ViewDataBinding.safeUnbox(localIsActiveScreen);
            if (enabledStateFlags != 0) {
                if (conditional) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                }
            }


            // The two results are always opposite: when enabledState is true, the background and
            // scroll container are VISIBLE and bottomBar is INVISIBLE.
            if (conditional) {
                imageViewIsVisible = android.view.View.VISIBLE;
            } else {
                imageViewIsVisible = android.view.View.INVISIBLE;
            }


            if (conditional) {
                localIsActiveScreen_renamed = android.view.View.INVISIBLE;
            } else {
                localIsActiveScreen_renamed = android.view.View.VISIBLE;
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.backgroundImage.setVisibility(imageViewIsVisible);
            this.scrollContainer.setVisibility(imageViewIsVisible);
            this.bottomBar.setVisibility(localIsActiveScreen_renamed);
        }
        // The header's fixed look is written only on the initial pass (0x8), not on later LiveData
        // updates.
        if ((dirtyFlags & 0x8L) != 0) {
            this.header.setDigit1(android.view.View.VISIBLE);
            this.header.setDigit2(android.view.View.INVISIBLE);
            this.header.setDigit3(android.view.View.INVISIBLE);
            this.header.setDigit4(getRoot().getContext().getColor(R.color.passport_header_text));
            this.header.setDigit5(R.string.passport_sign_photo_shoot_title);
            this.header.setDigit7(android.view.View.INVISIBLE);
            this.header.setDigit8(android.view.View.INVISIBLE);
            this.header.setDigit9(android.view.View.INVISIBLE);
        }

        // Runs any pending header bindings after this binding's own updates.
        ViewDataBinding.executeBindingsOn(header);
    }

    /**
     * Reports pending work while either this binding or the header still has a pass owed.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * A fieldId of 0 means the LiveData value changed. Bit 0x1 schedules a visibility update
     * without reapplying the header settings.
     */
    private boolean onLiveDataChanged(final androidx.lifecycle.LiveData<java.lang.Boolean> liveData, final int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    /**
     * Returns false for every id; the view model can only be set through setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
