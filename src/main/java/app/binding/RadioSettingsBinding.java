/*
 * Holds the views of a form as public final fields of a ViewDataBinding: eighteen radio buttons,
 * two radio groups, three buttons, a status text, a check box and an input field. The class is
 * abstract and implements none of the binding methods. A subclass finds the views, passes them to
 * the protected constructor, and supplies invalidateAll, executeBindings and the rest. The
 * constructor only stores each argument in the field of the same name, so every field is fixed
 * once construction ends.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class RadioSettingsBinding extends ViewDataBinding {
  public final RadioButton radioButton1;

  public final RadioButton radioButton2;

  public final RadioButton radioButton3;

  public final RadioButton radioButton4;

  public final RadioButton radioButton5;

  public final RadioButton radioButton6;

  public final RadioButton radioButton7;

  public final RadioButton radioButton8;

  public final RadioButton radioButton9;

  public final RadioButton radioButton10;

  public final RadioButton radioButton11;

  public final RadioButton radioButton12;

  public final RadioButton radioButton13;

  public final RadioButton radioButton14;

  public final RadioButton radioButton15;

  public final RadioButton radioButton16;

  public final RadioButton radioButton17;

  public final RadioButton radioButton18;

  public final RadioGroup radioGroup1;

  public final RadioGroup radioGroup2;

  public final Button actionButton;

  public final TextView statusText;

  public final Button cancelButton;

  public final Button nextButton;

  public final CheckBox agreeCheckBox;

  public final EditText inputField;

  /**
   * The eighteen RadioButton parameters share one type, and so do the three Button parameters.
   * Arguments swapped within either run still compile but store views under the wrong names, so a
   * subclass must follow this exact order.
   */
  protected RadioSettingsBinding(Object bindingComponent, View root, int localFieldCount, RadioButton radioButton1, RadioButton radioButton2, RadioButton radioButton3, RadioButton radioButton4, RadioButton radioButton5, RadioButton radioButton6, RadioButton radioButton7, RadioButton radioButton8, RadioButton radioButton9, RadioButton radioButton10, RadioButton radioButton11, RadioButton radioButton12, RadioButton radioButton13, RadioButton radioButton14, RadioButton radioButton15, RadioButton radioButton16, RadioButton radioButton17, RadioButton radioButton18, RadioGroup radioGroup1, RadioGroup radioGroup2, Button actionButton, TextView statusText, Button cancelButton, Button nextButton, CheckBox agreeCheckBox, EditText inputField) {
    // localFieldCount sizes ViewDataBinding's table of observed local fields. For example,
    // PersonalIdentityFrontSideBinding passes 2 for ids 0 and 1.
    super(bindingComponent, root, localFieldCount);
    this.radioButton1 = radioButton1;
    this.radioButton2 = radioButton2;
    this.radioButton3 = radioButton3;
    this.radioButton4 = radioButton4;
    this.radioButton5 = radioButton5;
    this.radioButton6 = radioButton6;
    this.radioButton7 = radioButton7;
    this.radioButton8 = radioButton8;
    this.radioButton9 = radioButton9;
    this.radioButton10 = radioButton10;
    this.radioButton11 = radioButton11;
    this.radioButton12 = radioButton12;
    this.radioButton13 = radioButton13;
    this.radioButton14 = radioButton14;
    this.radioButton15 = radioButton15;
    this.radioButton16 = radioButton16;
    this.radioButton17 = radioButton17;
    this.radioButton18 = radioButton18;
    this.radioGroup1 = radioGroup1;
    this.radioGroup2 = radioGroup2;
    this.actionButton = actionButton;
    this.statusText = statusText;
    this.cancelButton = cancelButton;
    this.nextButton = nextButton;
    this.agreeCheckBox = agreeCheckBox;
    this.inputField = inputField;
  }
}
