/*
 * Binds a two-field input layout, which includes a nested header binding, to a view model. The
 * model's year and month-day LiveData flow into numberInputEdit and secondNumberEdit through
 * executeBindings, and firstTextListener and secondTextListener push user edits back. An era label
 * LiveData chooses the help and clear button icons, and a Boolean LiveData enables confirmButton.
 * toolbarInclude receives fixed settings and has its own bindings executed at the end of each
 * pass. Seven dirty bits track causes: 0x1, 0x2, 0x4 and 0x10 for observed LiveData, 0x8 for the
 * header, 0x20 for setViewModel and 0x40 for invalidateAll.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import jp.go.fentaro.passport.view.cardsurfaceinformation.ReferenceNumberBInputViewModel;

import jp.go.fentaro.mpa.R;

public class ReferenceNumberBInputFragmentBinding extends ReferenceNumberBInputBinding {

    /**
     * Sized to the same 34 slots as mapBindings, so include indexes must stay below 34.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(34);
    private static final SparseIntArray sViewsWithIds;
    static {
        // The header layout is included under the root (slot 0) and its binding lands in slot 8.
        // toolbarInclude refers to that binding, so its index has to stay in step with the super
        // constructor argument that reads bindings[8].
        sIncludes.setIncludes(0, new String[]{"passport_view_header_layout"}, new int[]{8}, new int[]{R.layout.passport_view_header_layout});
        // Slots 7 and 9 to 33 come from view ids, and slot 8 is the include. Slots 0 to 6 are not
        // listed, so they can only be filled from binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_border_view, 7);
        sViewsWithIds.put(R.id.input_end_era_text, 9);
        sViewsWithIds.put(R.id.input_end_select_era_calendar_button, 10);
        sViewsWithIds.put(R.id.input_end_select_era_calendar_gadget_background_button, 11);
        sViewsWithIds.put(R.id.description_layout, 12);
        sViewsWithIds.put(R.id.description_text_title, 13);
        sViewsWithIds.put(R.id.description_text, 14);
        sViewsWithIds.put(R.id.description_link_text, 15);
        sViewsWithIds.put(R.id.description_link_arrow, 16);
        sViewsWithIds.put(R.id.description_link_text_space, 17);
        sViewsWithIds.put(R.id.input_text_layout_top, 18);
        sViewsWithIds.put(R.id.input_text_top_title, 19);
        sViewsWithIds.put(R.id.input_text_top_format, 20);
        sViewsWithIds.put(R.id.input_2calendar_select_top_with_japanese_era, 21);
        sViewsWithIds.put(R.id.input_layout_top, 22);
        sViewsWithIds.put(R.id.input_year_layout_top, 23);
        sViewsWithIds.put(R.id.input_year_top, 24);
        sViewsWithIds.put(R.id.input_2calendar_select_year_top, 25);
        sViewsWithIds.put(R.id.input_2calendar_select_year_top_arrow, 26);
        sViewsWithIds.put(R.id.input_2calendar_select_year_top_separator, 27);
        sViewsWithIds.put(R.id.input_month_layout_top, 28);
        sViewsWithIds.put(R.id.input_month_top, 29);
        sViewsWithIds.put(R.id.input_2calendar_select_month_top, 30);
        sViewsWithIds.put(R.id.input_2calendar_select_month_day_top_gadget_background_button, 31);
        sViewsWithIds.put(R.id.input_2calendar_select_month_day_top_arrow, 32);
        sViewsWithIds.put(R.id.input_2calendar_select_month_day_top_separator, 33);
    }
    /**
     * Root view from slot 0, kept so its tag can be cleared in the constructor.
     */
    private final RelativeLayout rootLayout;
    /**
     * Text watcher for numberInputEdit that writes the field's text into the model's getYearInput
     * LiveData, dropping the edit when the model or that LiveData is null. The write notifies slot
     * 2, and the rebind that follows does not feed back because setText skips equal text.
     */
    private InverseBindingListener firstTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(numberInputEdit);
            ReferenceNumberBInputViewModel viewModel = ReferenceNumberBInputFragmentBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull = (viewModel) != null;
            if (viewModelJavaLangObjectNull) {
                androidx.lifecycle.MutableLiveData<String> viewModelTextInput = viewModel.getYearInput();

                boolean viewModelTextInputJavaLangObjectNull = (viewModelTextInput) != null;
                if (viewModelTextInputJavaLangObjectNull) {
                    viewModelTextInput.setValue(((java.lang.String) (value)));
                }
            }
        }
    };
    /**
     * Same pattern for secondNumberEdit and getMonthDayInput, which executeBindings observes in
     * slot 4.
     */
    private InverseBindingListener secondTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(secondNumberEdit);
            ReferenceNumberBInputViewModel viewModel = ReferenceNumberBInputFragmentBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull = (viewModel) != null;
            if (viewModelJavaLangObjectNull) {
                androidx.lifecycle.MutableLiveData<String> viewModelTextInput = viewModel.getMonthDayInput();

                boolean viewModelTextInputJavaLangObjectNull = (viewModelTextInput) != null;
                if (viewModelTextInputJavaLangObjectNull) {
                    viewModelTextInput.setValue(((java.lang.String) (value)));
                }
            }
        }
    };

    /**
     * This initializer runs after the superclass constructor and is replaced by 0x40 when
     * invalidateAll runs at the end of the constructor.
     */
    private long dirtyFlags = -1;

    /**
     * Walks root once into 34 slots, creating the header binding for slot 8 from sIncludes.
     */
    public ReferenceNumberBInputFragmentBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }

    /**
     * The 5 reserves observable slots 0 to 4, matching the cases in onFieldChange. Casts follow
     * the superclass parameter order, not slot order. Slot 8 must hold the include's binding for
     * the PinPadLayoutBinding cast to succeed.
     */
    private ReferenceNumberBInputFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 5
                , (android.view.View) bindings[7]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.TextView) bindings[22]
                , (android.widget.TextView) bindings[23]
                , (android.widget.RelativeLayout) bindings[24]
                , (android.widget.TextView) bindings[30]
                , (com.google.android.material.textfield.TextInputLayout) bindings[28]
                , (android.widget.TextView) bindings[29]
                , (android.widget.TextView) bindings[13]
                , (jp.go.fentaro.mpa.presentation.view.custom.ExtendTextView) bindings[15]
                , (android.widget.ImageView) bindings[16]
                , (jp.go.fentaro.mpa.presentation.view.custom.ExtendTextView) bindings[12]
                , (com.google.android.material.textfield.TextInputEditText) bindings[4]
                , (android.widget.ImageButton) bindings[2]
                , (jp.go.fentaro.mpa.presentation.view.custom.CustomConstraintLayout) bindings[10]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
                , (android.widget.ImageView) bindings[20]
                , (android.widget.FrameLayout) bindings[19]
                , (android.view.View) bindings[21]
                , (android.view.View) bindings[18]
                , (android.widget.TextView) bindings[25]
                , (android.widget.TextView) bindings[27]
                , (android.widget.TextView) bindings[26]
                , (com.google.android.material.textfield.TextInputEditText) bindings[5]
                , (com.google.android.material.textfield.TextInputLayout) bindings[33]
                , (android.widget.TextView) bindings[31]
                , (android.widget.TextView) bindings[32]
                , (PinPadLayoutBinding) bindings[8]
                , (android.widget.LinearLayout) bindings[11]
                , (android.widget.ImageButton) bindings[3]
                , (android.widget.Button) bindings[6]
                , (android.view.View) bindings[14]
                , (android.widget.Space) bindings[17]
        );
        // Clears the binding tags mapBindings read from these views.
        this.inputContainer.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.numberInputEdit.setTag(null);
        this.clearButton.setTag(null);
        this.secondNumberEdit.setTag(null);
        // Makes toolbarInclude a child of this binding, so a rebind the header requests is
        // scheduled through this binding.
        setContainedBinding(toolbarInclude);
        this.helpButton.setTag(null);
        this.confirmButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Reports pending work if either this binding's flags or the header's are set, so a header
     * change alone still counts as pending.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.toolbarInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Sets only the full-invalidation bit 0x40, which every mask in executeBindings contains, and
     * invalidates the header too, so one pass redraws both.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 64L;
        }
        toolbarInclude.invalidateAll();
        requestRebind();
    }

    /**
     * Maps each observable slot to its dirty bit: slot 0 (era label) to 0x1, slot 1 (confirm flag)
     * to 0x2, slot 2 (year text) to 0x4, slot 3 (header) to 0x8 and slot 4 (month-day text) to
     * 0x10. Unknown slots return false and cause no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object localFieldObject, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEraType((androidx.lifecycle.LiveData<java.lang.String>) localFieldObject, fieldId);
            case 1:
                return onChangeViewModelEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) localFieldObject, fieldId);
            case 2 :
                return onChangeViewModelText((androidx.lifecycle.MutableLiveData<java.lang.String>) localFieldObject, fieldId);
            case 3 :
                return onChangeHeader((PinPadLayoutBinding) localFieldObject, fieldId);
            case 4:
                return onChangeViewModelHint((androidx.lifecycle.MutableLiveData<java.lang.String>) localFieldObject, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEraType(androidx.lifecycle.LiveData<java.lang.String> ViewModelEraType, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * The 0x8 bit set here is tested by no mask in executeBindings, so it only causes a pass whose
     * last step runs the header's own bindings.
     */
    private boolean onChangeHeader(PinPadLayoutBinding Header, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHint(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelHint, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Forwards the owner to the header, since LiveData registered there is observed against that
     * binding's own owner.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.toolbarInclude.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Stores the model before setting 0x20, so the pass reads the new model and re-registers slots
     * 0, 1, 2 and 4 on its LiveData. A null model unregisters them, empties both fields, disables
     * confirmButton and shows the icons for the unselected case.
     */
    @Override
    public void setViewModel(@Nullable ReferenceNumberBInputViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock; bits set while this pass runs remain for the
        // next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ReferenceNumberBInputViewModel viewModel = ReferenceNumberBInputFragmentBinding.this.viewModel;
        Drawable helpButtonDrawable = null;
        Drawable clearButtonDrawable = null;
        boolean viewModelEnabled = false;
        java.lang.String viewModelYearInput = null;
        java.lang.String viewModelMonthDayInput = null;
        // 0x77 is every bit except the header's 0x8, so a header-only change skips all reading of
        // the model.
        if ((dirtyFlags & 0x77L) != 0) {
            // The era section runs for 0x61, which is 0x40 | 0x20 | 0x1: a full invalidation, a
            // new model or a changed era label.
            if ((dirtyFlags & 0x61L) != 0) {
                LiveData<java.lang.String> viewModelEraType = null;
                if (viewModel != null) {
                    viewModelEraType = viewModel.getJapaneseEraCalendarLabel();
                }
                updateLiveDataRegistration(0, viewModelEraType);
                java.lang.String viewModelEraTypeValue = null;
                if (viewModelEraType != null) {
                    viewModelEraTypeValue = viewModelEraType.getValue();
                }
                boolean isSelectedJapaneseEraCalendar = false;
                // The comparison is exact and case-sensitive against the literal string; a null
                // label or any other label leaves the flag false.
                if (viewModelEraTypeValue != null) {
                    isSelectedJapaneseEraCalendar = viewModelEraTypeValue.equals("isSelectedJapaneseEraCalendar");
                }
                if ((dirtyFlags & 0x61L) != 0) {
                    if (isSelectedJapaneseEraCalendar) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                    }
                    else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                    }
                }
                // When the flag is true, the help button shows passport_ic_calendar and the clear
                // button passport_ic_clear_selected. When it is false, they show
                // passport_ic_calendar_selected and passport_ic_clear.
                helpButtonDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(helpButton.getContext(), isSelectedJapaneseEraCalendar ? R.drawable.passport_ic_calendar : R.drawable.passport_ic_calendar_selected);
                clearButtonDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(clearButton.getContext(), isSelectedJapaneseEraCalendar ? R.drawable.passport_ic_clear_selected : R.drawable.passport_ic_clear);
            }
            if ((dirtyFlags & 0x62L) != 0) {
                LiveData<java.lang.Boolean> viewModelEnabledData = null;
                if (viewModel != null) {
                    viewModelEnabledData = viewModel.getConfirmButtonEnabled();
                }
                updateLiveDataRegistration(1, viewModelEnabledData);
                // safeUnbox turns a null Boolean or a missing LiveData into false, so
                // confirmButton stays disabled until the LiveData holds true.
                viewModelEnabled = ViewDataBinding.safeUnbox(viewModelEnabledData != null ? viewModelEnabledData.getValue() : null);
            }
            // Year text section, mask 0x64. For example, typing into numberInputEdit sets 0x4
            // through slot 2, and of the view updates only the numberInputEdit setText below runs.
            if ((dirtyFlags & 0x64L) != 0) {
                LiveData<java.lang.String> viewModelYearInputData = null;
                if (viewModel != null) {
                    viewModelYearInputData = viewModel.getYearInput();
                }
                updateLiveDataRegistration(2, viewModelYearInputData);
                if (viewModelYearInputData != null) {
                    viewModelYearInput = viewModelYearInputData.getValue();
                }
            }
            // 0x70 pairs the month-day bit 0x10 with the model and full-invalidation bits. This
            // LiveData sits in slot 4, since onFieldChange gives slot 3 to the header.
            if ((dirtyFlags & 0x70L) != 0) {
                LiveData<java.lang.String> viewModelMonthDayInputData = null;
                if (viewModel != null) {
                    viewModelMonthDayInputData = viewModel.getMonthDayInput();
                }
                updateLiveDataRegistration(4, viewModelMonthDayInputData);
                if (viewModelMonthDayInputData != null) {
                    viewModelMonthDayInput = viewModelMonthDayInputData.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x64L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.numberInputEdit, viewModelYearInput);
        }
        // Runs only on full invalidation: it installs both text watchers and gives the header
        // fixed values. setDigit4 receives a resolved color value, and setDigit5 receives a string
        // resource id, not the text.
        if ((dirtyFlags & 0x40L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.numberInputEdit, null, null, null, firstTextListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.secondNumberEdit, null, null, null, secondTextListener);
            this.toolbarInclude.setDigit1(4);
            this.toolbarInclude.setDigit2(4);
            this.toolbarInclude.setDigit3(0);
            this.toolbarInclude.setDigit4(getRoot().getContext().getColor(R.color.passport_header_text_input));
            this.toolbarInclude.setDigit5(R.string.passport_card_step_title);
            this.toolbarInclude.setDigit6(4);
            this.toolbarInclude.setDigit7(4);
            this.toolbarInclude.setDigit8(4);
            this.toolbarInclude.setDigit9(4);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.clearButton, clearButtonDrawable);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.helpButton, helpButtonDrawable);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondNumberEdit, viewModelMonthDayInput);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            this.confirmButton.setEnabled(viewModelEnabled);
        }
        // Runs the header's pending bindings after the setDigit calls above, in the same pass and
        // on every pass.
        ViewDataBinding.executeBindingsOn(toolbarInclude);
    }

    /**
     * Id 11 is the one setViewModel reports through notifyPropertyChanged; other ids return false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 11 :
                setViewModel((ReferenceNumberBInputViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
}
