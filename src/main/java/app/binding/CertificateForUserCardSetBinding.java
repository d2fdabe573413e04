/*
 * Binds a certificate card-set screen to a CertificateForUserCardSetViewModel and keeps one label
 * in step with the certificate bytes the view model exposes as LiveData. The constructor maps
 * twelve view slots from the inflated tree, including an included header binding, and hands them
 * to the superclass. It then schedules a full rebind. Pending work is a bit mask in mDirtyFlags:
 * new bytes set 0x1, a replaced view model sets 0x4 and invalidateAll sets 0x8. executeBindings
 * clears the mask under a lock, re-reads the bytes, re-observes the LiveData, picks the prompt or
 * done string, and then runs the header's bindings.
 */
package app.binding;

import android.view.View;

import androidx.databinding.adapters.TextViewBindingAdapter;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.passport.view.certificateforuser.CertificateForUserCardSetViewModel;

public class CertificateForUserCardSetBinding extends ActivityCertificateForUserCardSetBinding {

    @androidx.annotation.Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized to the twelve binding slots; the header layout included inside slot 1 (the content
        // layout) is placed in slot 3.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(
            1
            , new String[] {"passport_view_card_set_header_layout"}
            , new int[] {3}
            , new int[] {R.layout.passport_view_card_set_header_layout});
        // Maps the ids of views without binding expressions to slots 4 to 11; slots 0 to 3 are
        // filled from the root, tagged views and the include instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.card_layout_2, 4);
        sViewsWithIds.put(R.id.card_badge_image, 5);
        sViewsWithIds.put(R.id.card_icon2, 6);
        sViewsWithIds.put(R.id.card_icon, 7);
        sViewsWithIds.put(R.id.card_name_text, 8);
        sViewsWithIds.put(R.id.root_layout, 9);
        sViewsWithIds.put(R.id.photo_image, 10);
        sViewsWithIds.put(R.id.card_title_text, 11);
    }

    /**
     * Starts at -1 so every bit is set until the constructor's invalidateAll runs; 0x1 means the
     * bytes LiveData changed, 0x2 the header, 0x4 a new view model and 0x8 a full invalidation.
     */
    private long mDirtyFlags = -1L;

    @androidx.annotation.NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout contentLayout;

    public CertificateForUserCardSetBinding(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // mapBindings walks the view tree once and returns an Object[12] indexed by the slot
        // numbers used in the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private CertificateForUserCardSetBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are observed: index 0 is the certificate bytes LiveData and index 1 the
        // header binding, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (app.binding.PassportViewCardSetHeaderLayoutBinding) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.ImageView) bindings[6]
        );
        // Registers the included header as a child binding of this one.
        setContainedBinding(this.cardHeader);
        // Clears the tag that identified this bound view during mapping.
        this.cardNumberText.setTag(null);
        this.coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // Sets the full-invalidation bit so the first executeBindings reads the view model even
        // though none has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing any pending bits with 0x8; 0x8 is inside the
                // 0xd mask used in executeBindings, so everything is re-read.
                mDirtyFlags = 0x8L;
        }
        // The header keeps its own dirty flags, so it is invalidated separately.
        cardHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work is pending if either this binding or its included header has unapplied changes.
        if (cardHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the LiveData registered by updateLiveDataRegistration(0, ...)
                // in executeBindings.
                return onChangeCardData((androidx.lifecycle.LiveData<byte[]>) object, fieldId);
            case 1 :
                return onChangeHeaderModel((app.binding.PassportViewCardSetHeaderLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCardData(androidx.lifecycle.LiveData<byte[]> CardData, int fieldId) {
        // Field id 0 means the observed object as a whole changed; any other id returns false so
        // no rebind is scheduled.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHeaderModel(app.binding.PassportViewCardSetHeaderLayoutBinding HeaderModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@androidx.annotation.Nullable androidx.lifecycle.LifecycleOwner LifecycleOwner) {
        super.setLifecycleOwner(LifecycleOwner);
        // The header observes its own LiveData, so it needs the same lifecycle owner as this
        // binding.
        cardHeader.setLifecycleOwner(LifecycleOwner);
    }

    @Override
    public void setViewModel(@androidx.annotation.Nullable CertificateForUserCardSetViewModel CardSetViewModel) {
        // mVm is declared in the superclass and is read once per pass in executeBindings.
        this.mVm = CardSetViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Notifies property listeners on this binding that the view model variable changed, then
        // schedules a rebind.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String cardNumberLabel = null;
        byte[] cardDataValue = null;
        boolean cardDataValueNull = false;
        synchronized(this) {
            // The mask is copied and zeroed in one locked step so a change arriving during this
            // pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // cardSetViewModel
        CertificateForUserCardSetViewModel cardSetViewModel = this.mVm;
        // cardSetViewModel.cardData
        androidx.lifecycle.LiveData<byte[]> cardSetViewModelCardData = null;

        // 0xd is 0x8 | 0x4 | 0x1; for example setViewModel leaves 0x4, and 0x4 & 0xd = 0x4, so the
        // bytes are read again.
        if ((dirtyFlags & 0xdL) != 0) {

            if (cardSetViewModel != null) {
                // read cardSetViewModel.cardData
                cardSetViewModelCardData = cardSetViewModel.getCertificateBytes();
            }

            // Runs even when the LiveData is null so the observer on a previous view model's
            // LiveData is dropped when it is replaced or cleared.
            updateLiveDataRegistration(0, cardSetViewModelCardData);

            if (cardSetViewModelCardData != null) {
                // read cardSetViewModel.cardData.getValue()
                cardDataValue = cardSetViewModelCardData.getValue();
            }

            // read cardSetViewModel.cardData.getValue() == null
            cardDataValueNull = (cardDataValue) == (null);
            if((dirtyFlags & 0xdL) != 0) {
                if(cardDataValueNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

            // the label text depends on whether card data is present
            cardNumberLabel = this.cardNumberText.getResources().getString(cardDataValueNull ? R.string.certificate_for_user_card_set_prompt : R.string.certificate_for_user_card_read_done);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.cardNumberText, cardNumberLabel);
        }
        // The header's pending bindings are applied after this binding's own view updates.
        executeBindingsOn(cardHeader);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every variable id, so the view model can be supplied through
        // setViewModel.
        return false;
    }
}
