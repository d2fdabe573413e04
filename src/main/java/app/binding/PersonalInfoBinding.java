/*
 * Two-way binds three password fields to a ChangePasswordViewModel: emailInput to
 * confirmPasswordInput, inputEdit to newPasswordInput and secondaryInput to oldPasswordInput. Each
 * LiveData is observed under its own local field id and dirty bit, so a change to one refreshes
 * only its own field. A new view model or a full invalidation refreshes all three. Each field has
 * an inverse listener that writes typed text back to its LiveData, and the binding installs all
 * three together on a full rebind.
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

import app.viewmodel.ChangePasswordViewModel;
import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterInfoIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithInfoIcon;
import jp.go.fentaro.mpa.R;

public class PersonalInfoBinding extends FormLayoutBinding {
   private static final ViewDataBinding.IncludedLayouts includes = null;
   private static final SparseIntArray viewsWithIds;
   private InverseBindingListener firstTextCallback;
   private InverseBindingListener secondTextCallback;
   private InverseBindingListener thirdTextCallback;
   /**
    * Bit values: 1 means oldPasswordInput changed, 2 means newPasswordInput, 4 means
    * confirmPasswordInput, 8 means the view model was replaced and 16 means a full invalidation.
    */
   private long dirtyFlags;

   static {
      SparseIntArray ids = new SparseIntArray();
      viewsWithIds = ids;
      // The table starts at slot 4. Slots 0 to 3, the root layout and the three edit texts, come
      // from binding tags, and the constructor clears those tags.
      ids.put(R.id.scroll_container_3, 4);
      viewsWithIds.put(R.id.cancel_layout, 5);
      viewsWithIds.put(R.id.top_guide, 6);
      viewsWithIds.put(R.id.bottom_guide, 7);
      viewsWithIds.put(R.id.footer_text, 8);
      viewsWithIds.put(R.id.divider_view, 9);
      viewsWithIds.put(R.id.caption_view, 10);
      viewsWithIds.put(R.id.intro_text, 11);
      viewsWithIds.put(R.id.icon_image, 12);
      viewsWithIds.put(R.id.summary_layout, 13);
      viewsWithIds.put(R.id.status_view, 14);
      viewsWithIds.put(R.id.info_text, 15);
      viewsWithIds.put(R.id.after_info_text, 16);
      viewsWithIds.put(R.id.secondary_layout, 17);
      viewsWithIds.put(R.id.footer_layout_4, 18);
      viewsWithIds.put(R.id.summary_view, 19);
      viewsWithIds.put(R.id.input_title_with_info, 20);
      viewsWithIds.put(R.id.input_title_after_info, 21);
      viewsWithIds.put(R.id.input_layout_2, 22);
      viewsWithIds.put(R.id.footer_view, 23);
      viewsWithIds.put(R.id.title_with_info, 24);
      viewsWithIds.put(R.id.subtitle_after_info, 25);
      viewsWithIds.put(R.id.field_layout, 26);
      viewsWithIds.put(R.id.submit_button, 27);
   }

   public PersonalInfoBinding(DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 28, includes, viewsWithIds));
   }

   private PersonalInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // localFieldCount 3 covers local ids 0, 1 and 2, which executeBindings assigns to
      // oldPasswordInput, newPasswordInput and confirmPasswordInput.
      super(bindingComponent, root, 3, (TextInputEditText)bindings[3], (MjpkiTextViewWithInfoIcon)bindings[24], (MjpkiTextViewAfterInfoIcon)bindings[25], (TextInputLayout)bindings[26], (MjpkiTextView)bindings[10], (MjpkiTextView)bindings[11], (ConstraintLayout)bindings[0], (ScrollView)bindings[4], (MjpkiTextViewWithInfoIcon)bindings[15], (MjpkiTextViewAfterInfoIcon)bindings[16], (MjpkiTextView)bindings[23], (ConstraintLayout)bindings[18], (MjpkiTextView)bindings[19], (ConstraintLayout)bindings[13], (MjpkiTextView)bindings[14], (Guideline)bindings[6], (TextInputEditText)bindings[2], (MjpkiTextViewWithInfoIcon)bindings[20], (MjpkiTextViewAfterInfoIcon)bindings[21], (TextInputLayout)bindings[22], (Button)bindings[27], (TextInputEditText)bindings[1], (TextInputLayout)bindings[17], (Guideline)bindings[7], (ConstraintLayout)bindings[5], (ImageView)bindings[12], (View)bindings[9], (MjpkiTextView)bindings[8]);
      // Copies emailInput text into confirmPasswordInput. The write is skipped when the model or
      // the LiveData is null.
      this.firstTextCallback = new InverseBindingListener() {
         @Override
         public void onChange() {
            String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(PersonalInfoBinding.this.emailInput);
            ChangePasswordViewModel model = PersonalInfoBinding.this.viewModel;
            boolean isNull = true;
            boolean hasModel;
            if (model != null) {
               hasModel = true;
            } else {
               hasModel = false;
            }

            if (hasModel) {
               MutableLiveData<String> input = model.confirmPasswordInput;
               boolean inputMissing;
               if (input == null) {
                  inputMissing = isNull;
               } else {
                  inputMissing = false;
               }

               if (!inputMissing) {
                  input.setValue(text);
               }
            }

         }
      };
      // Copies inputEdit text into newPasswordInput, with the same null checks as the first
      // listener.
      this.secondTextCallback = new InverseBindingListener() {
         @Override
         public void onChange() {
            String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(PersonalInfoBinding.this.inputEdit);
            ChangePasswordViewModel model = PersonalInfoBinding.this.viewModel;
            boolean isNull = true;
            boolean hasModel;
            if (model != null) {
               hasModel = true;
            } else {
               hasModel = false;
            }

            if (hasModel) {
               MutableLiveData<String> input = model.newPasswordInput;
               boolean inputMissing;
               if (input == null) {
                  inputMissing = isNull;
               } else {
                  inputMissing = false;
               }

               if (!inputMissing) {
                  input.setValue(text);
               }
            }

         }
      };
      // Copies secondaryInput text into oldPasswordInput. As with the other listeners, the write
      // triggers a rebind, and setText skips it when the text is unchanged.
      this.thirdTextCallback = new InverseBindingListener() {
         @Override
         public void onChange() {
            String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(PersonalInfoBinding.this.secondaryInput);
            ChangePasswordViewModel model = PersonalInfoBinding.this.viewModel;
            boolean isNull = true;
            boolean hasModel;
            if (model != null) {
               hasModel = true;
            } else {
               hasModel = false;
            }

            if (hasModel) {
               MutableLiveData<String> input = model.oldPasswordInput;
               boolean inputMissing;
               if (input == null) {
                  inputMissing = isNull;
               } else {
                  inputMissing = false;
               }

               if (!inputMissing) {
                  input.setValue(text);
               }
            }

         }
      };
      // All bits are set until invalidateAll narrows them to 16.
      this.dirtyFlags = -1L;
      this.emailInput.setTag((Object)null);
      this.contentLayout.setTag((Object)null);
      this.inputEdit.setTag((Object)null);
      this.secondaryInput.setTag((Object)null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   /**
    * Handles local id 2, which is registered with confirmPasswordInput, and sets bit 4. Only
    * fieldId 0 counts.
    */
   private boolean onChangeViewModelThirdText(MutableLiveData<String> input, int fieldId) {
      if (fieldId != 0) {
         return false;
      } else {
         synchronized(this) {
            this.dirtyFlags |= 4L;
            return true;
         }
      }
   }

   /**
    * Handles local id 1, which is registered with newPasswordInput, and sets bit 2.
    */
   private boolean onChangeViewModelSecondText(MutableLiveData<String> input, int fieldId) {
      if (fieldId != 0) {
         return false;
      } else {
         synchronized(this) {
            this.dirtyFlags |= 2L;
            return true;
         }
      }
   }

   /**
    * Handles local id 0, which is registered with oldPasswordInput, and sets bit 1.
    */
   private boolean onChangeViewModelFirstText(MutableLiveData<String> input, int fieldId) {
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
         // Assigning 16 replaces partial bits, because a full pass reads all three values and
         // re-installs the watchers.
         this.dirtyFlags = 16L;
      }

      this.requestRebind();
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      if (localFieldId != 0) {
         if (localFieldId != 1) {
            // Local ids 0, 1 and 2 go to their own handlers; any other id returns false.
            return localFieldId != 2 ? false : this.onChangeViewModelThirdText((MutableLiveData)object, fieldId);
         } else {
            return this.onChangeViewModelSecondText((MutableLiveData)object, fieldId);
         }
      } else {
         return this.onChangeViewModelFirstText((MutableLiveData)object, fieldId);
      }
   }

   @Override
   public void setViewModel(ChangePasswordViewModel viewModel) {
      this.viewModel = viewModel;
      synchronized(this) {
         // Bit 8 is included in all three masks below, so a new model refreshes every field.
         this.dirtyFlags |= 8L;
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

      ChangePasswordViewModel viewModel = this.viewModel;
      String oldPassword;
      String newPassword;
      String confirmPassword;
      // 0x1f matches any bit. With none set, the three values stay null and no setter below runs,
      // because each setter uses a narrower mask.
      if ((0x1fL & dirtyFlags) != 0L) {
         // 0x19 is 16|8|1. For example, dirty flags of 2 (only newPasswordInput changed) skip this
         // block, and secondaryInput is left untouched.
         if ((dirtyFlags & 0x19L) != 0L) {
            LiveData oldPasswordInput;
            if (viewModel != null) {
               oldPasswordInput = viewModel.oldPasswordInput;
            } else {
               oldPasswordInput = null;
            }

            // Registering at local id 0 links future changes of this LiveData to bit 1 through
            // onFieldChange.
            this.updateLiveDataRegistration(0, oldPasswordInput);
            if (oldPasswordInput != null) {
               oldPassword = (String)oldPasswordInput.getValue();
            } else {
               oldPassword = null;
            }
         } else {
            oldPassword = null;
         }

         // 0x1a is 16|8|2: a full invalidation, a new model or a newPasswordInput change.
         if ((dirtyFlags & 0x1aL) != 0L) {
            LiveData newPasswordInput;
            if (viewModel != null) {
               newPasswordInput = viewModel.newPasswordInput;
            } else {
               newPasswordInput = null;
            }

            // Local id 1 links this LiveData to bit 2.
            this.updateLiveDataRegistration(1, newPasswordInput);
            if (newPasswordInput != null) {
               newPassword = (String)newPasswordInput.getValue();
            } else {
               newPassword = null;
            }
         } else {
            newPassword = null;
         }

         // 0x1c is 16|8|4: a full invalidation, a new model or a confirmPasswordInput change.
         if ((dirtyFlags & 0x1cL) != 0L) {
            LiveData confirmPasswordInput;
            if (viewModel != null) {
               confirmPasswordInput = viewModel.confirmPasswordInput;
            } else {
               confirmPasswordInput = null;
            }

            // Local id 2 links this LiveData to bit 4.
            this.updateLiveDataRegistration(2, confirmPasswordInput);
            if (confirmPasswordInput != null) {
               confirmPassword = (String)confirmPasswordInput.getValue();
            } else {
               confirmPassword = null;
            }
         } else {
            confirmPassword = null;
         }
      } else {
         confirmPassword = null;
         oldPassword = null;
         newPassword = null;
      }

      // Each setter uses the same mask as its read above, so a field is written only when its
      // value was fetched on this pass.
      if ((0x1cL & dirtyFlags) != 0L) {
         androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailInput, confirmPassword);
      }

      // Text watchers are attached only on a full rebind
      if ((0x10L & dirtyFlags) != 0L) {
         androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailInput, null, null, null, this.firstTextCallback);
         androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputEdit, null, null, null, this.secondTextCallback);
         androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.secondaryInput, null, null, null, this.thirdTextCallback);
      }

      // A null newPassword, such as when there is no model, clears inputEdit.
      if ((0x1aL & dirtyFlags) != 0L) {
         androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputEdit, newPassword);
      }

      // Writes oldPasswordInput's value into secondaryInput under the 0x19 mask.
      if ((dirtyFlags & 0x19L) != 0L) {
         androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryInput, oldPassword);
      }
   }

   @Override
   public boolean hasPendingBindings() {
      // Returns true while any of the five bits is still waiting for execution.
      synchronized(this) {
         if (this.dirtyFlags != 0L) {
            return true;
         }
         return false;
      }
   }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    switch(variableId) {
      // Id 11 is the only variable; other ids return false.
      case 11 :
        setViewModel((ChangePasswordViewModel) variable);
        break;
      default:
        variableSet = false;
        break;
    }
    return variableSet;
  }
}
