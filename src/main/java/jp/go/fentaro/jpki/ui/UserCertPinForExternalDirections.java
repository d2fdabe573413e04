package jp.go.fentaro.jpki.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import jp.go.fentaro.jpki.R;
import jp.go.fentaro.jpki.model.ExternalInterfaceParameter;

/**
 * Factories for the actions that leave the card user-certificate PIN screen of the external
 * flows (InputCardUserCertPinForExternalFragment). Each carries the ExternalInterfaceParameter
 * under the key the destination's Args read; the card step also gets the PIN as "password".
 */
public class UserCertPinForExternalDirections {

  @NonNull
  public static NavDirections toGuidanceBiometricsFlowForExternal(ExternalInterfaceParameter parameter) {
    // A null password means the bundle gets no "password" key.
    return new ParameterAction(
        R.id.action_inputCardUserCertPinForExternalFragment_to_guidanceBiometricsFlowForExternalFragment, null, parameter);
  }

  @NonNull
  public static NavDirections toInputMobileSignatureCertPasswordForExternal(ExternalInterfaceParameter parameter) {
    return new ParameterAction(
        R.id.action_inputCardUserCertPinForExternalFragment_to_inputMobileSignatureCertPasswordForExternalFragment, null, parameter);
  }

  @NonNull
  public static NavDirections toInputMobileUserCertPinForExternal(ExternalInterfaceParameter parameter) {
    return new ParameterAction(
        R.id.action_inputCardUserCertPinForExternalFragment_to_inputMobileUserCertPinForExternalFragment, null, parameter);
  }

  /**
   * The PIN is required, as PutCardFragmentArgs requires "password".
   */
  @NonNull
  public static NavDirections toPutCardFragment(@NonNull String pin, ExternalInterfaceParameter parameter) {
    // @NonNull is not enforced at runtime. Without this check a null pin would yield an action
    // without "password", like the other three.
    if (pin == null) {
      throw new IllegalArgumentException("Argument \"password\" is marked as non-null but was passed a null value.");
    }
    return new ParameterAction(R.id.action_inputCardUserCertPinForExternalFragment_to_putCardFragment, pin, parameter);
  }

  private static class ParameterAction implements NavDirections {
    private final int actionId;
    private final String password;
    private final ExternalInterfaceParameter parameter;

    private ParameterAction(int actionId, String password, ExternalInterfaceParameter parameter) {
      this.actionId = actionId;
      this.password = password;
      this.parameter = parameter;
    }

    @Override
    public int getActionId() {
      return actionId;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      // A new Bundle on each call, so a caller may change it without affecting later calls.
      Bundle bundle = new Bundle();
      // Password is left out when null. The parameter key is always put, even with a null value.
      if (password != null) {
        bundle.putString("password", password);
      }
      // ExternalInterfaceParameter is Serializable, not Parcelable.
      bundle.putSerializable("ExternalInterfaceParameter", parameter);
      return bundle;
    }
  }
}
