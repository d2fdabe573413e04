/*
 * Binds a scrolling form layout that has no layout variables. The static id table tells
 * mapBindings which eight views to pick out. The private constructor casts the resulting array
 * into the parent's fields and clears the tag on the root ScrollView. The dirty flag only tracks
 * whether a pass is pending, and executeBindings just resets it, because no expression updates any
 * view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;

import jp.go.fentaro.mpa.R;

public class ScrollFormBindingImpl extends ScrollingFormBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids map to slots 1 through 8 of the bindings array, with slot 0 reserved for the root.
        // Together that gives the size 9 passed to mapBindings.
        sViewsWithIds.put(R.id.contentArea, 1);
        sViewsWithIds.put(R.id.dataArea, 2);
        sViewsWithIds.put(R.id.textArea, 3);
        sViewsWithIds.put(R.id.divider, 4);
        sViewsWithIds.put(R.id.title, 5);
        sViewsWithIds.put(R.id.cardImage, 6);
        sViewsWithIds.put(R.id.description, 7);
        sViewsWithIds.put(R.id.addButton, 8);
    }

    // variables
    private long dirtyFlags = -1L;

    public ScrollFormBindingImpl(
            @Nullable final androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull final View root
    ) {
        this(
                bindingComponent,
                root,
                mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds)
        );
    }

    private ScrollFormBindingImpl(
            @Nullable final androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull final View root,
            @NonNull final Object[] bindings
    ) {
        // bindings[0] is the root, cast to ScrollView. The others are cast by slot number, so
        // renumbering the id table above means updating these casts as well.
        super(
                bindingComponent,
                root,
                0,
                (MjpkiTextView) bindings[5],
                (androidx.constraintlayout.widget.Guideline) bindings[1],
                (android.widget.Button) bindings[7],
                (androidx.constraintlayout.widget.Guideline) bindings[2],
                (android.widget.ScrollView) bindings[0],
                (android.view.View) bindings[4],
                (MjpkiTextView) bindings[3],
                (android.widget.Button) bindings[8],
                (android.widget.ImageView) bindings[6]
        );
        // scrollArea is the root view; its tag is cleared, and then setRootTag links this binding
        // to the root.
        this.scrollArea.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int index, final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for every id, so this layout accepts no variables.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
