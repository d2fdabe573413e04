/*
 * Binds a scrolling card layout of fourteen views to the fields of its parent binding and tracks
 * the data-binding dirty flags for it. The constructor resolves each view through the static
 * id-to-slot table, then marks everything dirty and requests a rebind. No view expression reads
 * the view model, so executeBindings only clears the flags and the views keep what the layout
 * inflated. The only variable accepted is the view model, under id 11.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.CardIssueViewModel;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIconWithLinkIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithHelpIcon;
import jp.go.fentaro.mpa.R;

public class CardInfoBinding extends CardScrollBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;

    static {
        sIncludes = null;
        // Each entry maps a view id to its index in the array mapBindings returns. Index 0 has no
        // entry because the constructor reads that slot as the top layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scroll_container_5, 1);
        sViewsWithIds.put(R.id.bottom_layout_6, 2);
        sViewsWithIds.put(R.id.top_guide, 3);
        sViewsWithIds.put(R.id.bottom_guide, 4);
        sViewsWithIds.put(R.id.footer_text, 5);
        sViewsWithIds.put(R.id.divider_view, 6);
        sViewsWithIds.put(R.id.caption_text, 7);
        sViewsWithIds.put(R.id.message_text, 8);
        sViewsWithIds.put(R.id.label_six, 9);
        sViewsWithIds.put(R.id.card_view, 10);
        sViewsWithIds.put(R.id.icon_image_7, 11);
        sViewsWithIds.put(R.id.help_text_2, 12);
        sViewsWithIds.put(R.id.link_text_3, 13);
    }

    public CardInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree under root and fills an array of 14 slots, indexes 0 to
        // 13, which the private constructor casts to typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private CardInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields are observed (count 0), so nothing is registered for change callbacks.
        // The views are passed in the parent's parameter order, not slot order.
        super(bindingComponent, root, 0, (MjpkiTextView) bindings[8], (MjpkiTextView) bindings[9], (MjpkiTextView) bindings[7], (ConstraintLayout) bindings[0], (ConstraintLayout) bindings[2], (ScrollView) bindings[1], (Guideline) bindings[3], (MjpkiTextViewWithHelpIcon) bindings[12], (MjpkiTextViewAfterHelpIconWithLinkIcon) bindings[13], (ImageView) bindings[11], (Guideline) bindings[4], (View) bindings[6], (MjpkiTextView) bindings[5], (CardView) bindings[10]);
        // -1 marks every bit dirty only until invalidateAll below replaces it with the single
        // full-rebind bit.
        this.dirtyFlags = -1L;
        this.topLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit value 2 is the full-rebind flag. hasPendingBindings reports true until
            // executeBindings resets the flags to zero.
            this.dirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing in this layout reads the view model, so the only work is clearing the
            // pending flags under the same lock the other methods use.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setViewModel(CardIssueViewModel viewModel) {
        // Stored without setting a dirty bit or requesting a rebind, because no bound expression
        // reads it.
        this.viewModel = viewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            // Id 11 is the view model. Any other id returns false, so the caller learns that the
            // variable was not applied.
            case 11 :
                setViewModel((CardIssueViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
}
