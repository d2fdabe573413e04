/*
 * Keeps eight text fields and eight LiveData strings of PinUnlockViewModel in step in both
 * directions. mapBindings puts the views into fixed slots, and they are handed to the base class
 * by position. setViewModel or a LiveData change marks dirty bits under the object lock and
 * requests a rebind; executeBindings then reads only the dirty LiveData, re-registers its observer
 * slot and writes its text. In the other direction each InverseBindingListener copies the typed
 * text into its LiveData. The bit masks in executeBindings must agree with the bits set by the
 * slot handlers and with the slot numbers passed to updateLiveDataRegistration.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.viewmodel.PinUnlockViewModel;
import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterInfoIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithHelpIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithInfoIcon;
import androidx.databinding.adapters.TextViewBindingAdapter;
import jp.go.fentaro.mpa.R;

/**
 * Binds eight text fields two ways to eight string fields on PinUnlockViewModel. Dirty bits 1 to
 * 128 follow local fields 0 to 7, 256 marks the view model and 512 marks a full invalidate.
 */
public class BaseCertPinBindingImpl extends BaseCertPinBinding {
   /**
    * Null, because the layout includes no other layouts.
    */
   private static final ViewDataBinding.IncludedLayouts sIncludes;
   /**
    * Maps view ids to binding slots 9 to 37.
    */
   private static final SparseIntArray sViewsWithIds;
   /**
    * The eight watchers are made once in the constructor and attached on bit 512; no watcher's
    * name tells which model field it writes.
    */
   private InverseBindingListener addressWatcher;
   private InverseBindingListener birthplaceWatcher;
   private InverseBindingListener emailWatcher;
   private InverseBindingListener kanaWatcher;
   private InverseBindingListener memoWatcher;
   /**
    * Outside the constructor this is only read or changed inside synchronized (this).
    */
   private long mDirtyFlags;
   private InverseBindingListener nameWatcher;
   private InverseBindingListener phoneWatcher;
   private InverseBindingListener postalWatcher;

   static {
      sIncludes = null;
      SparseIntArray viewsWithIds = new SparseIntArray();
      sViewsWithIds = viewsWithIds;
      // viewsWithIds and sViewsWithIds are the same map, so the mixed names fill one table.
      viewsWithIds.put(R.id.scroll_container_4, 9);
      sViewsWithIds.put(R.id.button_container, 10);
      sViewsWithIds.put(R.id.top_guide, 11);
      sViewsWithIds.put(R.id.bottom_guide, 12);
      sViewsWithIds.put(R.id.footer_text, 13);
      sViewsWithIds.put(R.id.divider_view, 14);
      sViewsWithIds.put(R.id.message_text, 15);
      sViewsWithIds.put(R.id.label2_text, 16);
      sViewsWithIds.put(R.id.icon_image, 17);
      sViewsWithIds.put(R.id.info_text, 18);
      sViewsWithIds.put(R.id.after_info_text, 19);
      sViewsWithIds.put(R.id.footer_container, 20);
      sViewsWithIds.put(R.id.pin_input_layout, 21);
      sViewsWithIds.put(R.id.confirm_input_layout, 22);
      sViewsWithIds.put(R.id.extra_input_layout, 23);
      sViewsWithIds.put(R.id.extra_layout, 24);
      sViewsWithIds.put(R.id.close_layout, 25);
      sViewsWithIds.put(R.id.button9, 26);
      sViewsWithIds.put(R.id.footer_text_6, 27);
      sViewsWithIds.put(R.id.bottom_layout_8, 28);
      sViewsWithIds.put(R.id.second_layout_3, 29);
      sViewsWithIds.put(R.id.fourth_layout, 30);
      sViewsWithIds.put(R.id.sixth_layout, 31);
      sViewsWithIds.put(R.id.eighth_layout, 32);
      sViewsWithIds.put(R.id.footer_layout_9, 33);
      sViewsWithIds.put(R.id.cancel_button_6, 34);
      sViewsWithIds.put(R.id.text_with_help_icon, 35);
      sViewsWithIds.put(R.id.text_after_help_icon, 36);
      sViewsWithIds.put(R.id.submit_button, 37);
   }

   public BaseCertPinBindingImpl(DataBindingComponent bindingComponent, View root) {
      // 38 slots: slot 0 is the root, slots 1 to 8 are the edit fields with no ID map, and slots 9
      // to 37 come from the ID map.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
   }

   private BaseCertPinBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // 8 is the count of observed local fields, one per LiveData registered in executeBindings.
      super(bindingComponent, root, 8, (MjpkiTextViewWithHelpIcon)bindings[35], (MjpkiTextViewAfterHelpIcon)bindings[36], (MjpkiTextView)bindings[15], (MjpkiTextView)bindings[16], (ConstraintLayout)bindings[0], (ConstraintLayout)bindings[10], (NestedScrollView)bindings[9], (MjpkiTextViewWithInfoIcon)bindings[18], (MjpkiTextViewAfterInfoIcon)bindings[19], (Guideline)bindings[11], (Button)bindings[37], (TextInputEditText)bindings[1], (TextInputLayout)bindings[21], (TextInputEditText)bindings[5], (TextInputLayout)bindings[29], (TextInputEditText)bindings[2], (TextInputLayout)bindings[22], (TextInputEditText)bindings[6], (TextInputLayout)bindings[30], (TextInputEditText)bindings[3], (TextInputLayout)bindings[23], (TextInputEditText)bindings[7], (TextInputLayout)bindings[31], (TextInputEditText)bindings[4], (TextInputLayout)bindings[24], (TextInputEditText)bindings[8], (TextInputLayout)bindings[32], (ConstraintLayout)bindings[20], (ConstraintLayout)bindings[28], (MjpkiTextView)bindings[27], (Guideline)bindings[12], (Button)bindings[26], (ConstraintLayout)bindings[25], (Button)bindings[34], (ConstraintLayout)bindings[33], (ImageView)bindings[17], (View)bindings[14], (MjpkiTextView)bindings[13]);
      // Two-way bindings: each listener writes the edited text back into the view model.
      this.nameWatcher = new InverseBindingListener() {
         @Override
         public void onChange() {
            // Each listener reads its own edit field and writes to the model field named below.
            // When the model or that field is null, the edit is dropped.
            String text = TextViewBindingAdapter.getTextString(pinEdit);
            PinUnlockViewModel model = mViewModel;
            if (model != null) {
               // pinEdit writes newPin1, slot 4, the same LiveData that executeBindings reads back
               // into pinEdit under mask 784.
               MutableLiveData<String> pin = model.newPin1;
               if (pin != null) {
                  // When an observer is registered for this LiveData, the write comes back through
                  // onFieldChange and marks that slot's bit.
                  pin.setValue(text);
                  return;
               }
            }

         }
      };
      // secondEdit pairs with confirmPin1, slot 2, read back under mask 772.
      this.kanaWatcher = new InverseBindingListener() {
         @Override
         public void onChange() {
            String text = TextViewBindingAdapter.getTextString(secondEdit);
            PinUnlockViewModel model = mViewModel;
            if (model != null) {
               MutableLiveData<String> pin = model.confirmPin1;
               if (pin != null) {
                  pin.setValue(text);
                  return;
               }
            }

         }
      };
      // thirdEdit pairs with newPin2, slot 0, read back under mask 769.
      this.birthplaceWatcher = new InverseBindingListener() {
         @Override
         public void onChange() {
            String text = TextViewBindingAdapter.getTextString(thirdEdit);
            PinUnlockViewModel model = mViewModel;
            if (model != null) {
               MutableLiveData<String> pin = model.newPin2;
               if (pin != null) {
                  pin.setValue(text);
                  return;
               }
            }

         }
      };
      // fourthEdit pairs with confirmPin2, slot 6, read back under mask 832.
      this.addressWatcher = new InverseBindingListener() {
         @Override
         public void onChange() {
            String text = TextViewBindingAdapter.getTextString(fourthEdit);
            PinUnlockViewModel model = mViewModel;
            if (model != null) {
               MutableLiveData<String> pin = model.confirmPin2;
               if (pin != null) {
                  pin.setValue(text);
                  return;
               }
            }

         }
      };
      // fifthEdit pairs with newPin3, slot 5, read back under mask 800.
      this.phoneWatcher = new InverseBindingListener() {
         @Override
         public void onChange() {
            String text = TextViewBindingAdapter.getTextString(fifthEdit);
            PinUnlockViewModel model = mViewModel;
            if (model != null) {
               MutableLiveData<String> pin = model.newPin3;
               if (pin != null) {
                  pin.setValue(text);
                  return;
               }
            }

         }
      };
      // sixthEdit pairs with confirmPin3, slot 3, read back under mask 776.
      this.emailWatcher = new InverseBindingListener() {
         @Override
         public void onChange() {
            String text = TextViewBindingAdapter.getTextString(sixthEdit);
            PinUnlockViewModel model = mViewModel;
            if (model != null) {
               MutableLiveData<String> pin = model.confirmPin3;
               if (pin != null) {
                  pin.setValue(text);
                  return;
               }
            }

         }
      };
      // seventhEdit pairs with newPin4, slot 1, read back under mask 770.
      this.memoWatcher = new InverseBindingListener() {
         @Override
         public void onChange() {
            String text = TextViewBindingAdapter.getTextString(seventhEdit);
            PinUnlockViewModel model = mViewModel;
            if (model != null) {
               MutableLiveData<String> pin = model.newPin4;
               if (pin != null) {
                  pin.setValue(text);
                  return;
               }
            }

         }
      };
      // eighthEdit pairs with confirmPin4, slot 7, read back under mask 896.
      this.postalWatcher = new InverseBindingListener() {
         @Override
         public void onChange() {
            String text = TextViewBindingAdapter.getTextString(eighthEdit);
            PinUnlockViewModel model = mViewModel;
            if (model != null) {
               MutableLiveData<String> pin = model.confirmPin4;
               if (pin != null) {
                  pin.setValue(text);
                  return;
               }
            }

         }
      };
      // Everything stays dirty until invalidateAll sets only bit 512.
      this.mDirtyFlags = -1L;
      // The tags are cleared after mapBindings has placed the views in their slots.
      this.rootLayout.setTag(null);
      this.pinEdit.setTag(null);
      this.secondEdit.setTag(null);
      this.thirdEdit.setTag(null);
      this.fourthEdit.setTag(null);
      this.fifthEdit.setTag(null);
      this.sixthEdit.setTag(null);
      this.seventhEdit.setTag(null);
      this.eighthEdit.setTag(null);
      // setRootTag ties this binding to root before the first pass is requested.
      this.setRootTag(root);
      this.invalidateAll();
   }

   /**
    * fieldId 0 means the observed value itself changed. For any other id it returns false, so no
    * rebind is scheduled.
    */
   private boolean onAddressChanged(MutableLiveData<String> pin, int fieldId) {
      // Bit 8 is 1 << 3, so this handler serves slot 3, which executeBindings registers to
      // confirmPin3 whatever the handler's name says.
      if (fieldId == 0) {
         synchronized (this) {
            this.mDirtyFlags |= 8L;
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Bit 4 is slot 2, which is confirmPin1.
    */
   private boolean onBirthplaceChanged(MutableLiveData<String> pin, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.mDirtyFlags |= 4L;
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Bit 64 is slot 6, which is confirmPin2.
    */
   private boolean onEmailChanged(MutableLiveData<String> pin, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.mDirtyFlags |= 64L;
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Bit 2 is slot 1, which is newPin4.
    */
   private boolean onKanaChanged(MutableLiveData<String> pin, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.mDirtyFlags |= 2L;
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Bit 128 is slot 7, which is confirmPin4.
    */
   private boolean onMemoChanged(MutableLiveData<String> pin, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.mDirtyFlags |= 128L;
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Bit 1 is slot 0, which is newPin2, not the newPin1 that nameWatcher writes.
    */
   private boolean onNameChanged(MutableLiveData<String> pin, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.mDirtyFlags |= 1L;
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Bit 32 is slot 5, which is newPin3.
    */
   private boolean onPhoneChanged(MutableLiveData<String> pin, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.mDirtyFlags |= 32L;
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Bit 16 is slot 4, which is newPin1.
    */
   private boolean onPostalCodeChanged(MutableLiveData<String> pin, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.mDirtyFlags |= 16L;
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * The setting of 512 is an assignment, not an OR. Bits 1 to 256 are clear afterward, and only
    * the 512 masks choose the work.
    */
   @Override
   public void invalidateAll() {
      synchronized (this) {
         this.mDirtyFlags = 512L;
      }

      this.requestRebind();
   }

   /**
    * localFieldId must match the slot passed to updateLiveDataRegistration in executeBindings,
    * where slot 0 is newPin2 and slot 7 is confirmPin4.
    */
   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // Unknown slot ids return false and leave the flags untouched.
      switch (localFieldId) {
         case 0:
            return this.onNameChanged((MutableLiveData)object, fieldId);
         case 1:
            return this.onKanaChanged((MutableLiveData)object, fieldId);
         case 2:
            return this.onBirthplaceChanged((MutableLiveData)object, fieldId);
         case 3:
            return this.onAddressChanged((MutableLiveData)object, fieldId);
         case 4:
            return this.onPostalCodeChanged((MutableLiveData)object, fieldId);
         case 5:
            return this.onPhoneChanged((MutableLiveData)object, fieldId);
         case 6:
            return this.onEmailChanged((MutableLiveData)object, fieldId);
         case 7:
            return this.onMemoChanged((MutableLiveData)object, fieldId);
         default:
            return false;
      }
   }

   @Override
   public void setViewModel(PinUnlockViewModel model) {
      // The field is set before the flag. Bit 256 makes all eight LiveData be re-read, moving
      // every observer slot to the new model, or to nothing when the model is null.
      this.mViewModel = model;
      synchronized (this) {
         this.mDirtyFlags |= 256L;
      }

      // 11 is the id that setVariable routes to this setter.
      this.notifyPropertyChanged(11);
      super.requestRebind();
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags;
      synchronized (this) {
         // The flags are copied and cleared under the lock, so changes arriving during the bind
         // schedule another pass.
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      // mViewModel is read once outside the lock; a setViewModel during this pass sets 256 again
      // and causes another pass.
      PinUnlockViewModel model = this.mViewModel;
      String newPin2Text;
      String newPin4Text;
      String confirmPin1Text;
      String confirmPin3Text;
      String newPin1Text;
      String newPin3Text;
      String confirmPin2Text;
      String confirmPin4Text;
      // 1023 covers bits 1 to 512. When none are set, every text is null, and none of the masks
      // below match.
      if ((dirtyFlags & 1023L) != 0L) {
         // 769 is 512, 256 and 1. So newPin2 is re-read on a full invalidate, a model change, or a
         // change in local field 0.
         if ((dirtyFlags & 769L) != 0L) {
            LiveData<String> newPin2;
            if (model != null) {
               newPin2 = model.newPin2;
            } else {
               newPin2 = null;
            }

            // Registering with a null LiveData drops the observer for slot 0.
            this.updateLiveDataRegistration(0, newPin2);
            if (newPin2 != null) {
               newPin2Text = newPin2.getValue();
            } else {
               newPin2Text = null;
            }
         } else {
            newPin2Text = null;
         }

         // 770 is 512, 256 and 2, which is local field 1.
         if ((dirtyFlags & 770L) != 0L) {
            LiveData<String> newPin4;
            if (model != null) {
               newPin4 = model.newPin4;
            } else {
               newPin4 = null;
            }

            // Example: typing in seventhEdit writes newPin4, and slot 1 sets bit 2. The next pass
            // matches only 770 among the text masks, so it re-reads newPin4 and writes seventhEdit
            // alone.
            this.updateLiveDataRegistration(1, newPin4);
            if (newPin4 != null) {
               newPin4Text = newPin4.getValue();
            } else {
               newPin4Text = null;
            }
         } else {
            newPin4Text = null;
         }

         // 772 means local field 2, 776 local field 3, 784 field 4, 800 field 5, 832 field 6 and
         // 896 field 7.
         if ((dirtyFlags & 772L) != 0L) {
            LiveData<String> confirmPin1;
            if (model != null) {
               confirmPin1 = model.confirmPin1;
            } else {
               confirmPin1 = null;
            }

            this.updateLiveDataRegistration(2, confirmPin1);
            if (confirmPin1 != null) {
               confirmPin1Text = confirmPin1.getValue();
            } else {
               confirmPin1Text = null;
            }
         } else {
            confirmPin1Text = null;
         }

         if ((dirtyFlags & 776L) != 0L) {
            LiveData<String> confirmPin3;
            if (model != null) {
               confirmPin3 = model.confirmPin3;
            } else {
               confirmPin3 = null;
            }

            this.updateLiveDataRegistration(3, confirmPin3);
            if (confirmPin3 != null) {
               confirmPin3Text = confirmPin3.getValue();
            } else {
               confirmPin3Text = null;
            }
         } else {
            confirmPin3Text = null;
         }

         if ((dirtyFlags & 784L) != 0L) {
            LiveData<String> newPin1;
            if (model != null) {
               newPin1 = model.newPin1;
            } else {
               newPin1 = null;
            }

            this.updateLiveDataRegistration(4, newPin1);
            if (newPin1 != null) {
               newPin1Text = newPin1.getValue();
            } else {
               newPin1Text = null;
            }
         } else {
            newPin1Text = null;
         }

         if ((dirtyFlags & 800L) != 0L) {
            LiveData<String> newPin3;
            if (model != null) {
               newPin3 = model.newPin3;
            } else {
               newPin3 = null;
            }

            this.updateLiveDataRegistration(5, newPin3);
            if (newPin3 != null) {
               newPin3Text = newPin3.getValue();
            } else {
               newPin3Text = null;
            }
         } else {
            newPin3Text = null;
         }

         if ((dirtyFlags & 832L) != 0L) {
            LiveData<String> confirmPin2;
            if (model != null) {
               confirmPin2 = model.confirmPin2;
            } else {
               confirmPin2 = null;
            }

            this.updateLiveDataRegistration(6, confirmPin2);
            if (confirmPin2 != null) {
               confirmPin2Text = confirmPin2.getValue();
            } else {
               confirmPin2Text = null;
            }
         } else {
            confirmPin2Text = null;
         }

         if ((dirtyFlags & 896L) != 0L) {
            LiveData<String> confirmPin4;
            if (model != null) {
               confirmPin4 = model.confirmPin4;
            } else {
               confirmPin4 = null;
            }

            this.updateLiveDataRegistration(7, confirmPin4);
            if (confirmPin4 != null) {
               confirmPin4Text = confirmPin4.getValue();
            } else {
               confirmPin4Text = null;
            }
         } else {
            confirmPin4Text = null;
         }
      } else {
         // With no bits set every setter below is skipped, so these nulls are never written.
         confirmPin4Text = null;
         newPin2Text = null;
         newPin4Text = null;
         confirmPin1Text = null;
         newPin3Text = null;
         confirmPin2Text = null;
         confirmPin3Text = null;
         newPin1Text = null;
      }

      // Each setter uses the same mask as the read of its text, so it never writes a value that
      // was nulled because it was skipped.
      if ((dirtyFlags & 784L) != 0L) {
         // pinEdit shows newPin1 from slot 4.
         TextViewBindingAdapter.setText(this.pinEdit, newPin1Text);
      }

      // Bit 512 is only set by invalidateAll(): the text watchers are attached once.
      if ((dirtyFlags & 512L) != 0L) {
         // Only the inverse listener is given; the before, on and after callbacks are null.
         TextViewBindingAdapter.setTextWatcher(this.pinEdit, null, null, null, this.nameWatcher);
         TextViewBindingAdapter.setTextWatcher(this.secondEdit, null, null, null, this.kanaWatcher);
         TextViewBindingAdapter.setTextWatcher(this.thirdEdit, null, null, null, this.birthplaceWatcher);
         TextViewBindingAdapter.setTextWatcher(this.fourthEdit, null, null, null, this.addressWatcher);
         TextViewBindingAdapter.setTextWatcher(this.fifthEdit, null, null, null, this.phoneWatcher);
         TextViewBindingAdapter.setTextWatcher(this.sixthEdit, null, null, null, this.emailWatcher);
         TextViewBindingAdapter.setTextWatcher(this.seventhEdit, null, null, null, this.memoWatcher);
         TextViewBindingAdapter.setTextWatcher(this.eighthEdit, null, null, null, this.postalWatcher);
      }

      if ((dirtyFlags & 772L) != 0L) {
         // secondEdit shows confirmPin1 from slot 2.
         TextViewBindingAdapter.setText(this.secondEdit, confirmPin1Text);
      }

      if ((dirtyFlags & 769L) != 0L) {
         // thirdEdit shows newPin2 from slot 0, so a change in field 0 rewrites the third edit,
         // not the first.
         TextViewBindingAdapter.setText(this.thirdEdit, newPin2Text);
      }

      if ((dirtyFlags & 832L) != 0L) {
         // fourthEdit shows confirmPin2 from slot 6.
         TextViewBindingAdapter.setText(this.fourthEdit, confirmPin2Text);
      }

      if ((dirtyFlags & 800L) != 0L) {
         TextViewBindingAdapter.setText(this.fifthEdit, newPin3Text);
      }

      if ((dirtyFlags & 776L) != 0L) {
         TextViewBindingAdapter.setText(this.sixthEdit, confirmPin3Text);
      }

      if ((dirtyFlags & 770L) != 0L) {
         TextViewBindingAdapter.setText(this.seventhEdit, newPin4Text);
      }

      if ((dirtyFlags & 896L) != 0L) {
         TextViewBindingAdapter.setText(this.eighthEdit, confirmPin4Text);
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized (this) {
         // This is also true right after construction, since invalidateAll leaves 512 set until
         // the first pass.
         if (this.mDirtyFlags != 0L) {
            return true;
         }
         return false;
      }
   }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    switch(variableId) {
      case 11 :
        // A null passes the cast and clears the model; any other type than PinUnlockViewModel
        // throws ClassCastException.
        setViewModel((PinUnlockViewModel) variable);
        break;
      default:
        // Other ids return false, so the caller knows this binding has no such variable.
        variableSet = false;
        break;
    }
    return variableSet;
  }
}
