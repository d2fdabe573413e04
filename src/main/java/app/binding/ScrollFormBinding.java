/*
 * Binds a scrolling form of eight views that binds no data, with a ScrollView as its root. The
 * constructor resolves the views through the id-to-slot table and keeps the root in a private
 * field. It then marks the layout for one full rebind, and executeBindings only clears that flag.
 * setVariable rejects every id because the layout declares no variables.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.mpa.R;

public class ScrollFormBinding extends GuidedTextPanelBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ScrollView rootScrollView;
    private long dirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 has no entry: it is the root ScrollView that the constructor reads into its own
        // field.
        sViewsWithIds.put(R.id.top_guide, 1);
        sViewsWithIds.put(R.id.bottom_guide, 2);
        sViewsWithIds.put(R.id.footer_text, 3);
        sViewsWithIds.put(R.id.divider_view, 4);
        sViewsWithIds.put(R.id.title_text, 5);
        sViewsWithIds.put(R.id.guideline2_icon, 6);
        sViewsWithIds.put(R.id.submit_button, 7);
    }

    public ScrollFormBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings returns 8 slots, indexes 0 to 7, matching the largest index in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ScrollFormBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields are observed. The views go to the parent in its parameter order, not
        // slot order.
        super(bindingComponent, root, 0, (ImageView) bindings[6], (Guideline) bindings[1], (MjpkiTextView) bindings[5], (Button) bindings[7], (Guideline) bindings[2], (View) bindings[4], (MjpkiTextView) bindings[3]);
        this.dirtyFlags = -1L;
        this.rootScrollView = (ScrollView) bindings[0];
        // Clears the tag used to find the root during mapping, now that it is held in a field.
        this.rootScrollView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag: a full rebind stays pending until executeBindings sets the
            // flags to zero.
            this.dirtyFlags = 1L;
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
            this.dirtyFlags = 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
