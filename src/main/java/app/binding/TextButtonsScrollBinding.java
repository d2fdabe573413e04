/*
 * Binds a scrolling layout of two text views, two guidelines and three buttons, with no bound
 * expressions. The constructor maps seven views that have ids, plus the root, into slots. It
 * passes the non-root views to the superclass in that class's parameter order and keeps the
 * ScrollView root itself. From then on, only a dirty flag changed under the instance lock tracks
 * whether the one bind pass is still due.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;

import jp.go.fentaro.mpa.R;

public class TextButtonsScrollBinding extends DialogButtonsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.button01Guide, 1);
        sViewsWithIds.put(R.id.button01Container, 2);
        sViewsWithIds.put(R.id.button02Text, 3);
        sViewsWithIds.put(R.id.button01Text, 4);
        sViewsWithIds.put(R.id.button02Close, 5);
        sViewsWithIds.put(R.id.button02Guide, 6);
        sViewsWithIds.put(R.id.button02Open, 7);
    }
    // views
    @NonNull
    private final ScrollView scrollView;

    public TextButtonsScrollBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root at 0 and the seven ids at 1 to 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private TextButtonsScrollBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order and argument order differ: slot 4 (button01Text) comes first and slot 3
        // (button02Text) last. Slot 6, whose id is button02Guide, is cast to Button.
        super(bindingComponent, root, 0
                , (MjpkiTextView) bindings[4]
                , (Guideline) bindings[2]
                , (Button) bindings[7]
                , (Button) bindings[5]
                , (Guideline) bindings[1]
                , (Button) bindings[6]
                , (MjpkiTextView) bindings[3]
                );
        this.scrollView = (ScrollView) bindings[0];
        // The root's tag is cleared, then setRootTag links this binding to the root view.
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the single flag bit, so hasPendingBindings reports true until the next
            // executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag makes hasPendingBindings return false until invalidateAll runs again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
