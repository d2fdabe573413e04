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

public class CardInfoBinding extends CardScrollBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296878, 1);
        sViewsWithIds.put(2131296877, 2);
        sViewsWithIds.put(2131296989, 3);
        sViewsWithIds.put(2131297302, 4);
        sViewsWithIds.put(2131297562, 5);
        sViewsWithIds.put(2131297559, 6);
        sViewsWithIds.put(2131296726, 7);
        sViewsWithIds.put(2131296718, 8);
        sViewsWithIds.put(2131296720, 9);
        sViewsWithIds.put(2131297618, 10);
        sViewsWithIds.put(2131297246, 11);
        sViewsWithIds.put(2131297244, 12);
        sViewsWithIds.put(2131297245, 13);
    }

    public CardInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private CardInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (MjpkiTextView) bindings[8], (MjpkiTextView) bindings[9], (MjpkiTextView) bindings[7], (ConstraintLayout) bindings[0], (ConstraintLayout) bindings[2], (ScrollView) bindings[1], (Guideline) bindings[3], (MjpkiTextViewWithHelpIcon) bindings[12], (MjpkiTextViewAfterHelpIconWithLinkIcon) bindings[13], (ImageView) bindings[11], (Guideline) bindings[4], (View) bindings[6], (MjpkiTextView) bindings[5], (CardView) bindings[10]);
        this.dirtyFlags = -1L;
        this.topLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
            this.dirtyFlags = 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setViewModel(CardIssueViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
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
