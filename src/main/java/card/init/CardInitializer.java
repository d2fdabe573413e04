/*
 * Drives the flows that initialize or unlock a PIN or password. Initialization hashes a consent
 * record built from the cached id, the cached commitment and the repository challenge. It gets
 * that hash signed over NFC by signatureService, or by commitmentService.signWithPin under a
 * certificate id, and sends the signature and certificate to the server through
 * repository.requestCardFile. Unlocking asks the server for an APDU command and runs it with
 * apduService.start. It then runs the matching setting flow, which fetches a second command and a
 * seed and applies the new value through commitmentService. Every outcome returns through
 * ResultCallback, and missing cached values end a flow with a failure callback.
 */
package card.init;

import android.nfc.tech.IsoDep;
import android.text.TextUtils;

import api.response.TemporaryPasswordResponse;
import api.response.TemporaryPinResponse;
import api.response.WrapperResponse;

import app.attestation.CardAuthenticator;
import app.attestation.JpkiAppletUsecase;
import app.attestation.SeSignatureManager;

import app.common.HexUtil;
import app.common.Logger;

import app.core.AppStateManager;
import app.core.CryptoService;
import app.core.JpkiService;

import app.request2.ApplicationInfoEnvelope;
import app.request2.ConsentChallengeRecord;
import app.request2.ConsentRecord;
import app.request2.DigestParam;
import app.request2.DigitalSignatureRecord;
import app.request2.ProcessRecordWithId;

import app.util3.ByteArrayUtils;
import app.util3.CryptoUtils;
import app.util3.JsonUtils;

import app.core.ResultCallback;

import app.cert.SpTsmApiError;
import app.cert.TsmErrorDetail;

import java.net.HttpURLConnection;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.IssueTargetType;
import jp.go.fentaro.jpki.constants.SpTsmErrorCode;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.data.repository.impl.JpkiAppletRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.SpTsmRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.TsmClientRepositoryImpl;
import jp.go.fentaro.jpki.model.JpkiAppletUsecaseErrorResponse;
import jp.go.fentaro.jpki.model.SignatureBusinessResponse;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

import jpki.app.PasswordCardResult;
import jpki.app.PinCardResult;

import app.http.ApiCallback;

/**
 * Has no mutable state of its own, since all six fields are final collaborators. Each flow reads
 * the cached id, commitment, challenge and reception number from them at the moment it runs, so
 * those caches must already be filled or the flow fails.
 */
public class CardInitializer {
    /**
     * Log tag for every message here; getTag() hands it to the package's unlock callbacks so their
     * logs share it.
     */
    private static final String TAG = "c";
    /**
     * Applet use case: it reads the user id in generateCommitmentChallenge, signs under a
     * certificate id in initializePinMobile, and applies the new password or PIN from a server
     * seed in the setting flows.
     */
    private final JpkiAppletUsecase commitmentService;
    /**
     * Source of the id returned by getAppId(), which goes into every consent, consent challenge
     * and process record built here.
     */
    private final AppStateManager seidCache;
    /**
     * Requests the challenge in generateCommitmentChallenge and signs hashes over the IsoDep
     * connection with the caller's PIN in initializePasswordCard and initializePinCard.
     */
    private final SeSignatureManager signatureService;
    /**
     * Server gateway: it sends the signed application and the setting and unlock requests, and it
     * also serves the cached challenge and the application reception number.
     */
    private final JpkiService repository;
    /**
     * Used only for getCachedCommitment(); a null commitment stops the apply and hash steps.
     */
    private final CryptoService commitmentCache;
    /**
     * Runs a server-issued APDU command via start(); used by both setting flows and, through
     * getApduService, by both unlock callbacks.
     */
    private final CardAuthenticator apduService;

    /**
     * create() wires the default implementations; any other instances passed here are used by
     * every flow in their place.
     */
    public CardInitializer(CryptoService cryptoService, JpkiService jpkiService, AppStateManager appStateManager, SeSignatureManager signatureService, CardAuthenticator apduService, JpkiAppletUsecase commitmentService) {
        this.commitmentCache = cryptoService;
        this.repository = jpkiService;
        this.seidCache = appStateManager;
        this.signatureService = signatureService;
        this.apduService = apduService;
        this.commitmentService = commitmentService;
    }

    /**
     * Package-level accessor through which PasswordUnlockCallback and PinUnlockCallback reach the
     * private apduService.
     */
    static CardAuthenticator getApduService(CardInitializer cardInitializer) {
        return cardInitializer.apduService;
    }

    /**
     * Lets the unlock callbacks re-read the cached id when the server response arrives.
     */
    static AppStateManager getSeidCache(CardInitializer cardInitializer) {
        return cardInitializer.seidCache;
    }

    /**
     * Entry from PasswordUnlockApduCallback into the private password setting flow;
     * keyTypeWIFrefid here is the key ref id returned by the unlock response.
     */
    static void applyPasswordSettingFor(CardInitializer cardInitializer, String keyTypeWIFrefid, String password, ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        cardInitializer.initializePasswordSetting(keyTypeWIFrefid, password, callback);
    }

    /**
     * Entry from PinUnlockApduCallback into the private PIN setting flow, passed the key ref id
     * from the PIN unlock response.
     */
    static void applyPinSettingFor(CardInitializer cardInitializer, String keyTypeWIFrefid, String pinCode, ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        cardInitializer.initializePinSetting(keyTypeWIFrefid, pinCode, callback);
    }

    static String getTag() {
        return TAG;
    }

    /**
     * Submits a password initialization application. value carries the joined hex signatures and
     * digestValue the hex certificate, and initializePasswordCardAfterDisconnect passes "1" as
     * digestType. Both failures before the server call report EA0223_0232 with a close-only dialog
     * button.
     */
    private void applyPasswordInitialization(
            // パスワード初期化を申請する
            final IssueTargetType type,
            final String value,
            final String digestValue,
            final String digestType,
            final ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        Logger.logDebug(TAG, "applyInitializePassword() is called.");

        // 1. SEID の値を取得する
        String seid = this.seidCache.getAppId();
        // Checked before the commitment, so a missing id never reaches the network; both local
        // failures use the same message.
        if (seid == null) {
            // 2. SEIDがなかったらエラー
            Logger.logInfo(TAG, "applyInitializePassword()-cacheSeid null.");
            UsecaseErrorResponse error = new UsecaseErrorResponse(ErrorCodeMessage.EA0223_0232);
            error.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
            callback.onFailure(error);
            return;
        }
        // 3. コミットメント値を取得する
        byte[] commitment = this.commitmentCache.getCachedCommitment();
        // The commitment is hex-encoded into the consent record, so an earlier step must have
        // cached it; null ends the flow here.
        if (commitment == null) {
            // 4. コミットメントの値がなかったらエラー
            Logger.logInfo(TAG, "applyInitializePassword()-cacheCommitment null.");
            UsecaseErrorResponse error = new UsecaseErrorResponse(ErrorCodeMessage.EA0223_0232);
            error.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
            callback.onFailure(error);
            return;
        }
        // 5. 処理対象を取得する
        String consentProcessTarget = type.toProcessTarget();
        // 6. 同意文言を16進文字列に変換する
        String consentText =
                HexUtil.toHexString(ApplicationState.getAppContext().getString(R.string.confirm_message_code_2_password).getBytes());
        // 7. 登録情報作る
        ConsentRecord consentRecord =
                new ConsentRecord("1", seid, HexUtil.toHexString(commitment), consentProcessTarget, consentText);
        // The consent text here is the password message whatever digestType is; the record pairs
        // it with the id, the hex commitment and the process target from type.
        DigitalSignatureRecord digitalSignatureRecord =
                new DigitalSignatureRecord(value);
        // The certificate and sign type travel together in DigestParam, and the three records form
        // the single envelope sent by requestCardFile.
        DigestParam digestParam = new DigestParam(digestValue, digestType);
        final ApplicationInfoEnvelope jpkiInfo = new ApplicationInfoEnvelope(consentRecord, digitalSignatureRecord, digestParam);
        // 8. apiにアクセスする
        repository.requestCardFile(
                jpkiInfo,
                new ApiCallback<WrapperResponse>() {
                    @Override
                    public void onFailure(SpTsmApiError error) {
                        Logger.logInfo(TAG, "applyInitializePassword()-pinPasswordInitialize() onFailure.");
                        // Default message for any API failure; only the conflict case below can
                        // replace it.
                        ErrorCodeMessage errorCodeMessage = ErrorCodeMessage.EA0222_0245;
                        // Only a SERVER_ERROR with HTTP 409 and a non-null detail list is
                        // inspected. The first detail whose code matches either literal wins
                        // because of the breaks. E.g. details [other, w.sp.bc.8008, w.sp.bc.8026]
                        // give EA0221_0253, while a 409 with no matching detail keeps EA0222_0245.
                        if (SpTsmErrorCode.SERVER_ERROR.equals(error.getErrorCode()) && error.getHttpStatus() == HttpURLConnection.HTTP_CONFLICT) {
                            if (error.getErrorBody() != null && error.getErrorBody().getDetails() != null) {
                                // 競合時はエラー詳細のコードでメッセージを切り替える
                                for (TsmErrorDetail detail : error.getErrorBody().getDetails()) {
                                    if (TextUtils.equals(detail.getCode(), "w.sp.bc.8026")) {
                                        errorCodeMessage = ErrorCodeMessage.EA0221_0250;
                                        break;
                                    } else if (TextUtils.equals(detail.getCode(), "w.sp.bc.8008")) {
                                        errorCodeMessage = ErrorCodeMessage.EA0221_0253;
                                        break;
                                    }
                                }
                            }
                        }
                        // The chosen message is wrapped by the error object itself, then the
                        // button is forced to only close the dialog.
                        UsecaseErrorResponse errorResponse = error.toUsecaseErrorResponse(errorCodeMessage);
                        errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                        callback.onFailure(errorResponse);
                    }

                    @Override
                    public void onSuccess(WrapperResponse wrapperResponse) {
                        // Success needs all three: a non-null response, result code "0000" and an
                        // application reception number of exactly 32 characters. E.g. "0000" with
                        // a 31-character number still fails with EA0223_0232.
                        if (wrapperResponse != null && "0000".equals(wrapperResponse.getResponseInfo().getResultCode()) && wrapperResponse.getResponseInfo().getApplicationReceptionNumber().length() == 32) {
                            Logger.logDebug(TAG, "applyInitializePassword() onCompleted.");
                            callback.onSuccess(Boolean.TRUE);
                        } else {
                            Logger.logInfo(TAG, "applyInitializePassword()-pinPasswordInitialize() result error.");
                            UsecaseErrorResponse usecaseErrorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0223_0232);
                            usecaseErrorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                            callback.onFailure(usecaseErrorResponse);
                        }
                    }
                });
    }

    /**
     * Submits a PIN initialization application. signType is "1" on the NFC card path and "3" on
     * the mobile path, and it picks the consent text and every error message. "1" maps to
     * EA0223_0208, EA0222_0241, EA0221_0248 and EA0221_0251; any other value maps to EA0223_0215,
     * EA0222_0242, EA0221_0249 and EA0221_0252.
     */
    private void applyPinInitialization(
            // PIN初期化を申請する
            final IssueTargetType type,
            final String signature,
            final String certificate,
            final String signType,
            final ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        Logger.logDebug(TAG, "applyInitializePin() is called.");

        // 1. SEID の値を取得する
        String seid = this.seidCache.getAppId();
        if (seid == null) {
            // 2. SEIDがなかったらエラー
            Logger.logInfo(TAG, "applyInitializePin() cacheSeid null.");
            // Unlike the password path, these local failures carry no button override.
            if (signType.equals("1")) {
                callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0223_0208));
            } else {
                callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0223_0215));
            }
            return;
        }
        // 3. コミットメント値を取得する
        byte[] commitment = this.commitmentCache.getCachedCommitment();
        if (commitment == null) {
            // 4. コミットメントの値がなかったらエラー
            Logger.logInfo(TAG, "applyInitializePin() cacheCommitment null.");
            if (signType.equals("1")) {
                callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0223_0208));
            } else {
                callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0223_0215));
            }
            return;
        }
        // 5. 処理対象を取得する
        String consentProcessTarget = type.toProcessTarget();
        // 6. 同意文言を16進文字列に変換する
        String consentText;
        // Same choice as createHashValues makes for the same signType, so the text sent matches
        // the text that was hashed and signed; "1" uses the password message even in this PIN
        // flow.
        if (signType.equals("1")) {
            consentText =
                    HexUtil.toHexString(ApplicationState.getAppContext().getString(R.string.confirm_message_code_2_password).getBytes());
        } else {
            consentText =
                    HexUtil.toHexString(ApplicationState.getAppContext().getString(R.string.confirm_message_code_2_pin).getBytes());
        }
        // 7. 登録情報作る
        ConsentRecord consentRecord =
                new ConsentRecord("1", seid, HexUtil.toHexString(commitment), consentProcessTarget, consentText);
        DigitalSignatureRecord digitalSignatureRecord =
                new DigitalSignatureRecord(signature);
        // certificate and signType share DigestParam, as on the password path.
        DigestParam digestParam = new DigestParam(certificate, signType);
        final ApplicationInfoEnvelope jpkiInfo = new ApplicationInfoEnvelope(consentRecord, digitalSignatureRecord, digestParam);
        repository.requestCardFile(
                jpkiInfo,
                new ApiCallback<WrapperResponse>() {
                    @Override
                    public void onFailure(SpTsmApiError error) {
                        Logger.logInfo(TAG, "applyInitializePin()-pinPasswordInitialize() onFailure.");
                        ErrorCodeMessage errorCodeMessage;
                        // Default API-failure message, chosen by signType before any conflict
                        // refinement.
                        if (signType.equals("1")) {
                            errorCodeMessage = ErrorCodeMessage.EA0222_0241;
                        } else {
                            errorCodeMessage = ErrorCodeMessage.EA0222_0242;
                        }
                        if (SpTsmErrorCode.SERVER_ERROR.equals(error.getErrorCode()) && error.getHttpStatus() == HttpURLConnection.HTTP_CONFLICT) {
                            if (error.getErrorBody() != null && error.getErrorBody().getDetails() != null) {
                                // 競合時はエラー詳細のコードでメッセージを切り替える
                                for (TsmErrorDetail detail : error.getErrorBody().getDetails()) {
                                    // Same first-match rule as the password path, but each detail
                                    // code maps to a card or mobile message. E.g. signType "3"
                                    // with a w.sp.bc.8026 detail gives EA0221_0249.
                                    if (TextUtils.equals(detail.getCode(), "w.sp.bc.8026")) {
                                        if (signType.equals("1")) {
                                            errorCodeMessage = ErrorCodeMessage.EA0221_0248;
                                        } else {
                                            errorCodeMessage = ErrorCodeMessage.EA0221_0249;
                                        }
                                        break;
                                    } else if (TextUtils.equals(detail.getCode(), "w.sp.bc.8008")) {
                                        if (signType.equals("1")) {
                                            errorCodeMessage = ErrorCodeMessage.EA0221_0251;
                                        } else {
                                            errorCodeMessage = ErrorCodeMessage.EA0221_0252;
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        UsecaseErrorResponse errorResponse = error.toUsecaseErrorResponse(errorCodeMessage);
                        errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                        callback.onFailure(errorResponse);
                    }

                    @Override
                    public void onSuccess(WrapperResponse wrapperResponse) {
                        // Same success rule as the password path: a non-null response, "0000" and
                        // a 32-character reception number.
                        if (wrapperResponse != null && "0000".equals(wrapperResponse.getResponseInfo().getResultCode()) && wrapperResponse.getResponseInfo().getApplicationReceptionNumber().length() == 32) {
                            // 処理が完了する
                            Logger.logDebug(TAG, "applyInitializePin() onCompleted.");
                            callback.onSuccess(Boolean.TRUE);
                        } else {
                            Logger.logInfo(TAG, "applyInitializePin()-pinPasswordInitialize() result error.");
                            // A failed result check reports the local message without the
                            // close-only button override.
                            if (signType.equals("1")) {
                                callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0223_0208));
                            } else {
                                callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0223_0215));
                            }
                        }
                    }
                });
    }

    /**
     * Builds the data to be signed from a consent challenge record holding the id, hex commitment,
     * process target, hex consent text and repository challenge. The record is serialized by
     * JsonUtils.toEncodedJson, hex-decoded and hashed by CryptoUtils.sha256DigestInfo. Returns a
     * one-element list, or null when the id or commitment is missing or SHA-256 is unavailable;
     * callers turn null into their own failure message.
     */
    private List<byte[]> createHashValues(String signType, IssueTargetType type) {
        // 署名対象となる同意情報のハッシュ値を生成する
        // 1. SEID の値を取得する
        String seid = this.seidCache.getAppId();
        if (seid == null) {
            // 2. SEIDがなかったらエラー
            Logger.logInfo(TAG, "createHashValues() cacheSeid null.");
            return null;
        }
        // 3. コミットメント値を取得する
        byte[] commitment = this.commitmentCache.getCachedCommitment();
        if (commitment == null) {
            // 4. コミットメントの値がなかったらエラー
            Logger.logInfo(TAG, "createHashValues() cacheCommitment null.");
            return null;
        }
        // 5. 処理対象を取得する
        String consentProcessTarget = type.toProcessTarget();
        // 6. 同意文言を16進文字列に変換する
        String consentText;
        // signType "1" selects the password consent text; any other value, such as "3" from
        // initializePinMobile, selects the PIN text.
        if (signType.equals("1")) {
            consentText =
                    HexUtil.toHexString(ApplicationState.getAppContext().getString(R.string.confirm_message_code_2_password).getBytes());
        } else {
            consentText =
                    HexUtil.toHexString(ApplicationState.getAppContext().getString(R.string.confirm_message_code_2_pin).getBytes());
        }
        // 7. 同意情報を作る
        ConsentChallengeRecord consentChallengeRecord =
                new ConsentChallengeRecord("1", seid, HexUtil.toHexString(commitment), consentProcessTarget, consentText, this.repository.getChallenge());
        byte[] dataToBeSigned;
        try {
            // toEncodedJson yields a hex string that is decoded to bytes before hashing. The
            // challenge inside is whatever the repository holds when this runs, so the signature
            // is bound to it.
            dataToBeSigned = CryptoUtils.sha256DigestInfo(HexUtil.fromHexString(JsonUtils.toEncodedJson(consentChallengeRecord)));
        } catch (NoSuchAlgorithmException ex) {
            Logger.logInfo(TAG, "createHashValues() error: " + ex);
            // 8. エラー対応 nullを返す
            return null;
        }
        // Wrapped in a list because both signers take a list of hashes; their signatures come back
        // joined into one hex string.
        ArrayList<byte[]> hashValues = new ArrayList<byte[]>();
        hashValues.add(dataToBeSigned);

        return hashValues;
    }

    /**
     * Sets a new password after an unlock. It reads the reception number, asks the server via
     * requestCardRecord for an APDU command, key ref id and seed, runs the command through
     * apduService, then applies the password with the seed through
     * commitmentService.verifyPinAndSetKey. Local failures report EA0223_0236 and the API failure
     * EA0222_0247.
     */
    private void initializePasswordSetting(
            // パスワード設定を初期化する
            String keyTypeWIFrefid,
            String password,
            ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        Logger.logDebug(TAG, "initializedPasswordSetting() is called.");
        // 1. 申請受付番号を取得する
        String applicationReceptionNumber = this.repository.getPinPasswordInitializeReceptionNumber();
        // The reception number comes from the repository cache and goes into the
        // ProcessRecordWithId with the current id and keyTypeWIFrefid; null fails before any
        // request.
        if (applicationReceptionNumber == null) {
            // 2. 値がnullの時
            Logger.logInfo(TAG, "initializedPasswordSetting()-cacheApplicationReceptionNumber null.");
            callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0223_0236));
            return;
        }

        // 3. temporaryPasswordSetting() を呼び出す
        this.repository.requestCardRecord(
                new ProcessRecordWithId("1", this.seidCache.getAppId(), applicationReceptionNumber, keyTypeWIFrefid),
                new ApiCallback<TemporaryPasswordResponse>() {
                    @Override
                    public void onFailure(SpTsmApiError error) {
                        Logger.logInfo(TAG, "initializedPasswordSetting()-temporaryPasswordSetting() onFailure.");
                        // 5. apiエラー
                        UsecaseErrorResponse errorResponse = error.toUsecaseErrorResponse(ErrorCodeMessage.EA0222_0247);
                        errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                        callback.onFailure(errorResponse);
                    }

                    @Override
                    public void onSuccess(TemporaryPasswordResponse temporaryPasswordResponse) {
                        // A "0000" result is not enough: the APDU command, key ref id and seed
                        // must all be non-empty, and any miss gives the same EA0223_0236.
                        if (temporaryPasswordResponse != null && "0000".equals(temporaryPasswordResponse.getResultCode())) {
                            // 6. レスポンスパラメータの空チェック
                            if (!TextUtils.isEmpty(temporaryPasswordResponse.getApduCommand())
                                    && !TextUtils.isEmpty(temporaryPasswordResponse.getKeyRefId())
                                    && !TextUtils.isEmpty(temporaryPasswordResponse.getSeed())) {
                                // Read again because this runs when the response arrives and the
                                // cache may be empty by then.
                                String seid = CardInitializer.this.seidCache.getAppId();
                                if (seid == null) {
                                    Logger.logInfo(TAG, "initializedPasswordSetting() cacheSeid null.");
                                    callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0223_0236));
                                    return;
                                }
                                // Kept for the step after the APDU command succeeds.
                                String seedNumber = temporaryPasswordResponse.getSeed();
                                // The command runs under the key ref id from this response, not
                                // under the caller's keyTypeWIFrefid.
                                CardInitializer.this.apduService.start(seid, applicationReceptionNumber, temporaryPasswordResponse.getKeyRefId(), temporaryPasswordResponse.getApduCommand(), new ResultCallback<Boolean, UsecaseErrorResponse>() {
                                    @Override
                                    public void onSuccess(Boolean value) {
                                        // start() can report success with false, which counts as
                                        // failure. On true the password is applied with
                                        // verifyPinAndSetKey and the flag true, whereas the PIN
                                        // setting flow uses verifyPinAndSetKeyNoRelease.
                                        if (!value) {
                                            // 10. エラー対応
                                            Logger.logInfo(TAG, "issueAPDUCommand() onCompleted error: value == false");
                                            callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0223_0236));
                                        } else {
                                            // 10. シード値を渡して setSigningCertificationPassword() を呼び出す
                                            CardInitializer.this.commitmentService.verifyPinAndSetKey(seedNumber, password, true, new ResultCallback<Boolean, JpkiAppletUsecaseErrorResponse>() {
                                                @Override
                                                public void onSuccess(Boolean value) {
                                                    Logger.logDebug(TAG, "initializedPasswordSetting() onCompleted.");
                                                    // 12. 完了したときの処理
                                                    callback.onSuccess(Boolean.TRUE);
                                                }

                                                @Override
                                                public void onFailure(JpkiAppletUsecaseErrorResponse errorResponse) {
                                                    Logger.logInfo(TAG, "initializedPasswordSetting()-setSigningCertificationPassword() onFailure.");
                                                    // Applet errors are passed on as they are, with only
                                                    // the close-only button set.
                                                    errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                                                    callback.onFailure(errorResponse);
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onFailure(UsecaseErrorResponse errorResponse) {
                                        // 11. エラー対応
                                        Logger.logInfo(TAG, "initializedPasswordSetting()-issueAPDUCommand() onFailure.");
                                        List<String> params = errorResponse.getArgList();
                                        // The argument is carried into the remapped error only
                                        // when there is exactly one; zero or several give an empty
                                        // string. E.g. args [X] give X, args [X, Y] give "".
                                        String param = params.size() == 1 ? params.get(0) : "";
                                        // Only the transceive and execute APDU errors are
                                        // remapped, to EA0223_0260 and EA0244_0261 with the error
                                        // code shown; any other code is forwarded unchanged apart
                                        // from the button.
                                        if (errorResponse.getUsecaseErrorCode() == ErrorCodeMessage.APDU_COMMAND_TRANSCEIVE_APDU_ERROR) {
                                            errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0223_0260).withErrorCode().withArg(param);
                                        } else if (errorResponse.getUsecaseErrorCode() == ErrorCodeMessage.APDU_COMMAND_EXECUTE_ERROR) {
                                            errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0244_0261).withErrorCode().withArg(param);
                                        }
                                        errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                                        callback.onFailure(errorResponse);
                                    }
                                });
                            } else {
                                Logger.logInfo(TAG, "initializedPasswordSetting()-temporaryPasswordSetting() result error.");
                                callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0223_0236));
                            }
                        } else {
                            Logger.logInfo(TAG, "initializedPasswordSetting()-temporaryPasswordSetting() result error.");
                            callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0223_0236));
                        }
                    }
                });
    }

    /**
     * PIN counterpart of initializePasswordSetting with the same steps, but via requestCardState
     * and verifyPinAndSetKeyNoRelease. Local failures report EA0223_0219, the API failure
     * EA0222_0244, and remapped APDU errors EA0223_0256 and EA0244_0257.
     */
    private void initializePinSetting(
            // PIN設定を初期化する
            String keyTypeWIFrefid, String pinCode, ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        Logger.logDebug(TAG, "initializedPinSetting() is called.");
        // 1. 申請受付番号を取得する
        String applicationReceptionNumber = this.repository.getPinPasswordInitializeReceptionNumber();
        // Fails before any request when no reception number is cached.
        if (applicationReceptionNumber == null) {
            // 2. 値がnullの時
            Logger.logInfo(TAG, "initializedPinSetting()-cacheApplicationReceptionNumber null.");
            callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0223_0219));
            return;
        }
        // 3. temporaryPinSetting() を呼び出す
        this.repository.requestCardState(
                new ProcessRecordWithId("1", this.seidCache.getAppId(), applicationReceptionNumber, keyTypeWIFrefid),
                new ApiCallback<TemporaryPinResponse>() {
                    @Override
                    public void onFailure(SpTsmApiError error) {
                        Logger.logInfo(TAG, "initializedPinSetting()-temporaryPinSetting() onFailure.");
                        // 5. apiエラー
                        UsecaseErrorResponse errorResponse = error.toUsecaseErrorResponse(ErrorCodeMessage.EA0222_0244);
                        errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                        callback.onFailure(errorResponse);
                    }

                    @Override
                    public void onSuccess(final TemporaryPinResponse temporaryPasswordResponse) {
                        // Requires "0000" plus a non-empty APDU command, key ref id and seed;
                        // anything else reports EA0223_0219.
                        if (temporaryPasswordResponse != null && "0000".equals(temporaryPasswordResponse.getResultCode())) {
                            // 6. レスポンスパラメータの空チェック
                            if (!TextUtils.isEmpty(temporaryPasswordResponse.getApduCommand())
                                    && !TextUtils.isEmpty(temporaryPasswordResponse.getKeyRefId())
                                    && !TextUtils.isEmpty(temporaryPasswordResponse.getSeed())) {
                                final String seedNumber = temporaryPasswordResponse.getSeed();
                                // Re-read when the response arrives; a null id stops the flow
                                // before the APDU step.
                                String seid = CardInitializer.this.seidCache.getAppId();
                                if (seid == null) {
                                    Logger.logInfo(TAG, "initializedPinSetting() cacheSeid null.");
                                    callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0223_0219));
                                    return;
                                }
                                // Runs the command under the response's key ref id; the seed
                                // captured above is used only if this succeeds.
                                CardInitializer.this.apduService.start(seid,
                                        applicationReceptionNumber, temporaryPasswordResponse.getKeyRefId(), temporaryPasswordResponse.getApduCommand(), new ResultCallback<Boolean, UsecaseErrorResponse>() {
                                            @Override
                                            public void onSuccess(Boolean value) {
                                                // A false result is a failure; true moves on to
                                                // setting the PIN from the seed.
                                                if (!value) {
                                                    // 10. エラー対応
                                                    Logger.logInfo(TAG, "issueAPDUCommand() onCompleted error: value == false");
                                                    callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0223_0219));
                                                } else {
                                                    // 10. シード値を渡して setUserCertificatingCertificationPin() を呼び出す
                                                    CardInitializer.this.commitmentService.verifyPinAndSetKeyNoRelease(seedNumber, pinCode, new ResultCallback<Boolean, JpkiAppletUsecaseErrorResponse>() {
                                                        @Override
                                                        public void onSuccess(Boolean value) {
                                                            Logger.logDebug(TAG, "initializedPinSetting() onCompleted.");
                                                            // 12. 完了したときの処理
                                                            callback.onSuccess(Boolean.TRUE);
                                                        }

                                                        @Override
                                                        public void onFailure(JpkiAppletUsecaseErrorResponse errorResponse) {
                                                            Logger.logInfo(TAG, "initializedPinSetting()-setUserCertificatingCertificationPin() onFailure.");
                                                            // Applet failures keep their content and only gain
                                                            // the close-only button.
                                                            errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                                                            callback.onFailure(errorResponse);
                                                        }
                                                    });
                                                }
                                            }

                                            @Override
                                            public void onFailure(UsecaseErrorResponse errorResponse) {
                                                // 11. エラー対応
                                                Logger.logInfo(TAG, "initializedPinSetting()-issueAPDUCommand() onFailure.");
                                                List<String> params = errorResponse.getArgList();
                                                // Same argument rule as the password path: exactly
                                                // one argument is kept, otherwise an empty string.
                                                String param = params.size() == 1 ? params.get(0) : "";
                                                // Transceive and execute errors become EA0223_0256
                                                // and EA0244_0257; other codes pass through.
                                                if (errorResponse.getUsecaseErrorCode() == ErrorCodeMessage.APDU_COMMAND_TRANSCEIVE_APDU_ERROR) {
                                                    errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0223_0256).withErrorCode().withArg(param);
                                                } else if (errorResponse.getUsecaseErrorCode() == ErrorCodeMessage.APDU_COMMAND_EXECUTE_ERROR) {
                                                    errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0244_0257).withErrorCode().withArg(param);
                                                }
                                                errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                                                callback.onFailure(errorResponse);
                                            }
                                        });
                            } else {
                                Logger.logInfo(TAG, "initializedPinSetting()-temporaryPinSetting() result error.");
                                callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0223_0219));
                            }
                        } else {
                            Logger.logInfo(TAG, "initializedPinSetting()-temporaryPinSetting() result error.");
                            callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0223_0219));
                        }
                    }
                });
    }

    /**
     * Sends the card signing result as a password application with sign type "1". The callback is
     * raw, so it receives Boolean.TRUE or the error unchanged.
     */
    private void initializePasswordCardAfterDisconnect(PasswordCardResult passwordCardResult, final ResultCallback callback) {
        // カードから取得した署名と証明書でパスワード初期化を申請する
        Logger.logDebug(TAG, "initializePasswordCardAfterDisconnectCard() is called.");
        applyPasswordInitialization(passwordCardResult.getIssueTargetType(), passwordCardResult.getSignature(), passwordCardResult.getCertificate(), "1", new ResultCallback<Boolean, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Boolean value) {
                Logger.logDebug(TAG, "initializePasswordCardAfterDisconnectCard() onCompleted.");
                callback.onSuccess(Boolean.TRUE);
            }

            @Override
            public void onFailure(UsecaseErrorResponse errorResponse) {
                Logger.logInfo(TAG, "initializePasswordCardAfterDisconnectCard()-applyInitializePinPassword() onFailure.");
                callback.onFailure(errorResponse);
            }
        });
    }

    /**
     * Sends the card signing result as a PIN application with sign type "1", so the card-path
     * messages apply.
     */
    private void initializePinCardAfterDisconnect(PinCardResult passwordCardResult, final ResultCallback callback) {
        // カードから取得した署名と証明書でPIN初期化を申請する
        Logger.logDebug(TAG, "initializePinCardAfterDisconnectCard() is called.");
        applyPinInitialization(passwordCardResult.getIssueTargetType(), passwordCardResult.getSignature(), passwordCardResult.getCertificate(), "1", new ResultCallback<Boolean, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Boolean value) {
                Logger.logDebug(TAG, "initializePinCardAfterDisconnectCard() onCompleted");
                callback.onSuccess(Boolean.TRUE);
            }

            @Override
            public void onFailure(UsecaseErrorResponse errorResponse) {
                Logger.logInfo(TAG, "initializePinCardAfterDisconnectCard()-applyInitializePin() onFailure");
                callback.onFailure(errorResponse);
            }
        });
    }

    /**
     * Default wiring: the three repositories come from getInstance() and fill the CryptoService,
     * JpkiService and AppStateManager slots, while the three services come from their own create()
     * factories.
     */
    public static CardInitializer create() {
        JpkiAppletRepositoryImpl cryptoService = JpkiAppletRepositoryImpl.getInstance();
        SpTsmRepositoryImpl jpkiService = SpTsmRepositoryImpl.getInstance();
        TsmClientRepositoryImpl appStateManager = TsmClientRepositoryImpl.getInstance();
        SeSignatureManager signatureService = SeSignatureManager.create();
        CardAuthenticator apduService = CardAuthenticator.create();
        JpkiAppletUsecase jpkiAppletAccessService = JpkiAppletUsecase.create();
        return new CardInitializer(cryptoService, jpkiService, appStateManager, signatureService, apduService, jpkiAppletAccessService);
    }

    /**
     * Runs two steps in order: readUserIdRaw, then signatureService.requestChallenge only after it
     * succeeds. Neither string result is used here. Success reports Boolean.TRUE, and a failure of
     * either step is forwarded with the close-only button and ends the chain.
     */
    public void generateCommitmentChallenge(final ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        Logger.logDebug(TAG, "generateCommitmentChallenge() is called.");
        // コミットメントを生成してからチャレンジを取得する
        this.commitmentService.readUserIdRaw(new ResultCallback<String, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(String value) {
                CardInitializer.this.signatureService.requestChallenge(new ResultCallback<String, UsecaseErrorResponse>() {
                    @Override
                    public void onSuccess(String value) {
                        Logger.logDebug(TAG, "generateCommitmentChallenge() onCompleted");
                        // 完了したときの処理
                        callback.onSuccess(Boolean.TRUE);
                    }

                    @Override
                    public void onFailure(UsecaseErrorResponse error) {
                        Logger.logInfo(TAG, "generateCommitmentChallenge()-getChallenge() onFailure");
                        // エラー対応
                        error.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                        callback.onFailure(error);
                    }
                });
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
                Logger.logInfo(TAG, "generateCommitmentChallenge()-generateCommitment() onFailure");
                // エラー対応
                error.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                callback.onFailure(error);
            }
        });
    }

    /**
     * First half of the card password path: hashes the consent record with sign type "1", has
     * signatureService sign it over the IsoDep connection with the given PIN, and returns
     * signature and certificate as a PasswordCardResult. Nothing is sent to the server here;
     * initializePasswordCardAsync does that with the result.
     */
    public void initializePasswordCard(final IsoDep isoDep, final String pin, final IssueTargetType keyType, final ResultCallback<PasswordCardResult, UsecaseErrorResponse> callback) {
        Logger.logDebug(TAG, "initializePasswordCard() is called.");
        List<byte[]> dataToBeSignedList = this.createHashValues("1", keyType);
        // A null list means a missing id or commitment or no SHA-256, all reported as EA0223_0232.
        if (dataToBeSignedList == null) {
            // エラー対応
            Logger.logInfo(TAG, "createHashValues() error");
            UsecaseErrorResponse errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0223_0232);
            errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
            callback.onFailure(errorResponse);
            return;
        }
        this.signatureService.signDataAsync(
                isoDep,
                pin,
                dataToBeSignedList,
                new ResultCallback<SignatureBusinessResponse, SignatureBusinessResponse>() {
                    @Override
                    public void onSuccess(SignatureBusinessResponse value) {
                        // 署名と証明書を結果にまとめる
                        final String signString = ByteArrayUtils.joinHexArrays(value.getBusinessResult().getSession().getSignatures());
                        final String keyString = HexUtil.toHexString(value.getBusinessResult().getSession().getCert());
                        // The result keeps keyType, so the later application uses the same process
                        // target that was hashed.
                        PasswordCardResult passwordCardResult = new PasswordCardResult(keyType, signString, keyString);
                        callback.onSuccess(passwordCardResult);
                    }

                    @Override
                    public void onFailure(SignatureBusinessResponse errorResponse) {
                        Logger.logInfo(TAG, "initializePasswordCard()-getCertAndSignatureForCardSignatureCert() onFailure.");
                        // Signing failures set the button to return to the mobile certificate
                        // settings rather than just close the dialog.
                        errorResponse.getErrorResponse().setOverrideButton1Action(UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT);
                        callback.onFailure(errorResponse.getErrorResponse());
                    }
                });
    }

    /**
     * Runs the server application for a PasswordCardResult on a new cached thread pool and returns
     * at once; callback fires from that worker or from whatever thread the repository uses.
     */
    public void initializePasswordCardAsync(final PasswordCardResult passwordCardResult, final ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        // 別スレッドでパスワード初期化を申請する
        final CardInitializer cardInitializer = this;
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.submit(() -> cardInitializer.initializePasswordCardAfterDisconnect(passwordCardResult, callback));
    }

    /**
     * Card PIN path, first half: like initializePasswordCard, but it returns a PinCardResult and
     * reports a hash failure as EA0223_0208 without a button override. Hashing uses sign type "1",
     * matching initializePinCardAfterDisconnect.
     */
    public void initializePinCard(final IsoDep isoDep, final String pin, final IssueTargetType keyType, final ResultCallback<PinCardResult, UsecaseErrorResponse> callback) {
        Logger.logDebug(TAG, "initializePinCard() is called.");
        List<byte[]> dataToBeSignedList = this.createHashValues("1", keyType);
        if (dataToBeSignedList == null) {
            // エラー対応
            Logger.logInfo(TAG, "createHashValues() error");
            callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0223_0208));
            return;
        }
        this.signatureService.signDataAsync(
                isoDep,
                pin,
                dataToBeSignedList,
                new ResultCallback<SignatureBusinessResponse, SignatureBusinessResponse>() {
                    @Override
                    public void onSuccess(SignatureBusinessResponse value) {
                        // 署名と証明書を結果にまとめる
                        final String signString = ByteArrayUtils.joinHexArrays(value.getBusinessResult().getSession().getSignatures());
                        final String keyString = HexUtil.toHexString(value.getBusinessResult().getSession().getCert());
                        // Signatures joined into one hex string and the certificate hex-encoded,
                        // ready for applyPinInitialization.
                        PinCardResult passwordCardResult = new PinCardResult(keyType, signString, keyString);
                        callback.onSuccess(passwordCardResult);
                    }

                    @Override
                    public void onFailure(SignatureBusinessResponse errorResponse) {
                        Logger.logInfo(TAG, "initializePinCard()-getCertAndSignatureForCardSignatureCert() onFailure");
                        errorResponse.getErrorResponse().setOverrideButton1Action(UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT);
                        callback.onFailure(errorResponse.getErrorResponse());
                    }
                });
    }

    /**
     * Background submission of a PinCardResult, done the same way initializePasswordCardAsync does
     * it for passwords.
     */
    public void initializePinCardAsync(final PinCardResult passwordCardResult, final ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        // 別スレッドでPIN初期化を申請する
        final CardInitializer cardInitializer = this;
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.submit(() -> cardInitializer.initializePinCardAfterDisconnect(passwordCardResult, callback));
    }

    /**
     * Mobile PIN path in one call. It hashes with sign type "3", signs with
     * commitmentService.signWithPin under certId instead of an NFC card, then submits directly
     * through applyPinInitialization with "3", so mobile-path messages apply throughout.
     */
    public void initializePinMobile(final String certId, final IssueTargetType type, final ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        Logger.logDebug(TAG, "initializePinMobile() is called.");
        List<byte[]> dataToBeSignedList = this.createHashValues("3", type);
        if (dataToBeSignedList == null) {
            // エラー対応
            Logger.logInfo(TAG, "createHashValues() error");
            callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0223_0215));
            return;
        }
        this.commitmentService.signWithPin(
                dataToBeSignedList,
                certId,
                new ResultCallback<SignatureBusinessResponse, SignatureBusinessResponse>() {
                    @Override
                    public void onSuccess(SignatureBusinessResponse value) {
                        // Signatures are joined into one hex string and the certificate
                        // hex-encoded, as on the card paths.
                        final String signString = ByteArrayUtils.joinHexArrays(value.getBusinessResult().getSession().getSignatures());
                        final String keyString = HexUtil.toHexString(value.getBusinessResult().getSession().getCert());
                        CardInitializer.this.applyPinInitialization(
                                type,
                                signString,
                                keyString,
                                "3",
                                new ResultCallback<Boolean, UsecaseErrorResponse>() {
                                    @Override
                                    public void onSuccess(Boolean value) {
                                        Logger.logDebug(TAG, "initializePinMobile() onCompleted");
                                        callback.onSuccess(Boolean.TRUE);
                                    }

                                    @Override
                                    public void onFailure(UsecaseErrorResponse errorResponse) {
                                        Logger.logInfo(TAG, "initializePinMobile()-applyInitializePin() onFailure");
                                        callback.onFailure(errorResponse);
                                    }
                                });
                    }

                    @Override
                    public void onFailure(SignatureBusinessResponse errorResponse) {
                        Logger.logInfo(TAG, "initializePinMobile()-getCertAndSignatureForMobileSignatureCert() onFailure");
                        // Button choice by result code: a wrong PIN only closes the dialog, while
                        // a blocked PIN and every other code return to the mobile certificate
                        // settings.
                        if (SignatureBusinessResponse.SignatureResultCode.NOT_MATCH_PIN_PASSWORD.equals(errorResponse.getResultCode())) {
                            // PINが間違っている状態
                            errorResponse.getErrorResponse().setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                        } else if (SignatureBusinessResponse.SignatureResultCode.BLOCKED_PIN_PASSWORD.equals(errorResponse.getResultCode())) {
                            // PINがロック状態
                            errorResponse.getErrorResponse().setOverrideButton1Action(UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT);
                        } else {
                            errorResponse.getErrorResponse().setOverrideButton1Action(UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT);
                        }
                        callback.onFailure(errorResponse.getErrorResponse());
                    }
                });
    }

    /**
     * Starts the password unlock: the two entries must be equal (EA0240_0234 otherwise) and a
     * reception number must be cached (EA0223_0235 otherwise). The request goes through
     * requestCardKey with no key ref id, and PasswordUnlockCallback carries the chain on to the
     * APDU command, then to the password setting flow, then back to this callback.
     */
    public void unlockPassword(final String pin, final String confirmPin, final ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        Logger.logDebug(TAG, "initializedPinUnlock() is called.");
        if (!pin.equals(confirmPin)) {
            // 確認用パスワードチェック
            Logger.logInfo(TAG, "initializedPasswordUnlock() Password check error.");
            callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0240_0234));
            return;
        }
        // 申請受付番号を取得する
        String applicationReceptionNumber = this.repository.getPinPasswordInitializeReceptionNumber();
        if (applicationReceptionNumber == null) {
            Logger.logInfo(TAG, "initializedPasswordUnlock()-cacheApplicationReceptionNumber null.");
            callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0223_0235));
            return;
        }
        // The password and reception number travel in the callback object so the later links can
        // reach them.
        this.repository.requestCardKey(
                new ProcessRecordWithId("1", this.seidCache.getAppId(), applicationReceptionNumber, null),
                new PasswordUnlockCallback(this, callback, applicationReceptionNumber, pin));
    }

    /**
     * PIN unlock counterpart: mismatched entries give EA0240_0217 and a missing reception number
     * EA0223_0218. The request goes through requestCardDelete, with PinUnlockCallback continuing
     * the chain into the PIN setting flow.
     */
    public void unlockPin(final String pin, final String confirmPin, final ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        Logger.logDebug(TAG, "initializedPinUnlock() is called.");
        if (!pin.equals(confirmPin)) {
            // 確認用PINチェック
            Logger.logInfo(TAG, "initializedPinUnlock() PIN check error.");
            callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0240_0217));
            return;
        }
        // 申請受付番号を取得する
        String applicationReceptionNumber = this.repository.getPinPasswordInitializeReceptionNumber();
        if (applicationReceptionNumber == null) {
            Logger.logInfo(TAG, "initializedPinUnlock()-cacheApplicationReceptionNumber null.");
            callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0223_0218));
            return;
        }
        this.repository.requestCardDelete(
                new ProcessRecordWithId("1", this.seidCache.getAppId(), applicationReceptionNumber, null),
                new PinUnlockCallback(this, callback, applicationReceptionNumber, pin));
    }

}
