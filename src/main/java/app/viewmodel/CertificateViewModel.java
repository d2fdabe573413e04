/*
 * Keeps one decoded certificate per view model and uses its serial number for a follow-up signing
 * call. The caller sets the owner type and confirmation type first, then calls decodeCert, then
 * validateCert. decodeCert turns raw bytes into a DecodeCertResult through SignatureCertUsecase
 * and caches it in the SavedStateHandle under "mDecodeCertResult", so the constructor can restore
 * it after the process is recreated. validateCert passes the decoded serial number and the
 * confirmation type to signAsync and stores the returned string. Each operation reports
 * processing, finished or error through a StatusNotifier tagged with its own name.
 */
package app.viewmodel;

import app.common.Logger;

import androidx.lifecycle.SavedStateHandle;

import java.util.ArrayList;
import java.util.List;

import jp.go.fentaro.jpki.constants.CertOwnerType;
import jp.go.fentaro.jpki.constants.ConfirmationCertType;
import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.model.CertListItem;
import jp.go.fentaro.jpki.model.DecodeCertResult;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;

import app.pelvevo.signing.SignatureCertUsecase;

import app.core.ResultCallback;

import app.cardflow.BaseCardViewModel;

public class CertificateViewModel extends BaseCardViewModel {

  private static final String TAG = "t";
  private final SavedStateHandle savedState;
  /**
   * Null until decodeCert succeeds or the constructor restores it. While it is non-null,
   * decodeCert skips decoding, and the lists and serial number below read from it.
   */
  private DecodeCertResult decodeResult;
  /**
   * The string returned by a successful signAsync, read back through getSerialNumber2. It is
   * separate from the serial number inside decodeResult, which getDecodedSerialNumber returns.
   */
  private String serialNumber;
  /**
   * UNKNOWN falls through to the default branches. With both defaults, resolveOwnerErrorMessage
   * goes to resolvePublisherErrorMessage, then to its default, and returns EA0423_0121.
   */
  private CertOwnerType ownerType = CertOwnerType.UNKNOWN;
  private ConfirmationCertType confirmationCertType = ConfirmationCertType.UNKNOWN;
  private boolean certCheckEnabled = false;

  public CertificateViewModel(SavedStateHandle savedState) {
    this.savedState = savedState;
    // This key must match the one decodeCert writes on success, or a restored view model would
    // decode again.
    final DecodeCertResult restored = savedState.get("mDecodeCertResult");
    if (restored != null) {
      decodeResult = restored;
    }
  }

  private void setSerialNumber(String serialNumber) {
    this.serialNumber = serialNumber;
  }

  /**
   * Picks the message in two steps, owner first and confirmation type second: MINE with SIGNATURE
   * gives EA0423_0118, MINE with USER_CERTIFICATION gives EA0423_0120, PUBLISHER with SIGNATURE
   * gives EA0423_0119, and PUBLISHER with USER_CERTIFICATION gives EA0423_0121.
   */
  private ErrorCodeMessage resolveOwnerErrorMessage() {
    switch (ownerType) {
      case MINE:
        return resolveMineErrorMessage();
      case PUBLISHER:
        return resolvePublisherErrorMessage();
        // 予期しない CertOwnerType の場合は、本人以外の証明書を使うものとする
      default:
        Logger.logInfo(TAG, "Unsupport CertOwnerType (" + ownerType.name() + ")");
        return resolvePublisherErrorMessage();
    }
  }

  private ErrorCodeMessage resolveMineErrorMessage() {
    switch (confirmationCertType) {
      case SIGNATURE:
        return ErrorCodeMessage.EA0423_0118;
      case USER_CERTIFICATION:
        return ErrorCodeMessage.EA0423_0120;
        // 予期しない ConfirmationCertType の場合は、本人の利用者失効確認用が選択されていたとみなす
      default:
        Logger.logInfo(TAG, "Unsupport ConfirmationCertType (" + confirmationCertType.name() + ")");
        return ErrorCodeMessage.EA0423_0120;
    }
  }

  private ErrorCodeMessage resolvePublisherErrorMessage() {
    switch (confirmationCertType) {
      case SIGNATURE:
        return ErrorCodeMessage.EA0423_0119;
      case USER_CERTIFICATION:
        return ErrorCodeMessage.EA0423_0121;
        // 予期しない ConfirmationCertType の場合は、他人の利用者失効確認用が選択されていたとみなす
      default:
        Logger.logInfo(TAG, "Unsupport ConfirmationCertType (" + confirmationCertType.name() + ")");
        return ErrorCodeMessage.EA0423_0121;
    }
  }

  /**
   * Builds the error decodeCert reports for missing data, using the owner- and type-specific
   * message. Its first button is overridden to go back to the previous screen.
   */
  private UsecaseErrorResponse buildErrorResponse() {
    ErrorCodeMessage ecm = resolveOwnerErrorMessage();
    UsecaseErrorResponse err = new UsecaseErrorResponse(ecm);
    err.setOverrideButton1Action(UiRequestCode.BACK_PREVIOUS_SCREEN);
    return err;
  }

  private boolean hasDecodedCert() {
    return decodeResult != null;
  }

  public void setOwnerType(CertOwnerType ownerType) {
    this.ownerType = ownerType;
  }

  public void setConfirmationCertType(ConfirmationCertType confirmationCertType) {
    this.confirmationCertType = confirmationCertType;
  }

  public void setCertCheckEnabled(boolean certCheckEnabled) {
    this.certCheckEnabled = certCheckEnabled;
  }

  /**
   * Requires a successful decodeCert. Otherwise getDecodedSerialNumber returns null and the error
   * is chosen by confirmation type: EA0423_0116 for USER_CERTIFICATION, and EA0423_0115 for
   * SIGNATURE or any other value.
   */
  public void validateCert() {
    final StatusNotifier statusNotifier = new StatusNotifier("TAG_VALIDATE_CERT");

    statusNotifier.notifyProcessing();
    final ConfirmationCertType certType = getConfirmationCertType();
    final String serialNumber = getDecodedSerialNumber();
    if (serialNumber == null) {
      Logger.logInfo(TAG, "getSerialNumber() returns null");
      final ErrorCodeMessage ecm;
      switch (certType) {
        case USER_CERTIFICATION:
          ecm = ErrorCodeMessage.EA0423_0116;
          break;
        case SIGNATURE:
          ecm = ErrorCodeMessage.EA0423_0115;
          break;
        default:
          Logger.logInfo(TAG, "Invalid ConfirmationCertType: " + certType.name());
          ecm = ErrorCodeMessage.EA0423_0115;
          break;
      }
      UsecaseErrorResponse err = new UsecaseErrorResponse(ecm);
      statusNotifier.notifyError(err);
      return;
    }

    // The serial number and the current confirmation type go to signAsync. Only the callback
    // decides whether the result is finished or an error.
    SignatureCertUsecase.createInstance().signAsync(
        serialNumber,
        certType,
        new ResultCallback<String, UsecaseErrorResponse>() {
          @Override
          public void onSuccess(String result) {
            // The result is stored before notifyFinished, so observers that react to finishing
            // already see the new value from getSerialNumber2.
            storeSerialNumber(CertificateViewModel.this, result);
            statusNotifier.notifyFinished();
          }

          @Override
          public void onFailure(UsecaseErrorResponse error) {
            statusNotifier.notifyError(error);
          }
        });
  }

  /**
   * A null certData is reported as an error before the cache is checked, so it fails even after a
   * successful decode. A later non-null call with different bytes still returns finished without
   * decoding them.
   */
  public void decodeCert(byte[] certData) {
    final StatusNotifier statusNotifier = new StatusNotifier("TAG_DECODE_CERT");
    if (certData == null) {
      Logger.logInfo(TAG, "getCertData() returns null");
      UsecaseErrorResponse err = buildErrorResponse();
      statusNotifier.notifyError(err);
      return;
    }
    if (hasDecodedCert()) {
      Logger.logDebug(TAG, "Cert is already decoded");
      statusNotifier.notifyFinished();
      return;
    }

    SignatureCertUsecase
        .createInstance()
        .decodeCertFileAsync(certData, resolveOwnerErrorMessage(), new ResultCallback<DecodeCertResult, UsecaseErrorResponse>() {
          @Override
          public void onSuccess(DecodeCertResult result) {
            decodeResult = result;
            // Written before notifyFinished, so the cached result survives process recreation and
            // is found by the constructor.
            savedState.set("mDecodeCertResult", decodeResult);
            statusNotifier.notifyFinished();
          }

          @Override
          public void onFailure(UsecaseErrorResponse error) {
            statusNotifier.notifyError(error);
          }
        });
  }

  /**
   * Returns a new empty list when nothing has been decoded or the result has no basic list, so
   * callers can iterate without a null check. Otherwise it returns the result's own list.
   */
  public List<CertListItem> getBasicInfoList() {
    if (decodeResult == null || decodeResult.getBasicInfoList() == null) {
      Logger.logInfo(TAG, "mDecodeCertResult == null");
      return new ArrayList<>();
    }
    return decodeResult.getBasicInfoList();
  }

  public CertOwnerType getOwnerType() {
    return ownerType;
  }

  public ConfirmationCertType getConfirmationCertType() {
    return confirmationCertType;
  }

  public String getSerialNumber2() {
    return serialNumber;
  }

  public List<CertListItem> getDetailInfoList() {
    if (decodeResult == null || decodeResult.getDetailInfoList() == null) {
      Logger.logInfo(TAG, "mDecodeCertResult == null");
      return new ArrayList<>();
    }
    return decodeResult.getDetailInfoList();
  }

  /**
   * Returns null when nothing has been decoded. validateCert takes null as its signal to report an
   * error instead of signing.
   */
  public String getDecodedSerialNumber() {
    if (decodeResult == null) {
      Logger.logInfo(TAG, "mDecodeCertResult == null");
      return null;
    }

    return decodeResult.getSerialNumber();
  }

  public boolean isCertCheckEnabled() {
    return certCheckEnabled;
  }

  /**
   * Static helper the signAsync callback uses to write the private field through the enclosing
   * instance.
   */
  static void storeSerialNumber(CertificateViewModel viewModel, String result) {
    viewModel.setSerialNumber(result);
  }

}
