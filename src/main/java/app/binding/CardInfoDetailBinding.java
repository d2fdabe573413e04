/*
 * Attaches a layout with 49 binding slots to a view tree and hands the found views to its
 * superclass, without binding any variables or observed data. The public constructor walks the
 * tree with mapBindings, using sViewsWithIds to place each view that has an id at its slot. The
 * private constructor then casts those slots into the superclass arguments. Because nothing is
 * bound, the dirty flag only records that a rebind was requested: invalidateAll sets the single
 * bit, requestRebind schedules executeBindings, and executeBindings clears the bit.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.mpa.R;

public class CardInfoDetailBinding extends CardInfoDetailLayoutBinding {

    /**
     * No included layouts, so mapBindings creates no child bindings for this layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is not listed and is read by the
     * private constructor as the root CoordinatorLayout. The highest slot, 48, must stay below the
     * count of 49 passed to mapBindings, or storing that view would index past the array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.back_border, 1);
        sViewsWithIds.put(R.id.back_title, 2);
        sViewsWithIds.put(R.id.human_name_alphabet_layout, 3);
        sViewsWithIds.put(R.id.human_name_alphabet_title, 4);
        sViewsWithIds.put(R.id.human_name_alphabet_surname, 5);
        sViewsWithIds.put(R.id.human_name_alphabet_surname_edit, 6);
        sViewsWithIds.put(R.id.human_name_alphabet_given_name, 7);
        sViewsWithIds.put(R.id.human_name_alphabet_given_name_edit, 8);
        sViewsWithIds.put(R.id.human_name_alphabet_chosen_name, 9);
        sViewsWithIds.put(R.id.human_name_alphabet_chosen_name_edit, 10);
        sViewsWithIds.put(R.id.human_name_alphabet_other_name, 11);
        sViewsWithIds.put(R.id.human_name_alphabet_other_name_edit, 12);
        sViewsWithIds.put(R.id.human_name_kanji_layout, 13);
        sViewsWithIds.put(R.id.human_name_kanji_title, 14);
        sViewsWithIds.put(R.id.human_name_kanji_surname, 15);
        sViewsWithIds.put(R.id.human_name_kanji_surname_edit, 16);
        sViewsWithIds.put(R.id.human_name_kanji_given_name, 17);
        sViewsWithIds.put(R.id.human_name_kanji_given_name_edit, 18);
        sViewsWithIds.put(R.id.human_name_kanji_chosen_name, 19);
        sViewsWithIds.put(R.id.human_name_kanji_chosen_name_edit, 20);
        sViewsWithIds.put(R.id.human_name_kanji_other_name, 21);
        sViewsWithIds.put(R.id.human_name_kanji_other_name_edit, 22);
        sViewsWithIds.put(R.id.human_attribute_layout, 23);
        sViewsWithIds.put(R.id.human_attribute_title, 24);
        sViewsWithIds.put(R.id.human_sex, 25);
        sViewsWithIds.put(R.id.human_sex_edit, 26);
        sViewsWithIds.put(R.id.human_birthday, 27);
        sViewsWithIds.put(R.id.human_birthday_edit, 28);
        sViewsWithIds.put(R.id.human_birthplace, 29);
        sViewsWithIds.put(R.id.human_birthplace_edit, 30);
        sViewsWithIds.put(R.id.human_birthplace_allowed_chars, 31);
        sViewsWithIds.put(R.id.document_attribute_layout, 32);
        sViewsWithIds.put(R.id.document_attribute_title, 33);
        sViewsWithIds.put(R.id.document_expired_date, 34);
        sViewsWithIds.put(R.id.document_expired_date_edit, 35);
        sViewsWithIds.put(R.id.document_prohibited, 36);
        sViewsWithIds.put(R.id.document_prohibited_edit, 37);
        sViewsWithIds.put(R.id.document_postit_layout, 38);
        sViewsWithIds.put(R.id.document_postit, 39);
        sViewsWithIds.put(R.id.document_postit_edit, 40);
        sViewsWithIds.put(R.id.display_other_info_layout, 41);
        sViewsWithIds.put(R.id.display_other_info, 42);
        sViewsWithIds.put(R.id.display_other_info_edit, 43);
        sViewsWithIds.put(R.id.human_name_kanji_auxiliary, 44);
        sViewsWithIds.put(R.id.human_name_kanji_alphabet_auxiliary_edit, 45);
        sViewsWithIds.put(R.id.human_name_kanji_alphabet_auxiliary_arrangement_edit, 46);
        sViewsWithIds.put(R.id.human_name_alphabet_auxiliary, 47);
        sViewsWithIds.put(R.id.human_name_alphabet_auxiliary_edit, 48);
    }
    // views
    @NonNull
    private final CoordinatorLayout rootLayout;
    // variables
    private long dirtyFlags = -1L;

    /**
     * Walks root once and collects every mapped view into a 49-slot array. If an id is missing
     * from the inflated layout, its slot stays null, and the cast passes that null on to the
     * superclass.
     */
    public CardInfoDetailBinding(DataBindingComponent bindingComponent, @NonNull View root) {

        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 49, sIncludes, sViewsWithIds));
    }

    /**
     * Argument order follows the superclass constructor's parameters, not slot order, so slot 20
     * goes first. Adding a view means adding its id to sViewsWithIds, raising the count of 49, and
     * inserting its cast at the matching parameter position. A view whose class differs from its
     * cast fails here with ClassCastException. The 0 tells the base class that no observable
     * fields are tracked.
     */
    private CardInfoDetailBinding(DataBindingComponent bindingComponent, View root, @Nullable Object[] bindings) {
        super(bindingComponent, root, 0
                ,(android.widget.TextView) bindings[20]
                ,(android.widget.TextView) bindings[5]
                ,(android.widget.TextView) bindings[8]
                ,(android.widget.TextView) bindings[11]
                ,(android.widget.TextView) bindings[14]
                ,(android.widget.TextView) bindings[17]
                ,(androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                ,(androidx.constraintlayout.widget.ConstraintLayout) bindings[39]
                ,(androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
                ,(androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                ,(androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
                ,(androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
                ,(androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
                ,(androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
                ,(androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
                ,(androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
                ,(androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
                ,(androidx.constraintlayout.widget.ConstraintLayout) bindings[30]
                ,(androidx.constraintlayout.widget.ConstraintLayout) bindings[33]
                ,(androidx.constraintlayout.widget.ConstraintLayout) bindings[36]
                ,(androidx.constraintlayout.widget.ConstraintLayout) bindings[42]
                ,(android.widget.TextView) bindings[23]
                ,(android.widget.TextView) bindings[26]
                ,(android.widget.TextView) bindings[29]
                ,(android.widget.TextView) bindings[32]
                ,(android.widget.TextView) bindings[35]
                ,(android.widget.TextView) bindings[38]
                ,(android.widget.TextView) bindings[41]
                ,(android.widget.TextView) bindings[44]
                ,(android.widget.TextView) bindings[46]
                ,(android.widget.TextView) bindings[2]
                ,(android.widget.TextView) bindings[40]
                ,(android.widget.TextView) bindings[47]
                ,(android.widget.TextView) bindings[45]
                ,(android.widget.TextView) bindings[19]
                ,(android.widget.TextView) bindings[4]
                ,(android.widget.TextView) bindings[7]
                ,(android.widget.TextView) bindings[10]
                ,(android.widget.TextView) bindings[13]
                ,(android.widget.TextView) bindings[16]
                ,(android.widget.TextView) bindings[22]
                ,(android.widget.TextView) bindings[25]
                ,(android.widget.TextView) bindings[28]
                ,(android.widget.TextView) bindings[31]
                ,(android.widget.TextView) bindings[34]
                ,(android.widget.TextView) bindings[37]
                ,(android.widget.TextView) bindings[43]
                ,(android.widget.TextView) bindings[48]
        );
        // Slot 0 must hold a CoordinatorLayout. Clearing its tag drops the layout tag mapping
        // relied on, and setRootTag then tags root with this binding so the binding can be found
        // from the view.
        this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Starts with a pending rebind, so hasPendingBindings is true until the first
        // executeBindings runs. The -1L field initializer is replaced here by the single bit 0x1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps reads and writes of dirtyFlags atomic across invalidateAll,
        // hasPendingBindings and executeBindings.
        synchronized(this) {
                this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * No observable fields are registered, so no data change can mark this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Nothing to apply, so clearing the flags is the whole rebind, after which hasPendingBindings
     * returns false.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    /**
     * Rejects every variable id by returning false, because no variables are handled here.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
