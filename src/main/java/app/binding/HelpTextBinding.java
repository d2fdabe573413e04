/*
 * Two-way binds one text field to the input LiveData of a PinInputViewModel. In the forward
 * direction, setViewModel or a change of that LiveData sets a dirty bit, and executeBindings
 * re-registers the LiveData and copies its value into inputEdit. In the backward direction,
 * textCallback reads the field and writes the text into the LiveData. The binding installs that
 * callback as a text watcher only on a full rebind. The other slots from the id table are plain
 * views passed to the superclass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.viewmodel.PinInputViewModel;
import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIconWithLinkIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterInfoIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithHelpIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithInfoIcon;
import jp.go.fentaro.mpa.R;

public class HelpTextBinding extends DetailLayoutBinding {
   private static final IncludedLayouts includes = null;
   private static final SparseIntArray viewsWithIds;
   /**
    * The inverse listener for inputEdit. It is created once in the constructor and installed on
    * each full rebind.
    */
   private InverseBindingListener textCallback;
   /**
    * Bit values: 1 means the input LiveData changed, 2 means the view model was replaced and 4
    * means a full invalidation.
    */
   private long dirtyFlags;

   static {
      SparseIntArray ids = new SparseIntArray();
      viewsWithIds = ids;
      // The table starts at slot 2. Slot 0, the root ConstraintLayout, and slot 1, the
      // TextInputEditText, come from the layout's binding tags instead of ids, which is why the
      // constructor clears their tags.
      ids.put(R.id.scroll_container, 2);
      viewsWithIds.put(R.id.footer_layout, 3);
      viewsWithIds.put(R.id.top_guide, 4);
      viewsWithIds.put(R.id.bottom_guide, 5);
      viewsWithIds.put(R.id.footer_text, 6);
      viewsWithIds.put(R.id.divider_view, 7);
      viewsWithIds.put(R.id.title_view, 8);
      viewsWithIds.put(R.id.subtitle_text, 9);
      viewsWithIds.put(R.id.keypad_hint_text, 10);
      viewsWithIds.put(R.id.hint_view, 11);
      viewsWithIds.put(R.id.message_text, 12);
      viewsWithIds.put(R.id.label_six, 13);
      viewsWithIds.put(R.id.logo_image_2, 14);
      viewsWithIds.put(R.id.info_text, 15);
      viewsWithIds.put(R.id.after_info_text, 16);
      viewsWithIds.put(R.id.input_layout, 17);
      viewsWithIds.put(R.id.help_label, 18);
      viewsWithIds.put(R.id.link_label, 19);
      viewsWithIds.put(R.id.text_with_help_icon, 20);
      viewsWithIds.put(R.id.text_after_help_icon, 21);
      viewsWithIds.put(R.id.submit_button, 22);
      viewsWithIds.put(R.id.cancel_button, 23);
      viewsWithIds.put(R.id.top_divider, 24);
   }

   public HelpTextBinding(DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, includes, viewsWithIds));
   }

   private HelpTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // localFieldCount 1: only the input LiveData is observed, under local id 0.
      super(bindingComponent, root, 1, (MjpkiTextViewWithHelpIcon)bindings[20], (MjpkiTextViewAfterHelpIcon)bindings[21], (ImageView)bindings[14], (MjpkiTextView)bindings[8], (MjpkiTextView)bindings[9], (MjpkiTextView)bindings[12], (MjpkiTextView)bindings[13], (ConstraintLayout)bindings[0], (ConstraintLayout)bindings[3], (ScrollView)bindings[2], (MjpkiTextViewWithInfoIcon)bindings[15], (MjpkiTextViewAfterInfoIcon)bindings[16], (Guideline)bindings[4], (View)bindings[24], (Button)bindings[22], (MjpkiTextViewWithHelpIcon)bindings[18], (MjpkiTextViewAfterHelpIconWithLinkIcon)bindings[19], (TextInputEditText)bindings[1], (TextInputLayout)bindings[17], (MjpkiTextView)bindings[11], (Guideline)bindings[5], (MjpkiTextView)bindings[10], (View)bindings[7], (MjpkiTextView)bindings[6], (Button)bindings[23]);
      this.textCallback = new InverseBindingListener() {
         @Override
         public void onChange() {
            // If the model or its LiveData is null, the write below is skipped, so text typed
            // before setViewModel is not stored anywhere.
            String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(HelpTextBinding.this.inputEdit);
            PinInputViewModel model = HelpTextBinding.this.viewModel;
            boolean isNull = true;
            boolean hasModel;
            if (model != null) {
               hasModel = true;
            } else {
               hasModel = false;
            }

            if (hasModel) {
               MutableLiveData<String> input = model.input;
               boolean inputMissing;
               if (input == null) {
                  inputMissing = isNull;
               } else {
                  inputMissing = false;
               }

               if (!inputMissing) {
                  // Setting the value triggers onChangeViewModelText and a rebind that writes the
                  // same text back. TextViewBindingAdapter.setText returns early when the contents
                  // are unchanged, which ends the cycle.
                  input.setValue(text);
               }
            }

         }
      };
      this.dirtyFlags = -1L;
      this.primaryLayout.setTag((Object)null);
      this.inputEdit.setTag((Object)null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   /**
    * Only fieldId 0 marks bit 1; other ids return false so no rebind is requested.
    */
   private boolean onChangeViewModelText(MutableLiveData<String> input, int fieldId) {
      if (fieldId != 0) {
         return false;
      } else {
         synchronized(this) {
            this.dirtyFlags |= 1L;
            return true;
         }
      }
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Assigning 4 replaces partial bits, and it is also the bit that re-installs the text
         // watcher.
         this.dirtyFlags = 4L;
      }

      this.requestRebind();
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // Local id 0 is the only registered field; any other id is rejected.
      return localFieldId != 0 ? false : this.onChangeViewModelText((MutableLiveData)object, fieldId);
   }

   @Override
   public void setViewModel(PinInputViewModel viewModel) {
      this.viewModel = viewModel;
      synchronized(this) {
         // Bit 2 makes the next pass read the text from the new model's LiveData.
         this.dirtyFlags |= 2L;
      }

      this.notifyPropertyChanged(11);
      super.requestRebind();
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         // The flags are taken and cleared under the lock, so changes made during execution
         // schedule another pass.
         dirtyFlags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      PinInputViewModel viewModel = this.viewModel;
      // 7 is 1|2|4, so any bit refreshes the text. For example, setViewModel alone gives 2, and
      // the field is re-read from the new model.
      long textChanged = 7L & dirtyFlags;
      String inputText;
      if (textChanged != 0L) {
         LiveData input;
         if (viewModel != null) {
            input = viewModel.input;
         } else {
            input = null;
         }

         // Moves observation to the current LiveData, or removes it when the model or the LiveData
         // is null.
         this.updateLiveDataRegistration(0, input);
         if (input != null) {
            inputText = (String)input.getValue();
         } else {
            // With no LiveData, null is passed to setText, which leaves the field empty.
            inputText = null;
         }
      } else {
         inputText = null;
      }

      if (textChanged != 0L) {
         androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputEdit, inputText);
      }

      // Text watcher is attached only on a full rebind
      if ((dirtyFlags & 4L) != 0L) {
         androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputEdit, null, null, null, this.textCallback);
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if (this.dirtyFlags != 0L) {
            return true;
         }
         // Returns false once executeBindings has consumed all the bits.
         return false;
      }
   }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    switch(variableId) {
      // Id 11 is the only variable; any other id returns false.
      case 11 :
        setViewModel((PinInputViewModel) variable);
        break;
      default:
        variableSet = false;
        break;
    }
    return variableSet;
  }
}
