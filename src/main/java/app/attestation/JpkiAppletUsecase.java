/*
 * Drives a card applet through a CryptoService repository to read files, verify PINs, change keys
 * and labels, and sign lists of data, with every result reported through ResultCallback objects.
 * Most public methods queue a task on one single-thread executor through runWithSession. That task
 * hands a listener to connectService; the listener opens the channel in ensureSession and, on
 * success, runs the method's follow-up card commands in the same task, usually calling
 * keepSessionOpen before each command. Failed card responses become UsecaseErrorResponse,
 * JpkiAppletUsecaseErrorResponse or SignatureBusinessResponse values, built by the shared helpers
 * at the end, which attach the response's two status prefixes. PIN failures are sorted by status
 * words into retry, blocked and other errors, and a lock notification is sent when the count digit
 * is "0". The only mutable field is the last session fail reason; card state lives in the
 * repository and is released by resetSession on some paths.
 */
package app.attestation;

import app.util3.CryptoUtils;

import app.core.ResultCallback;

import app.card.CardAuthData;
import app.card.ConnectionListener;

import app.common.HexUtil;
import app.common.Logger;

import java.security.interfaces.RSAPublicKey;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.renriza.mnb.card.access.usecase.mnb.jpki.CardSignatureResult;
import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.JpkiAppletFailReason;
import jp.go.fentaro.jpki.data.repository.impl.JpkiAppletRepositoryImpl;
import jp.go.fentaro.jpki.model.AppletAvailabilityResponse;
import jp.go.fentaro.jpki.model.JpkiAppletUsecaseErrorResponse;
import jp.go.fentaro.jpki.model.JpkiAppletUsecaseErrorResponse.JpkiAppletUsecaseErrorCode;
import jp.go.fentaro.jpki.model.SignatureBusinessResponse;
import jp.go.fentaro.jpki.model.SignatureBusinessResponse.SignatureResultCode;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;

import app.core.CryptoService;

import jpki.app.JpkiSessionHolder;

import app.signing.SignatureService;
import jp.go.fentaro.mpa.R;

/**
 * One instance owns one executor, so the ordering of card commands holds within a single instance
 * only. Public methods return at once and report later through their callbacks, on whatever thread
 * runs the queued listener.
 */
public class JpkiAppletUsecase {

    /**
     * Log tag for every Logger call in this class, including those in the static nested step
     * classes, which read it as the outer class's constant.
     */
    private static final String TAG = "f7.h0";
    /**
     * Declared as CryptoService. The nested step classes reach it through their usecase field, so
     * every step of every call shares this one repository.
     */
    private final CryptoService jpkiAppletRepository;
    /**
     * All card work runs on this one thread, so commands from different public calls never
     * interleave. Each call opens the session, then runs its follow-up steps in the same task.
     */
    private final ExecutorService executors = Executors.newSingleThreadExecutor();
    /**
     * Written only by ensureSession: set to the response's reason when openChannel fails and back
     * to NO_ERROR when it succeeds, so it reflects the most recent channel opening. It holds
     * NO_ERROR before any attempt.
     */
    private JpkiAppletFailReason jpkiAppletFailReason = JpkiAppletFailReason.NO_ERROR;

    /**
     * Any CryptoService can be injected here; create() supplies the default implementation.
     */
    public JpkiAppletUsecase(CryptoService jpkiAppletRepository) {
        this.jpkiAppletRepository = jpkiAppletRepository;
    }

    /**
     * インスタンスを生成する
     *
     * @return JpkiAppletUsecase
     */
    public static JpkiAppletUsecase create() {
        // Each create() call builds a new usecase with its own executor, so instances from
        // separate calls do not queue behind one another, even if getInstance returns the same
        // repository each time.
        JpkiAppletRepositoryImpl jpkiAppletRepository = JpkiAppletRepositoryImpl.getInstance();
        return new JpkiAppletUsecase(jpkiAppletRepository);
    }

    /**
     * The task is queued, not run now. When this is called from inside another queued task, it
     * runs only after the current task returns.
     */
    private void runAsync(ConnectionListener callback) {
        // The queued task does no card work itself: it passes the listener and this same executor
        // to connectService, and the listener's body runs whenever the repository invokes it.
        executors.execute(() -> runWithExecutor(callback));
    }

    public void runWithSession(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        // The listener body is ensureSession, which calls back with true after openChannel
        // succeeds; the caller's callback then runs its own card commands before that task ends.
        runAsync(() -> ensureSession(callback));
    }

    /**
     * Selects the file and invokes the callback before returning, so a nested read callback runs
     * on the current thread within the current task. Success always reports true; failure maps to
     * EA0040_0704 with the response's status prefixes attached.
     */
    private void selectFile0008(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        CardAuthData response = jpkiAppletRepository.selectFile("0008");

        if (response.isEnabled()) {
            onSelectFile0008Success(callback);
        } else {
            onSelectFile0008Failure(callback, response);
        }
    }

    private void onSelectFile0008Success(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        // The Boolean carries no information: success is always true, and none of the follow-up
        // callbacks in this class read it.
        callback.onSuccess(true);
    }

    private void onSelectFile0008Failure(ResultCallback<Boolean, UsecaseErrorResponse> callback, CardAuthData response) {
        // buildErrorResponse also logs the status prefixes at info level before returning the
        // error, so each failed selection leaves a log line.
        UsecaseErrorResponse error = buildErrorResponse(ErrorCodeMessage.EA0040_0704, response);
        callback.onFailure(error);
    }

    /**
     * Same shape as selectFile0008, with file id 0001. Used by ReadResultCallback's step and by
     * checkFile0001; signWithCard issues the same selection inline rather than through this
     * helper.
     */
    private void selectFile0001(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        CardAuthData response = jpkiAppletRepository.selectFile("0001");

        if (response.isEnabled()) {
            onSelectFile0001Success(callback);
        } else {
            onSelectFile0001Failure(callback, response);
        }
    }

    private void onSelectFile0001Success(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        callback.onSuccess(true);
    }

    private void onSelectFile0001Failure(ResultCallback<Boolean, UsecaseErrorResponse> callback, CardAuthData response) {
        UsecaseErrorResponse error = buildErrorResponse(ErrorCodeMessage.EA0040_0704, response);
        callback.onFailure(error);
    }

    /**
     * Used inside verifyPinAndSetKey, after the signature password check, and by checkFile001B.
     * Its failure code is the same EA0040_0704 as every other selection helper.
     */
    private void selectFile001B(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        CardAuthData response = jpkiAppletRepository.selectFile("001B");

        if (response.isEnabled()) {
            onSelectFile001BSuccess(callback);
        } else {
            onSelectFile001BFailure(callback, response);
        }
    }

    private void onSelectFile001BSuccess(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        callback.onSuccess(true);
    }

    private void onSelectFile001BFailure(ResultCallback<Boolean, UsecaseErrorResponse> callback, CardAuthData response) {
        UsecaseErrorResponse error = buildErrorResponse(ErrorCodeMessage.EA0040_0704, response);
        callback.onFailure(error);
    }

    /**
     * Used by ReadCertificateStep and checkFile0002. The certificate read in
     * ReadCertificateResultCallback runs only when this selection succeeds.
     */
    private void selectFile0002(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        CardAuthData response = jpkiAppletRepository.selectFile("0002");

        if (response.isEnabled()) {
            onSelectFile0002Success(callback);
        } else {
            onSelectFile0002Failure(callback, response);
        }
    }

    private void onSelectFile0002Success(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        callback.onSuccess(true);
    }

    private void onSelectFile0002Failure(ResultCallback<Boolean, UsecaseErrorResponse> callback, CardAuthData response) {
        UsecaseErrorResponse error = buildErrorResponse(ErrorCodeMessage.EA0040_0704, response);
        callback.onFailure(error);
    }

    /**
     * Used by PinVerifyKeyCheckStep and checkFile000A. signWithoutPin and signWithPinAndFile
     * select 000A inline instead, mapping failure to the same EA0040_0704.
     */
    private void selectFile000A(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        CardAuthData response = jpkiAppletRepository.selectFile("000A");

        if (response.isEnabled()) {
            onSelectFile000ASuccess(callback);
        } else {
            onSelectFile000AFailure(callback, response);
        }
    }

    private void onSelectFile000ASuccess(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        callback.onSuccess(true);
    }

    private void onSelectFile000AFailure(ResultCallback<Boolean, UsecaseErrorResponse> callback, CardAuthData response) {
        UsecaseErrorResponse error = buildErrorResponse(ErrorCodeMessage.EA0040_0704, response);
        callback.onFailure(error);
    }

    /**
     * Used by verifyPinAndSetKeyNoRelease, where changeUserPin runs only after this selection
     * succeeds, and by checkFile0018.
     */
    private void selectFile0018(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        CardAuthData response = jpkiAppletRepository.selectFile("0018");

        if (response.isEnabled()) {
            onSelectFile0018Success(callback);
        } else {
            onSelectFile0018Failure(callback, response);
        }
    }

    private void onSelectFile0018Success(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        callback.onSuccess(true);
    }

    private void onSelectFile0018Failure(ResultCallback<Boolean, UsecaseErrorResponse> callback, CardAuthData response) {
        UsecaseErrorResponse error = buildErrorResponse(ErrorCodeMessage.EA0040_0704, response);
        callback.onFailure(error);
    }

    /**
     * Used by ReadUserIdStep, where the 000B read follows in ReadUserIdResultCallback, and by
     * checkFile000B.
     */
    private void selectFile000B(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        CardAuthData response = jpkiAppletRepository.selectFile("000B");

        if (response.isEnabled()) {
            onSelectFile000BSuccess(callback);
        } else {
            onSelectFile000BFailure(callback, response);
        }
    }

    private void onSelectFile000BSuccess(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        callback.onSuccess(true);
    }

    private void onSelectFile000BFailure(ResultCallback<Boolean, UsecaseErrorResponse> callback, CardAuthData response) {
        UsecaseErrorResponse error = buildErrorResponse(ErrorCodeMessage.EA0040_0704, response);
        callback.onFailure(error);
    }

    private void runWithExecutor(ConnectionListener callback) {
        // The executor is handed along with the listener; whether the listener then runs on it or
        // on another thread is decided inside connectService.
        jpkiAppletRepository.connectService(executors, callback);
    }

    private void closeSession(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        // resetSession runs unconditionally and success is always reported; this method has no
        // failure branch, so closeSessionAsync callers get onFailure from nowhere in this code.
        jpkiAppletRepository.resetSession();
        callback.onSuccess(true);
    }

    private void ensureSession(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        // Opens the channel at the start of every runWithSession task, even when an earlier call
        // left the session open with keepSessionOpen or a kept PIN session.
        CardAuthData response = jpkiAppletRepository.openChannel();
        if (response.isEnabled()) {
            // Cleared on success so a stale reason from an earlier failed attempt is not reported
            // by getFailReason.
            jpkiAppletFailReason = JpkiAppletFailReason.NO_ERROR;
            callback.onSuccess(true);
        } else {
            // The reason is stored before the callback runs, so a caller that reads getFailReason
            // inside onFailure already sees this failure's reason.
            jpkiAppletFailReason = response.getFailReason();
            // EA0040_0701 marks a failed channel opening. Every method that goes through
            // runWithSession receives it in its own onFailure, either forwarded, wrapped in a
            // SignatureBusinessResponse or converted by convertUsecaseError.
            callback.onFailure(buildErrorResponse(ErrorCodeMessage.EA0040_0701, response));
        }
    }

    /**
     * ユーザID読み出し
     *
     * @param callback ユーザID
     */
    public void readUserId(ResultCallback<String, UsecaseErrorResponse> callback) {
        // The session step also selects file 000B in the same task. The read happens in
        // ReadUserIdResultCallback.
        runWithSession(new ReadUserIdStep(this, callback));
    }

    /**
     * ユーザ情報読み出し
     *
     * @param callback ユーザ情報
     */
    public void readUserInfo(ResultCallback<String, UsecaseErrorResponse> callback) {
        // readUserInfo and readDataWithoutRelease share readAfterSession and differ in this one
        // flag only.
        readAfterSession(true, callback);
    }

    /**
     * データ読み出し
     *
     * @param callback データ
     */
    public void readDataWithoutRelease(ResultCallback<String, UsecaseErrorResponse> callback) {
        // Results arrive on the callback's onSuccess in both outcomes, as covered on
        // readAfterSession, so callers of this method see onFailure only for a failed channel
        // opening.
        readAfterSession(false, callback);
    }

    /**
     * shouldRelease only decides whether keepSessionOpen runs before the fetch. A failed fetch is
     * reported through onCompleted with an empty string, not onFailure, so callers cannot tell a
     * failed read from an empty one.
     */
    private void readAfterSession(boolean shouldRelease, ResultCallback<String, UsecaseErrorResponse> callback) {
        // Only a failed channel opening reaches the caller's onFailure here; the file read never
        // does.
        runWithSession(new ResultCallback<>() {
            @Override
            public void onSuccess(Boolean result) {
                if (shouldRelease) {
                    // Only readUserInfo keeps the session here. readDataWithoutRelease fetches on the session
                    // state exactly as ensureSession left it.
                    jpkiAppletRepository.keepSessionOpen();
                }

                CardAuthData response = jpkiAppletRepository.readFile0006();
                if (response.isEnabled()) {
                    // getSigA holds the bytes returned by the read and is hex-encoded as a string
                    // for the caller.
                    byte[] remain = response.getSigA();
                    callback.onSuccess(HexUtil.toHexString(remain));
                } else {
                    callback.onSuccess("");
                }
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
                // Forwards the EA0040_0701 session error unchanged, as the caller's error type is
                // the same UsecaseErrorResponse.
                callback.onFailure(error);
            }
        });
    }

    /**
     * ユーザID読み出し
     *
     * @param callback ユーザID
     */
    public void readUserIdRaw(ResultCallback<String, UsecaseErrorResponse> callback) {
        runWithSession(new ResultCallback<>() {
            @Override
            public void onSuccess(Boolean result) {
                // getCommitment runs directly after openChannel, with no keepSessionOpen call
                // before it, unlike readCardId and writeData.
                CardAuthData response = jpkiAppletRepository.getCommitment();
                if (response.isEnabled()) {
                    byte[] remain = response.getSigA();
                    callback.onSuccess(HexUtil.toHexString(remain));
                } else {
                    // A failed fetch maps to EA0040_0705 with the status prefixes, so unlike
                    // readAfterSession a failure here is distinguishable from empty data.
                    UsecaseErrorResponse error = buildErrorResponse(ErrorCodeMessage.EA0040_0705, response);
                    callback.onFailure(error);
                }
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * データ書き込み
     *
     * @param data     書き込むデータ
     * @param callback 結果
     */
    public void writeData(byte[] data, ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        runWithSession(new ResultCallback<>() {
            @Override
            public void onSuccess(Boolean result) {
                // Keeps the session for the write, as the other commands do before each
                // card access.
                jpkiAppletRepository.keepSessionOpen();

                // The caller's bytes are sent through externalAuthenticate. The callback learns
                // only true or EA0040_0750; any data in the response is not passed on.
                CardAuthData response = jpkiAppletRepository.externalAuthenticate(data);
                if (response.isEnabled()) {
                    callback.onSuccess(true);
                } else {
                    UsecaseErrorResponse error = buildErrorResponse(ErrorCodeMessage.EA0040_0750, response);
                    callback.onFailure(error);
                }
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * 証明書番号読み出し
     *
     * @param callback 証明書番号
     */
    public void readCardId(ResultCallback<String, UsecaseErrorResponse> callback) {
        runWithSession(new ResultCallback<>() {
            @Override
            public void onSuccess(Boolean result) {
                jpkiAppletRepository.keepSessionOpen();

                // The getChallenge bytes are returned hex-encoded; a failure maps to EA0040_0746
                // with status prefixes.
                CardAuthData response = jpkiAppletRepository.getChallenge();
                if (response.isEnabled()) {
                    byte[] certserial = response.getSigA();
                    callback.onSuccess(HexUtil.toHexString(certserial));
                } else {
                    UsecaseErrorResponse error = buildErrorResponse(ErrorCodeMessage.EA0040_0746, response);
                    callback.onFailure(error);
                }
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * 証明書読み出し
     *
     * @param callback 証明書
     */
    public void readCertificate(ResultCallback<String, UsecaseErrorResponse> callback) {
        // File 0002 is selected in the session task. The certificate bytes are read in
        // ReadCertificateResultCallback.
        runWithSession(new ReadCertificateStep(this, callback));
    }

    /**
     * アプレット有効チェック
     *
     * @param callback アプレット有効チェック
     */
    public void checkAppletAvailability(ResultCallback<AppletAvailabilityResponse, UsecaseErrorResponse> callback) {
        // File 0008 is selected in the session task. The three-byte status is decoded in
        // AvailabilityResultCallback.
        runWithSession(new AvailabilityCheckStep(this, callback));
    }

    /**
     * 生体認証の登録状況チェック
     *
     * @param callback 結果
     */
    public void checkBiometric(ResultCallback<SignatureBusinessResponse, SignatureBusinessResponse> callback) {
        runWithSession(new ResultCallback<>() {
            @Override
            public void onSuccess(Boolean result) {
                // This method and the sign methods call keepSessionOpen before every card command,
                // not just once per session.
                jpkiAppletRepository.keepSessionOpen();

                // Reads 0002 with no selection step in this method; a failure here maps to
                // EA0040_0724 with status prefixes and returns without resetSession.
                CardAuthData cardInfo = jpkiAppletRepository.readFile0002();
                if (!cardInfo.isEnabled()) {
                    callback.onFailure(new SignatureBusinessResponse(null,
                            SignatureResultCode.OTHER_ERRORS,
                            buildErrorResponse(ErrorCodeMessage.EA0040_0724, cardInfo)));
                    return;
                }

                jpkiAppletRepository.keepSessionOpen();

                CardAuthData status = jpkiAppletRepository.readFile0008();
                // A failed 0008 read yields EA0040_0725 without status prefixes, since the error
                // is built directly instead of through buildErrorResponse.
                if (!status.isEnabled()) {
                    callback.onFailure(new SignatureBusinessResponse(null,
                            SignatureResultCode.OTHER_ERRORS,
                            new UsecaseErrorResponse(ErrorCodeMessage.EA0040_0725)));
                    return;
                }

                // The status must be exactly three bytes with the second byte's high bit set,
                // because a Java byte is negative only when that bit is 1. For {0x00, 0x80, 0x00}
                // byte 1 is -128 and the check passes; for {0x00, 0x7F, 0x00} it is 127 and the
                // call fails. This is the bit AvailabilityResultCallback reports as isLocked.
                if (status.getSigA() == null || status.getSigA().length != 3 || status.getSigA()[1] >= 0) {
                    // Within this method only this rejection calls resetSession; the two earlier
                    // failure returns leave the session state as it is.
                    jpkiAppletRepository.resetSession();
                    callback.onFailure(new SignatureBusinessResponse(null,
                            SignatureResultCode.OTHER_ERRORS,
                            new UsecaseErrorResponse(ErrorCodeMessage.EA0040_0725)));
                    return;
                }

                // The biometric check goes through a newly created SignatureService, and the
                // caller's callback fires from that service's callback, so the thread it runs on
                // depends on that service.
                SignatureService.create().checkBiometricsFirst(new ResultCallback<Boolean, UsecaseErrorResponse>() {
                    @Override
                    public void onSuccess(Boolean biometricResult) {
                        // An unregistered biometric is a successful outcome carrying
                        // UNREGISTERED_BIOMETRICS, so callers have to inspect the result code in
                        // onSuccess, not rely on onFailure.
                        if (biometricResult) {
                            callback.onSuccess(new SignatureBusinessResponse(null, SignatureResultCode.NO_ERROR, null));
                        } else {
                            callback.onSuccess(new SignatureBusinessResponse(null,
                                    SignatureResultCode.UNREGISTERED_BIOMETRICS, null));
                        }
                    }

                    @Override
                    public void onFailure(UsecaseErrorResponse error) {
                        // Service failures are wrapped as OTHER_ERRORS with the service's own
                        // error kept inside.
                        callback.onFailure(new SignatureBusinessResponse(null, SignatureResultCode.OTHER_ERRORS, error));
                    }
                });
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
                // Every SignatureBusinessResponse built in this method carries a null session
                // holder; only the signing methods fill it.
                callback.onFailure(new SignatureBusinessResponse(null, SignatureResultCode.OTHER_ERRORS, error));
            }
        });
    }

    /**
     * pin検証
     */
    public void verifyPin(String pin, ResultCallback<String, JpkiAppletUsecaseErrorResponse> callback) {
        // Passing false makes ReadResultCallback call resetSession after a successful 0001 read.
        verifyPinAndRead(pin, false, callback);
    }

    /**
     * pin検証(セッションを残す)
     */
    public void verifyPinKeepSession(String pin, ResultCallback<String, JpkiAppletUsecaseErrorResponse> callback) {
        // Passing true skips that reset, so the session stays open for later calls on this
        // instance, such as signAsync, which opens no session of its own.
        verifyPinAndRead(pin, true, callback);
    }

    private void verifyPinAndRead(
            String pin,
            boolean keepSession,
            ResultCallback<String, JpkiAppletUsecaseErrorResponse> callback) {
        // The chain of PIN check, 0001 selection and 0001 read runs inside the session task
        // through PinVerifyAndReadStep and its nested callbacks.
        runWithSession(new PinVerifyAndReadStep(this, pin, callback, keepSession));
    }

    /**
     * pin検証
     */
    public void verifyPinNoRelease(String pin, ResultCallback<String, JpkiAppletUsecaseErrorResponse> callback) {
        // false for skipSelect means the user PIN is verified before 000A is selected and read.
        verifyPinWithRelease(pin, false, callback);
    }

    /**
     * pin検証
     *
     * @param skipSelect trueの場合はPIN検証を行わない
     */
    public void verifyPinWithRelease(
            String pin,
            boolean skipSelect,
            ResultCallback<String, JpkiAppletUsecaseErrorResponse> callback) {
        // With skipSelect true, PinVerifyKeyCheckStep never reads pin and goes straight to the
        // 000A selection and read.
        runWithSession(new PinVerifyKeyCheckStep(this, skipSelect, pin, callback));
    }

    /**
     * 署名
     *
     * @param signatureDataList 署名対象データ
     */
    public void signWithoutPin(List<byte[]> signatureDataList,
                               ResultCallback<SignatureBusinessResponse, SignatureBusinessResponse> callback) {

        runWithSession(new ResultCallback<>() {
            @Override
            public void onSuccess(Boolean result) {
                // No PIN is checked in this method: the steps are select 000A, read 000A, then
                // sign each element with signWithUserKey, each preceded by keepSessionOpen.
                jpkiAppletRepository.keepSessionOpen();

                CardAuthData response = jpkiAppletRepository.selectFile("000A");
                if (!response.isEnabled()) {
                    callback.onFailure(new SignatureBusinessResponse(
                            null,
                            SignatureResultCode.OTHER_ERRORS,
                            buildErrorResponse(ErrorCodeMessage.EA0040_0704, response)));
                } else {
                    jpkiAppletRepository.keepSessionOpen();

                    // The 000A bytes read here are later paired with the signatures in
                    // CardSignatureResult; a failed read maps to EA0040_0727 with status prefixes.
                    CardAuthData statusResponse = jpkiAppletRepository.readFile000A();
                    if (!statusResponse.isEnabled()) {
                        callback.onFailure(new SignatureBusinessResponse(
                                null,
                                SignatureResultCode.OTHER_ERRORS,
                                buildErrorResponse(ErrorCodeMessage.EA0040_0727, statusResponse)));
                    } else {
                        // Slots follow list order, so signedDigest[i] holds the signature of the
                        // i-th element. An empty list gives a zero-length array, sends no sign
                        // command and still reaches resetSession and success.
                        byte[][] signedDigest = new byte[signatureDataList.size()][];

                        int index = 0;
                        for (byte[] data : signatureDataList) {
                            jpkiAppletRepository.keepSessionOpen();

                            // The first refused element stops the loop and reports EA0040_0728;
                            // signatures already produced are dropped, and this path returns
                            // without resetSession.
                            response = jpkiAppletRepository.signWithUserKey(data);
                            if (response.isEnabled()) {
                                signedDigest[index] = response.getSigA();
                                index++;
                            } else {
                                callback.onFailure(new SignatureBusinessResponse(null,
                                        SignatureResultCode.OTHER_ERRORS,
                                        buildErrorResponse(ErrorCodeMessage.EA0040_0728, response)));
                                return;
                            }
                        }

                        // The session is reset before the result is built and delivered, so the
                        // caller receives the signatures after this method has released the card
                        // session.
                        jpkiAppletRepository.resetSession();

                        CardSignatureResult cardSignatureResult =
                                new CardSignatureResult(statusResponse.getSigA(), signedDigest);
                        // The holder wraps the status bytes and signatures; it is the only
                        // non-null first argument of a SignatureBusinessResponse in this class,
                        // since every error response passes null.
                        JpkiSessionHolder jpkiSession = new JpkiSessionHolder(cardSignatureResult);

                        callback.onSuccess(new SignatureBusinessResponse(
                                jpkiSession,
                                SignatureResultCode.NO_ERROR,
                                null));
                    }
                }
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
                callback.onFailure(new SignatureBusinessResponse(
                        null,
                        SignatureResultCode.OTHER_ERRORS,
                        error));
            }
        });
    }

    /**
     * 署名
     *
     * @param signatureDataList 署名対象データ
     */
    public void signWithPin(List<byte[]> signatureDataList, String pin,
                            ResultCallback<SignatureBusinessResponse, SignatureBusinessResponse> callback) {

        runWithSession(new ResultCallback<>() {
            @Override
            public void onSuccess(Boolean result) {
                // Steps, each preceded by keepSessionOpen: select 0006, read 0002, select 0008,
                // read and check 0008, verify the PIN, then hand over to signWithCard in the same
                // task.
                jpkiAppletRepository.keepSessionOpen();

                // This selection and the 0002 read below map failure to the same EA0040_0712, so
                // the message code alone does not tell them apart; the attached status prefixes
                // do.
                CardAuthData response = jpkiAppletRepository.selectFile("0006");
                if (!response.isEnabled()) {
                    callback.onFailure(new SignatureBusinessResponse(
                            null,
                            SignatureResultCode.OTHER_ERRORS,
                            buildErrorResponse(ErrorCodeMessage.EA0040_0712, response)));
                } else {
                    jpkiAppletRepository.keepSessionOpen();

                    response = jpkiAppletRepository.readFile0002();
                    if (!response.isEnabled()) {
                        callback.onFailure(new SignatureBusinessResponse(
                                null,
                                SignatureResultCode.OTHER_ERRORS,
                                buildErrorResponse(ErrorCodeMessage.EA0040_0712, response)));
                    } else {
                        jpkiAppletRepository.keepSessionOpen();

                        // The 0008 selection and read failures share EA0040_0713, built without
                        // status prefixes.
                        response = jpkiAppletRepository.selectFile("0008");
                        if (!response.isEnabled()) {
                            callback.onFailure(new SignatureBusinessResponse(
                                    null,
                                    SignatureResultCode.OTHER_ERRORS,
                                    new UsecaseErrorResponse(ErrorCodeMessage.EA0040_0713)));
                        } else {
                            jpkiAppletRepository.keepSessionOpen();

                            response = jpkiAppletRepository.readFile0008();
                            if (!response.isEnabled()) {
                                callback.onFailure(new SignatureBusinessResponse(
                                        null,
                                        SignatureResultCode.OTHER_ERRORS,
                                        new UsecaseErrorResponse(ErrorCodeMessage.EA0040_0713)));
                            } else {
                                // Requires three bytes with the first byte's high bit set, the bit
                                // AvailabilityResultCallback reports as isBlocked. {0x80, 0x00,
                                // 0x00} gives -128 for byte 0 and passes; {0x40, 0x80, 0x00} gives
                                // 64 and fails whatever byte 1 holds.
                                if (response.getSigA() == null ||
                                        response.getSigA().length != 3 ||
                                        response.getSigA()[0] >= 0) {
                                    jpkiAppletRepository.resetSession();

                                    callback.onFailure(new SignatureBusinessResponse(
                                            null,
                                            SignatureResultCode.OTHER_ERRORS,
                                            new UsecaseErrorResponse(ErrorCodeMessage.EA0040_0713)));
                                    return;
                                }

                                jpkiAppletRepository.keepSessionOpen();

                                // The PIN is verified through verifySignaturePassword with flag false, the
                                // same call PinVerifyAndReadStep uses. Its status words drive the
                                // retry handling below.
                                response = jpkiAppletRepository.verifySignaturePassword(pin, false);
                                if (!response.isEnabled()) {
                                    // The status words in getSigB pick the branch, while the count
                                    // comes from getHashB: the last character of its hex string.
                                    // If that hex ends in '2', count is "2" and the else branch
                                    // below reports EA0040_0714 with argument "2".
                                    if (CryptoUtils.isStatusMatch(HexUtil.toHexString(response.getSigB()), "63Cx")) {
                                        String temp = HexUtil.toHexString(response.getHashB());
                                        String count = temp.substring(temp.length() - 1);
                                        // A count of "0" sends the lock notification first; the
                                        // caller's callback fires only from the notification's own
                                        // callback, not directly in this task.
                                        if ("0".equals(count)) {
                                            // SEロック
                                            SeSignatureManager.create().requestPinLockNotification2("3", new ResultCallback<String, UsecaseErrorResponse>() {
                                                @Override
                                                public void onSuccess(String result) {
                                                    // Both notification outcomes report the same
                                                    // BLOCKED_PIN_PASSWORD error with EA0040_0715 and
                                                    // the count; only the log line differs.
                                                    Logger.logDebug(TAG, "requestPinLockNotification() onCompleted");
                                                    UsecaseErrorResponse usecaseErrorResponse =
                                                            new UsecaseErrorResponse(ErrorCodeMessage.EA0040_0715).withArg(count);
                                                    callback.onFailure(new SignatureBusinessResponse(
                                                            null,
                                                            SignatureResultCode.BLOCKED_PIN_PASSWORD,
                                                            usecaseErrorResponse
                                                    ));
                                                }

                                                @Override
                                                public void onFailure(UsecaseErrorResponse error) {
                                                    Logger.logInfo(TAG, "requestPinLockNotification() onFailure error.");
                                                    UsecaseErrorResponse usecaseErrorResponse =
                                                            new UsecaseErrorResponse(ErrorCodeMessage.EA0040_0715).withArg(count);
                                                    callback.onFailure(new SignatureBusinessResponse(
                                                            null,
                                                            SignatureResultCode.BLOCKED_PIN_PASSWORD,
                                                            usecaseErrorResponse
                                                    ));
                                                }
                                            });
                                        } else if ("1".equals(count)) {
                                            // Count "1" has its own message code, EA0040_0768,
                                            // while still classed as NOT_MATCH_PIN_PASSWORD.
                                            UsecaseErrorResponse usecaseErrorResponse =
                                                    new UsecaseErrorResponse(ErrorCodeMessage.EA0040_0768).withArg(count);

                                            callback.onFailure(new SignatureBusinessResponse(
                                                    null,
                                                    SignatureResultCode.NOT_MATCH_PIN_PASSWORD,
                                                    usecaseErrorResponse
                                            ));
                                        } else {
                                            UsecaseErrorResponse usecaseErrorResponse =
                                                    new UsecaseErrorResponse(ErrorCodeMessage.EA0040_0714).withArg(count);

                                            callback.onFailure(new SignatureBusinessResponse(
                                                    null,
                                                    SignatureResultCode.NOT_MATCH_PIN_PASSWORD,
                                                    usecaseErrorResponse
                                            ));
                                        }
                                    } else if (CryptoUtils.isStatusMatch(HexUtil.toHexString(response.getSigB()), "6984")) {
                                        // A 6984 status is reported as blocked with EA0040_0715,
                                        // without a count argument and without sending the lock
                                        // notification.
                                        callback.onFailure(new SignatureBusinessResponse(
                                                null,
                                                SignatureResultCode.BLOCKED_PIN_PASSWORD,
                                                new UsecaseErrorResponse(ErrorCodeMessage.EA0040_0715)
                                        ));
                                    } else {
                                        // Any other status maps to EA0040_0716 with the status
                                        // prefixes from buildErrorResponse.
                                        callback.onFailure(new SignatureBusinessResponse(
                                                null,
                                                SignatureResultCode.OTHER_ERRORS,
                                                buildErrorResponse(ErrorCodeMessage.EA0040_0716, response)));
                                    }
                                } else {
                                    // Success continues straight into signWithCard on this thread,
                                    // so the 0001 selection and signWithSignatureKey follow the
                                    // PIN check with no other queued task in between.
                                    signWithCard(signatureDataList, callback);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
                callback.onFailure(new SignatureBusinessResponse(
                        null,
                        SignatureResultCode.OTHER_ERRORS,
                        error));
            }
        });
    }

    /**
     * 署名
     *
     * @param signatureDataList 署名対象データ
     */
    public void signWithPinAndFile(List<byte[]> signatureDataList, String pin,
                                   ResultCallback<SignatureBusinessResponse, SignatureBusinessResponse> callback) {

        runWithSession(new ResultCallback<>() {
            @Override
            public void onSuccess(Boolean result) {
                // Same front half as signWithPin with its own codes: EA0040_0719 for the 0006
                // selection or 0002 read, EA0040_0720 for the 0008 steps. After verifyUserPin it
                // signs with the user key over 000A instead of calling signWithCard.
                jpkiAppletRepository.keepSessionOpen();

                CardAuthData response = jpkiAppletRepository.selectFile("0006");
                if (!response.isEnabled()) {
                    callback.onFailure(new SignatureBusinessResponse(
                            null,
                            SignatureResultCode.OTHER_ERRORS,
                            buildErrorResponse(ErrorCodeMessage.EA0040_0719, response)));
                } else {
                    jpkiAppletRepository.keepSessionOpen();

                    response = jpkiAppletRepository.readFile0002();
                    if (!response.isEnabled()) {
                        callback.onFailure(new SignatureBusinessResponse(
                                null,
                                SignatureResultCode.OTHER_ERRORS,
                                buildErrorResponse(ErrorCodeMessage.EA0040_0719, response)));
                    } else {
                        jpkiAppletRepository.keepSessionOpen();

                        response = jpkiAppletRepository.selectFile("0008");
                        if (!response.isEnabled()) {
                            callback.onFailure(new SignatureBusinessResponse(
                                    null,
                                    SignatureResultCode.OTHER_ERRORS,
                                    new UsecaseErrorResponse(ErrorCodeMessage.EA0040_0720)));
                        } else {
                            jpkiAppletRepository.keepSessionOpen();

                            response = jpkiAppletRepository.readFile0008();
                            if (!response.isEnabled()) {
                                callback.onFailure(new SignatureBusinessResponse(
                                        null,
                                        SignatureResultCode.OTHER_ERRORS,
                                        new UsecaseErrorResponse(ErrorCodeMessage.EA0040_0720)));
                            } else {
                                // Checks byte 1, not byte 0 as signWithPin does; the rule matches
                                // checkBiometric. For {0x80, 0x00, 0x00} byte 1 is 0, so this
                                // method rejects a status that signWithPin accepts.
                                if (response.getSigA() == null ||
                                        response.getSigA().length != 3 ||
                                        response.getSigA()[1] >= 0) {
                                    jpkiAppletRepository.resetSession();

                                    callback.onFailure(new SignatureBusinessResponse(
                                            null,
                                            SignatureResultCode.OTHER_ERRORS,
                                            new UsecaseErrorResponse(ErrorCodeMessage.EA0040_0720)));
                                    return;
                                }

                                jpkiAppletRepository.keepSessionOpen();

                                // The PIN is verified through verifyUserPin, and the lock
                                // notification below uses "4" instead of the "3" that the
                                // verifySignaturePassword paths pass.
                                response = jpkiAppletRepository.verifyUserPin(pin);
                                if (!response.isEnabled()) {
                                    if (CryptoUtils.isStatusMatch(HexUtil.toHexString(response.getSigB()), "63Cx")) {
                                        String temp = HexUtil.toHexString(response.getHashB());
                                        // count is one character: a getHashB hex ending in '0'
                                        // takes the notification path, ending in '1' gives
                                        // EA0040_0769, and anything else gives EA0040_0721, each
                                        // carrying count as argument.
                                        String count = temp.substring(temp.length() - 1);
                                        if ("0".equals(count)) {
                                            // SEロック
                                            SeSignatureManager.create().requestPinLockNotification2("4", new ResultCallback<String, UsecaseErrorResponse>() {
                                                @Override
                                                public void onSuccess(String result) {
                                                    Logger.logDebug(TAG, "requestPinLockNotification() onCompleted");
                                                    UsecaseErrorResponse usecaseErrorResponse =
                                                            new UsecaseErrorResponse(ErrorCodeMessage.EA0040_0722).withArg(count);
                                                    callback.onFailure(new SignatureBusinessResponse(
                                                            null,
                                                            SignatureResultCode.BLOCKED_PIN_PASSWORD,
                                                            usecaseErrorResponse
                                                    ));
                                                }

                                                @Override
                                                public void onFailure(UsecaseErrorResponse error) {
                                                    Logger.logInfo(TAG, "requestPinLockNotification() onFailure error.");
                                                    UsecaseErrorResponse usecaseErrorResponse =
                                                            new UsecaseErrorResponse(ErrorCodeMessage.EA0040_0722).withArg(count);
                                                    callback.onFailure(new SignatureBusinessResponse(
                                                            null,
                                                            SignatureResultCode.BLOCKED_PIN_PASSWORD,
                                                            usecaseErrorResponse
                                                    ));
                                                }
                                            });
                                        } else if ("1".equals(count)) {
                                            UsecaseErrorResponse usecaseErrorResponse =
                                                    new UsecaseErrorResponse(ErrorCodeMessage.EA0040_0769).withArg(count);

                                            callback.onFailure(new SignatureBusinessResponse(
                                                    null,
                                                    SignatureResultCode.NOT_MATCH_PIN_PASSWORD,
                                                    usecaseErrorResponse
                                            ));
                                        } else {
                                            UsecaseErrorResponse usecaseErrorResponse =
                                                    new UsecaseErrorResponse(ErrorCodeMessage.EA0040_0721).withArg(count);

                                            callback.onFailure(new SignatureBusinessResponse(
                                                    null,
                                                    SignatureResultCode.NOT_MATCH_PIN_PASSWORD,
                                                    usecaseErrorResponse
                                            ));
                                        }
                                    } else if (CryptoUtils.isStatusMatch(HexUtil.toHexString(response.getSigB()), "6984")) {
                                        // 6984 maps to EA0040_0722 with no count, the same message
                                        // code as the notified lock.
                                        callback.onFailure(new SignatureBusinessResponse(
                                                null,
                                                SignatureResultCode.BLOCKED_PIN_PASSWORD,
                                                new UsecaseErrorResponse(ErrorCodeMessage.EA0040_0722)
                                        ));
                                    } else {
                                        callback.onFailure(new SignatureBusinessResponse(
                                                null,
                                                SignatureResultCode.OTHER_ERRORS,
                                                buildErrorResponse(ErrorCodeMessage.EA0040_0723, response)));
                                    }
                                } else {
                                    // The 000A selection runs only after the PIN is accepted; its
                                    // failure code EA0040_0704 is shared with all selection
                                    // failures in this class.
                                    jpkiAppletRepository.keepSessionOpen();

                                    response = jpkiAppletRepository.selectFile("000A");
                                    if (!response.isEnabled()) {
                                        callback.onFailure(new SignatureBusinessResponse(
                                                null,
                                                SignatureResultCode.OTHER_ERRORS,
                                                buildErrorResponse(ErrorCodeMessage.EA0040_0704, response)));
                                    } else {
                                        jpkiAppletRepository.keepSessionOpen();

                                        // A failed 000A read maps to EA0040_0751 here, not
                                        // EA0040_0727 as in signWithoutPin.
                                        CardAuthData statusResponse = jpkiAppletRepository.readFile000A();
                                        if (!statusResponse.isEnabled()) {
                                            callback.onFailure(new SignatureBusinessResponse(
                                                    null,
                                                    SignatureResultCode.OTHER_ERRORS,
                                                    buildErrorResponse(ErrorCodeMessage.EA0040_0751, statusResponse)));
                                        } else {
                                            byte[][] signedDigest = new byte[signatureDataList.size()][];
                                            // The try covers the signing loop, resetSession and
                                            // the building and delivery of the result. Any
                                            // exception in that span resets the session and
                                            // reports EA0040_0752 with the argument ":" in place
                                            // of status prefixes.
                                            try {
                                                int index = 0;
                                                for (byte[] data : signatureDataList) {
                                                    jpkiAppletRepository.keepSessionOpen();

                                                    // A refused element reports EA0040_0752 with status
                                                    // prefixes and returns without resetSession; the
                                                    // catch block below reports the same code with ":"
                                                    // instead.
                                                    response = jpkiAppletRepository.signWithUserKey(data);
                                                    if (response.isEnabled()) {
                                                        signedDigest[index] = response.getSigA(); // 配列の必要な大きさをsignatureDataListで決めておけばエラーにはなりません
                                                        index++;
                                                    } else {
                                                        callback.onFailure(new SignatureBusinessResponse(null,
                                                                SignatureResultCode.OTHER_ERRORS,
                                                                buildErrorResponse(ErrorCodeMessage.EA0040_0752, response)));
                                                        return;
                                                    }
                                                }

                                                jpkiAppletRepository.resetSession();

                                                CardSignatureResult cardSignatureResult =
                                                        new CardSignatureResult(statusResponse.getSigA(), signedDigest);

                                                JpkiSessionHolder jpkiSession = new JpkiSessionHolder(cardSignatureResult);
                                                callback.onSuccess(new SignatureBusinessResponse(
                                                        jpkiSession,
                                                        SignatureResultCode.NO_ERROR,
                                                        null));

                                            } catch (Exception e) {
                                                // Unlike a refused element, an exception goes
                                                // through resetSession before the error is reported.
                                                jpkiAppletRepository.resetSession();
                                                UsecaseErrorResponse usecaseErrorResponse =
                                                        new UsecaseErrorResponse(ErrorCodeMessage.EA0040_0752).withArg(":");
                                                callback.onFailure(new SignatureBusinessResponse(
                                                        null,
                                                        SignatureResultCode.OTHER_ERRORS,
                                                        usecaseErrorResponse
                                                ));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
                callback.onFailure(new SignatureBusinessResponse(
                        null,
                        SignatureResultCode.OTHER_ERRORS,
                        error));
            }
        });
    }

    /**
     * 電子署名
     *
     * @param signatureDataList 署名対象データ
     */
    public void signAsync(List<byte[]> signatureDataList,
                          ResultCallback<SignatureBusinessResponse, SignatureBusinessResponse> callback) {
        // This runs on the single card executor, ordered with the queued session tasks, and does
        // not open a session itself.
        ExecutorService executor = executors;
        // The list and callback are captured by reference; the list is read only when the task
        // runs, so changes made to it before then are seen.
        executor.execute(() -> signWithCardAsync(signatureDataList, callback));
    }

    private void signWithCardAsync(List signatureDataList, ResultCallback callback) {
        // The raw List and ResultCallback pass to signWithCard by unchecked conversion; signAsync
        // is the only caller and passes the typed values.
        signWithCard(signatureDataList, callback);
    }

    /**
     * Runs in the caller's thread. From signWithPin that is the executor, right after PIN
     * verification; from signAsync it is a task of its own on the executor.
     */
    private void signWithCard(List<byte[]> signatureDataList,
                              ResultCallback<SignatureBusinessResponse, SignatureBusinessResponse> callback) {
        // Steps, each preceded by keepSessionOpen: select 0001, read 0001, then sign each element
        // with signWithSignatureKey.
        jpkiAppletRepository.keepSessionOpen();
        CardAuthData response = jpkiAppletRepository.selectFile("0001");
        if (!response.isEnabled()) {
            callback.onFailure(new SignatureBusinessResponse(
                    null,
                    SignatureResultCode.OTHER_ERRORS,
                    buildErrorResponse(ErrorCodeMessage.EA0040_0704, response)));
        } else {
            jpkiAppletRepository.keepSessionOpen();
            // The 0001 bytes read here are paired with the signatures in CardSignatureResult; a
            // failed read maps to EA0040_0717.
            CardAuthData secondaryResponse = jpkiAppletRepository.readFile0001();
            if (!secondaryResponse.isEnabled()) {
                callback.onFailure(new SignatureBusinessResponse(
                        null,
                        SignatureResultCode.OTHER_ERRORS,
                        buildErrorResponse(ErrorCodeMessage.EA0040_0717, secondaryResponse)));
            } else {
                // One slot per list element in list order; an empty list skips the loop and still
                // resets the session and reports success with no signatures.
                byte[][] signedDigest = new byte[signatureDataList.size()][];
                int index = 0;
                for (byte[] data : signatureDataList) {
                    jpkiAppletRepository.keepSessionOpen();

                    // The first refused element ends the call with EA0040_0718; signatures already
                    // made are dropped.
                    response = jpkiAppletRepository.signWithSignatureKey(data);
                    if (response.isEnabled()) {
                        signedDigest[index] = response.getSigA(); // 配列の必要な大きさをsignatureDataListで決めておけばエラーにはなりません
                        index++;
                    } else {
                        callback.onFailure(new SignatureBusinessResponse(null,
                                SignatureResultCode.OTHER_ERRORS,
                                buildErrorResponse(ErrorCodeMessage.EA0040_0718, response)));
                        return;
                    }
                }

                // resetSession runs only on the success path here; the three failure branches
                // above return without it.
                jpkiAppletRepository.resetSession();

                CardSignatureResult cardSignatureResult =
                        new CardSignatureResult(secondaryResponse.getSigA(), signedDigest);

                JpkiSessionHolder jpkiSession = new JpkiSessionHolder(cardSignatureResult);
                callback.onSuccess(new SignatureBusinessResponse(
                        jpkiSession,
                        SignatureResultCode.NO_ERROR,
                        null));
            }
        }
    }

    /**
     * PIN検証と公開鍵のチェック
     *
     * @param publicKey 公開鍵
     * @param pin       pinコード
     * @param callback  結果
     */
    public void verifyPinAndCheckKey(RSAPublicKey publicKey, String pin,
                                     ResultCallback<Boolean, JpkiAppletUsecaseErrorResponse> callback) {
        runWithSession(new ResultCallback<>() {
            @Override
            public void onSuccess(Boolean result) {
                // Verifies with verifyUserPin, selects 001D and replaces the key with the given
                // RSA public key, all three commands running in this one task.
                jpkiAppletRepository.keepSessionOpen();

                CardAuthData response = jpkiAppletRepository.verifyUserPin(pin);
                if (response.isEnabled()) {
                    jpkiAppletRepository.keepSessionOpen();
                    response = jpkiAppletRepository.selectFile("001D");
                    if (!response.isEnabled()) {
                        // Selection failure uses EA0040_0704 through buildAppletError, so the
                        // status prefixes are attached to the applet error as an argument.
                        callback.onFailure(buildAppletError(
                                ErrorCodeMessage.EA0040_0704,
                                JpkiAppletUsecaseErrorCode.OTHER_ERRORS,
                                null,
                                response));
                    } else {
                        // Runs right after the selection, with no keepSessionOpen in between, unlike
                        // most command pairs in this class.
                        response = jpkiAppletRepository.changeExternalAuthenticationKey(publicKey);
                        // A refused key change maps to EA0040_0745 with status prefixes; success
                        // reports true and the session is not reset on any path in this method.
                        if (response.isEnabled()) {
                            callback.onSuccess(true);
                        } else {
                            callback.onFailure(buildAppletError(
                                    ErrorCodeMessage.EA0040_0745,
                                    JpkiAppletUsecaseErrorCode.OTHER_ERRORS,
                                    null,
                                    response));
                        }
                    }
                } else {
                    // Same classification as the signing paths, with EA0040_0765 for a notified
                    // lock, EA0040_0773 for count "1" and EA0040_0764 for other counts. Here the
                    // count travels as the error's count field rather than through withArg.
                    if (CryptoUtils.isStatusMatch(HexUtil.toHexString(response.getSigB()), "63Cx")) {
                        String temp = HexUtil.toHexString(response.getHashB());
                        String count = temp.substring(temp.length() - 1);
                        if ("0".equals(count)) {
                            // SEロック
                            SeSignatureManager.create().requestPinLockNotification2("4", new ResultCallback<String, UsecaseErrorResponse>() {
                                @Override
                                public void onSuccess(String result) {
                                    Logger.logDebug(TAG, "requestPinLockNotification() onCompleted");
                                    callback.onFailure(new JpkiAppletUsecaseErrorResponse(
                                            ErrorCodeMessage.EA0040_0765,
                                            JpkiAppletUsecaseErrorCode.BLOCKED_PIN_PASSWORD,
                                            count));
                                }

                                @Override
                                public void onFailure(UsecaseErrorResponse error) {
                                    Logger.logInfo(TAG, "requestPinLockNotification() onFailure error.");
                                    callback.onFailure(new JpkiAppletUsecaseErrorResponse(
                                            ErrorCodeMessage.EA0040_0765,
                                            JpkiAppletUsecaseErrorCode.BLOCKED_PIN_PASSWORD,
                                            count));
                                }
                            });
                        } else if ("1".equals(count)) {
                            callback.onFailure(new JpkiAppletUsecaseErrorResponse(
                                    ErrorCodeMessage.EA0040_0773,
                                    JpkiAppletUsecaseErrorCode.NOT_MATCH_PIN_PASSWORD,
                                    count));
                        } else {
                            callback.onFailure(new JpkiAppletUsecaseErrorResponse(
                                    ErrorCodeMessage.EA0040_0764,
                                    JpkiAppletUsecaseErrorCode.NOT_MATCH_PIN_PASSWORD,
                                    count));
                        }
                    } else if (CryptoUtils.isStatusMatch(HexUtil.toHexString(response.getSigB()), "6984")) {
                        // 6984 shares EA0040_0765 with the count-zero case but carries a null
                        // count instead of "0".
                        callback.onFailure(new JpkiAppletUsecaseErrorResponse(
                                ErrorCodeMessage.EA0040_0765,
                                JpkiAppletUsecaseErrorCode.BLOCKED_PIN_PASSWORD,
                                null));
                    } else {
                        // Any other status maps to EA0040_0744 with the status prefixes.
                        callback.onFailure(buildAppletError(
                                ErrorCodeMessage.EA0040_0744,
                                JpkiAppletUsecaseErrorCode.OTHER_ERRORS,
                                null,
                                response));
                    }
                }
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
                // The session error becomes an applet error with OTHER_ERRORS through
                // convertUsecaseError.
                callback.onFailure(convertUsecaseError(error));
            }
        });
    }

    /**
     * ファイル0008を選択する
     *
     * @param callback 結果
     */
    public void checkFile0008(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        // keepSessionOpen runs immediately on the calling thread, but the selection is only queued.
        // From inside a session step, the select runs after that step's task returns.
        jpkiAppletRepository.keepSessionOpen();
        runAsync(() -> selectFile0008(callback));
    }

    /**
     * ファイル0001を選択する
     *
     * @param callback 結果
     */
    public void checkFile0001(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        // Unlike runWithSession, the queued listener goes straight to the selection without
        // openChannel, so the select acts on whatever channel earlier tasks left.
        jpkiAppletRepository.keepSessionOpen();
        runAsync(() -> selectFile0001(callback));
    }

    /**
     * ファイル001Bを選択する
     *
     * @param callback 結果
     */
    public void checkFile001B(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        // verifyPinAndSetKey calls selectFile001B directly instead of this method, keeping its
        // selection inside its own task.
        jpkiAppletRepository.keepSessionOpen();
        runAsync(() -> selectFile001B(callback));
    }

    /**
     * ファイル0002を選択する
     *
     * @param callback 結果
     */
    public void checkFile0002(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        // Reports true on a selected file or EA0040_0704 otherwise, from the queued task.
        jpkiAppletRepository.keepSessionOpen();
        runAsync(() -> selectFile0002(callback));
    }

    /**
     * ファイル000Aを選択する
     *
     * @param callback 結果
     */
    public void checkFile000A(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        // Same pattern: immediate keepSessionOpen, queued selection of 000A with no channel
        // opening.
        jpkiAppletRepository.keepSessionOpen();
        runAsync(() -> selectFile000A(callback));
    }

    /**
     * ファイル0018を選択する
     *
     * @param callback 結果
     */
    public void checkFile0018(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        // Same pattern for 0018; verifyPinAndSetKeyNoRelease selects it through selectFile0018 in
        // its own task instead.
        jpkiAppletRepository.keepSessionOpen();
        runAsync(() -> selectFile0018(callback));
    }

    /**
     * ファイル000Bを選択する
     *
     * @param callback 結果
     */
    public void checkFile000B(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        // Same pattern for 000B; readUserId selects it inside its session task instead.
        jpkiAppletRepository.keepSessionOpen();
        runAsync(() -> selectFile000B(callback));
    }

    /**
     * PIN検証後、ラベルを指定して処理する
     *
     * @param pin      暗証番号
     * @param label    ラベル
     * @param callback 結果
     */
    public void verifyPinAndSetKey(
            String pin,
            String label,
            boolean flag,
            ResultCallback<Boolean, JpkiAppletUsecaseErrorResponse> callback) {
        // The key is set in stages: verify the PIN with the given flag, select 001B,
        // then call changeSignaturePassword with the label. Each stage runs only if the one before succeeded.
        ResultCallback<Boolean, UsecaseErrorResponse> pinVerifyCallback = new ResultCallback<>() {
            @Override
            public void onSuccess(Boolean result) {
                jpkiAppletRepository.keepSessionOpen();
                // Uses the caller's flag here; every other verifySignaturePassword call in this
                // class passes false.
                CardAuthData response = jpkiAppletRepository.verifySignaturePassword(pin, flag);
                if (response.isEnabled()) {
                    // The 001B selection runs in this same task, so no other call's work can run
                    // before changeSignaturePassword.
                    jpkiAppletRepository.keepSessionOpen();
                    // selectFile001B calls back before returning, so the anonymous callback below
                    // runs within this same task.
                    selectFile001B(new ResultCallback<>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            // No keepSessionOpen runs between the 001B selection and this fetch.
                            CardAuthData savedResult = jpkiAppletRepository.changeSignaturePassword(label);
                            // A refused change maps to EA0040_0709 with status prefixes; success
                            // reports true.
                            if (savedResult.isEnabled()) {
                                callback.onSuccess(true);
                            } else {
                                JpkiAppletUsecaseErrorResponse callbackUsecaseErrorResponse =
                                        buildAppletError(
                                                ErrorCodeMessage.EA0040_0709,
                                                JpkiAppletUsecaseErrorCode.OTHER_ERRORS,
                                                null,
                                                savedResult);
                                callback.onFailure(callbackUsecaseErrorResponse);
                            }
                        }

                        @Override
                        public void onFailure(UsecaseErrorResponse error) {
                            // The EA0040_0704 selection error is converted here, and its message
                            // resource decides whether convertUsecaseError carries an argument
                            // over.
                            callback.onFailure(convertUsecaseError(error));
                        }
                    });
                } else {
                    // Codes for this method: EA0040_0755 for a blocked PIN (notified or 6984),
                    // EA0040_0766 for count "1", EA0040_0754 for other counts, EA0040_0708 for
                    // other statuses.
                    if (CryptoUtils.isStatusMatch(HexUtil.toHexString(response.getSigB()), "63Cx")) {
                        String temp = HexUtil.toHexString(response.getHashB());
                        String count = temp.substring(temp.length() - 1);
                        // This path passes "3" to the lock notification, matching the other
                        // verifySignaturePassword paths.
                        if ("0".equals(count)) {
                            // SEロック
                            SeSignatureManager.create().requestPinLockNotification2("3", new ResultCallback<String, UsecaseErrorResponse>() {
                                @Override
                                public void onSuccess(String result) {
                                    Logger.logDebug(TAG, "requestPinLockNotification() onCompleted");
                                    callback.onFailure(new JpkiAppletUsecaseErrorResponse(
                                            ErrorCodeMessage.EA0040_0755,
                                            JpkiAppletUsecaseErrorCode.BLOCKED_PIN_PASSWORD,
                                            count));
                                }

                                @Override
                                public void onFailure(UsecaseErrorResponse error) {
                                    Logger.logInfo(TAG, "requestPinLockNotification() onFailure error.");
                                    callback.onFailure(new JpkiAppletUsecaseErrorResponse(
                                            ErrorCodeMessage.EA0040_0755,
                                            JpkiAppletUsecaseErrorCode.BLOCKED_PIN_PASSWORD,
                                            count));
                                }
                            });
                        } else if ("1".equals(count)) {
                            callback.onFailure(new JpkiAppletUsecaseErrorResponse(
                                    ErrorCodeMessage.EA0040_0766,
                                    JpkiAppletUsecaseErrorCode.NOT_MATCH_PIN_PASSWORD,
                                    count));
                        } else {
                            callback.onFailure(new JpkiAppletUsecaseErrorResponse(
                                    ErrorCodeMessage.EA0040_0754,
                                    JpkiAppletUsecaseErrorCode.NOT_MATCH_PIN_PASSWORD,
                                    count));
                        }
                    } else if (CryptoUtils.isStatusMatch(HexUtil.toHexString(response.getSigB()), "6984")) {
                        callback.onFailure(new JpkiAppletUsecaseErrorResponse(
                                ErrorCodeMessage.EA0040_0755,
                                JpkiAppletUsecaseErrorCode.BLOCKED_PIN_PASSWORD,
                                null));
                    } else {
                        callback.onFailure(buildAppletError(
                                ErrorCodeMessage.EA0040_0708,
                                JpkiAppletUsecaseErrorCode.OTHER_ERRORS,
                                null,
                                response));
                    }
                }
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
                // A failed channel opening is converted with OTHER_ERRORS.
                callback.onFailure(convertUsecaseError(error));
            }
        };
        // The callback is built first and queued last; nothing is sent to the card until the
        // executor reaches this task.
        runWithSession(pinVerifyCallback);
    }

    /**
     * PIN検証後、ラベルを指定して処理する
     *
     * @param pin      暗証番号
     * @param label    ラベル
     * @param callback 結果
     */
    public void verifyPinAndSetKeyNoRelease(
            String pin,
            String label,
            ResultCallback<Boolean, JpkiAppletUsecaseErrorResponse> callback) {

        // Verifies through verifyUserPin, selects 0018, then calls changeUserPin
        // with the label.
        runWithSession(new ResultCallback<>() {
            @Override
            public void onSuccess(Boolean result) {
                // No path in this method calls resetSession, so the session stays as these
                // commands leave it.
                jpkiAppletRepository.keepSessionOpen();
                CardAuthData response =
                        jpkiAppletRepository.verifyUserPin(pin);
                if (response.isEnabled()) {
                    jpkiAppletRepository.keepSessionOpen();
                    selectFile0018(new ResultCallback<>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            // changeUserPin runs right after the 0018 selection with no
                            // keepSessionOpen between them; a refusal maps to EA0040_0711.
                            CardAuthData savedResult = jpkiAppletRepository.changeUserPin(label);
                            if (savedResult.isEnabled()) {
                                callback.onSuccess(true);
                            } else {
                                JpkiAppletUsecaseErrorResponse callbackUsecaseErrorResponse =
                                        buildAppletError(
                                                ErrorCodeMessage.EA0040_0711,
                                                JpkiAppletUsecaseErrorCode.OTHER_ERRORS,
                                                null,
                                                savedResult);
                                callback.onFailure(callbackUsecaseErrorResponse);
                            }
                        }

                        @Override
                        public void onFailure(UsecaseErrorResponse error) {
                            callback.onFailure(convertUsecaseError(error));
                        }
                    });
                } else {
                    // Codes for this method: EA0040_0757 blocked (notified or 6984), EA0040_0767
                    // for count "1", EA0040_0756 for other counts, EA0040_0710 for other statuses.
                    if (CryptoUtils.isStatusMatch(HexUtil.toHexString(response.getSigB()), "63Cx")) {
                        String temp = HexUtil.toHexString(response.getHashB());
                        String count = temp.substring(temp.length() - 1);
                        // This path passes "4" to the lock notification, matching the other
                        // verifyUserPin paths.
                        if ("0".equals(count)) {
                            // SEロック
                            SeSignatureManager.create().requestPinLockNotification2("4", new ResultCallback<String, UsecaseErrorResponse>() {
                                @Override
                                public void onSuccess(String result) {
                                    Logger.logDebug(TAG, "requestPinLockNotification() onCompleted");
                                    callback.onFailure(new JpkiAppletUsecaseErrorResponse(
                                            ErrorCodeMessage.EA0040_0757,
                                            JpkiAppletUsecaseErrorCode.BLOCKED_PIN_PASSWORD,
                                            count));
                                }

                                @Override
                                public void onFailure(UsecaseErrorResponse error) {
                                    Logger.logInfo(TAG, "requestPinLockNotification() onFailure error.");
                                    callback.onFailure(new JpkiAppletUsecaseErrorResponse(
                                            ErrorCodeMessage.EA0040_0757,
                                            JpkiAppletUsecaseErrorCode.BLOCKED_PIN_PASSWORD,
                                            count));
                                }
                            });
                        } else if ("1".equals(count)) {
                            callback.onFailure(new JpkiAppletUsecaseErrorResponse(
                                    ErrorCodeMessage.EA0040_0767,
                                    JpkiAppletUsecaseErrorCode.NOT_MATCH_PIN_PASSWORD,
                                    count));
                        } else {
                            callback.onFailure(new JpkiAppletUsecaseErrorResponse(
                                    ErrorCodeMessage.EA0040_0756,
                                    JpkiAppletUsecaseErrorCode.NOT_MATCH_PIN_PASSWORD,
                                    count));
                        }
                    } else if (CryptoUtils.isStatusMatch(HexUtil.toHexString(response.getSigB()), "6984")) {
                        callback.onFailure(new JpkiAppletUsecaseErrorResponse(
                                ErrorCodeMessage.EA0040_0757,
                                JpkiAppletUsecaseErrorCode.BLOCKED_PIN_PASSWORD,
                                null));
                    } else {
                        callback.onFailure(buildAppletError(
                                ErrorCodeMessage.EA0040_0710,
                                JpkiAppletUsecaseErrorCode.OTHER_ERRORS,
                                null,
                                response));
                    }
                }
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
                callback.onFailure(convertUsecaseError(error));
            }
        });
    }

    /**
     * アプレット実行終了
     *
     * @param callback アプレット実行終了
     */
    public void closeSessionAsync(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        // Queued like every other task, so the reset happens only after work queued earlier on
        // this instance; it does not call openChannel first.
        runAsync(() -> closeSession(callback));
    }

    /**
     * 現在の失敗の理由を返す
     *
     * @return 失敗の理由
     */
    public JpkiAppletFailReason getFailReason() {
        // Reflects only channel openings; failures of later commands within a task leave it
        // unchanged.
        return jpkiAppletFailReason;
    }

    /**
     * ファイル000Bを選択してからユーザIDを読み出す
     */
    private static class ReadUserIdStep implements ResultCallback<Boolean, UsecaseErrorResponse> {

        private final JpkiAppletUsecase usecase;
        private final ResultCallback<String, UsecaseErrorResponse> callback;

        /**
         * The raw callback is stored into a typed field by unchecked assignment; readUserId passes
         * a callback of the typed form.
         */
        ReadUserIdStep(JpkiAppletUsecase usecase, ResultCallback callback) {
            this.usecase = usecase;
            this.callback = callback;
        }

        @Override
        public void onSuccess(Boolean paramBoolean) {
            // Runs inside the session task, which also makes the 000B selection.
            usecase.jpkiAppletRepository.keepSessionOpen();
            // The result callback keeps a reference to this step to reach both the usecase and the
            // caller's callback.
            usecase.selectFile000B(new ReadUserIdResultCallback(this));
        }

        @Override
        public void onFailure(UsecaseErrorResponse errorResponse) {
            // Channel failures pass through unchanged as UsecaseErrorResponse.
            callback.onFailure(errorResponse);
        }
    }

    /**
     * ユーザID読み出し
     */
    private static class ReadUserIdResultCallback implements ResultCallback<Boolean, UsecaseErrorResponse> {

        /**
         * Only the step is kept; the usecase and caller callback are read through it.
         */
        private final ReadUserIdStep step;

        ReadUserIdResultCallback(ReadUserIdStep step) {
            this.step = step;
        }

        @Override
        public void onSuccess(Boolean paramBoolean) {
            // Reads on the selection made by selectFile000B. A failure maps to EA0040_0743.
            CardAuthData response = step.usecase.jpkiAppletRepository.readFile000B();
            if (response.isEnabled()) {
                byte[] remain = response.getSigA();
                step.callback.onSuccess(HexUtil.toHexString(remain));
            } else {
                UsecaseErrorResponse error = step.usecase.buildErrorResponse(ErrorCodeMessage.EA0040_0743, response);
                step.callback.onFailure(error);
            }
        }

        @Override
        public void onFailure(UsecaseErrorResponse errorResponse) {
            // Receives the EA0040_0704 error from a failed 000B selection and forwards it as is.
            step.callback.onFailure(errorResponse);
        }
    }

    /**
     * ファイル0002を選択してから証明書を読み出す
     */
    private static class ReadCertificateStep implements ResultCallback<Boolean, UsecaseErrorResponse> {

        private final JpkiAppletUsecase usecase;
        private final ResultCallback<String, UsecaseErrorResponse> callback;

        ReadCertificateStep(JpkiAppletUsecase usecase, ResultCallback callback) {
            this.usecase = usecase;
            this.callback = callback;
        }

        @Override
        public void onSuccess(Boolean paramBoolean) {
            // The 0002 selection runs in this session task.
            usecase.jpkiAppletRepository.keepSessionOpen();
            // On selection failure, ReadCertificateResultCallback.onFailure forwards the
            // EA0040_0704 error to the caller unchanged.
            usecase.selectFile0002(new ReadCertificateResultCallback(this));
        }

        @Override
        public void onFailure(UsecaseErrorResponse errorResponse) {
            callback.onFailure(errorResponse);
        }
    }

    /**
     * 証明書読み出し
     */
    private static class ReadCertificateResultCallback implements ResultCallback<Boolean, UsecaseErrorResponse> {

        private final ReadCertificateStep step;

        ReadCertificateResultCallback(ReadCertificateStep step) {
            this.step = step;
        }

        @Override
        public void onSuccess(Boolean paramBoolean) {
            // The read follows the selection with no further keepSessionOpen; a failure maps to
            // EA0040_0742 with status prefixes.
            CardAuthData response = step.usecase.jpkiAppletRepository.readFile0002();
            if (response.isEnabled()) {
                byte[] remain = response.getSigA();
                step.callback.onSuccess(HexUtil.toHexString(remain));
            } else {
                UsecaseErrorResponse error = step.usecase.buildErrorResponse(ErrorCodeMessage.EA0040_0742, response);
                step.callback.onFailure(error);
            }
        }

        @Override
        public void onFailure(UsecaseErrorResponse errorResponse) {
            step.callback.onFailure(errorResponse);
        }
    }

    /**
     * ファイル0008を選択してからアプレット有効チェックを行う
     */
    private static class AvailabilityCheckStep implements ResultCallback<Boolean, UsecaseErrorResponse> {

        private final JpkiAppletUsecase usecase;
        private final ResultCallback<AppletAvailabilityResponse, UsecaseErrorResponse> callback;

        AvailabilityCheckStep(JpkiAppletUsecase usecase, ResultCallback callback) {
            this.usecase = usecase;
            this.callback = callback;
        }

        @Override
        public void onSuccess(Boolean aBoolean) {
            // The 0008 selection runs in this session task.
            usecase.jpkiAppletRepository.keepSessionOpen();
            usecase.selectFile0008(new AvailabilityResultCallback(this));
        }

        @Override
        public void onFailure(UsecaseErrorResponse errorResponse) {
            callback.onFailure(errorResponse);
        }
    }

    /**
     * アプレット有効チェック
     */
    private static class AvailabilityResultCallback implements ResultCallback<Boolean, UsecaseErrorResponse> {

        private final AvailabilityCheckStep step;

        AvailabilityResultCallback(AvailabilityCheckStep step) {
            this.step = step;
        }

        @Override
        public void onSuccess(Boolean aBoolean) {
            // Reads 0008 right after its selection, with no further keepSessionOpen; a failure
            // maps to EA0040_0707.
            CardAuthData response = step.usecase.jpkiAppletRepository.readFile0008();
            if (response.isEnabled()) {
                boolean isBlocked = false;
                boolean isLocked = false;
                // A status that is null or not exactly three bytes leaves both flags false.
                // Otherwise each flag is the high bit of its byte: {0x80, 0x01, 0x00} gives
                // isBlocked true because byte 0 is -128, and isLocked false because byte 1 is 1.
                if (response.getSigA() != null && response.getSigA().length == 3) {
                    isBlocked = response.getSigA()[0] < 0;
                    isLocked = response.getSigA()[1] < 0;
                }

                // The third status byte is never examined, and no path in this check calls
                // resetSession.
                step.callback.onSuccess(new AppletAvailabilityResponse(isBlocked, isLocked));
            } else {
                UsecaseErrorResponse error = step.usecase.buildErrorResponse(ErrorCodeMessage.EA0040_0707, response);
                step.callback.onFailure(error);
            }
        }

        @Override
        public void onFailure(UsecaseErrorResponse errorResponse) {
            step.callback.onFailure(errorResponse);
        }
    }

    /**
     * PIN検証後、ファイル0001を選択して読み出す
     */
    private static class PinVerifyAndReadStep implements ResultCallback<Boolean, UsecaseErrorResponse> {

        private final JpkiAppletUsecase usecase;
        private final String pin;
        private final ResultCallback<String, JpkiAppletUsecaseErrorResponse> callback;
        /**
         * true skips resetSession after a successful read; false resets the session before the
         * data is delivered.
         */
        private final boolean keepSession;

        PinVerifyAndReadStep(JpkiAppletUsecase usecase,
                             String pin,
                             ResultCallback callback,
                             boolean keepSession) {
            this.usecase = usecase;
            this.pin = pin;
            this.callback = callback;
            this.keepSession = keepSession;
        }

        @Override
        public void onSuccess(Boolean aBoolean) {
            // The PIN is verified through verifySignaturePassword with flag false before file 0001 is
            // selected.
            usecase.jpkiAppletRepository.keepSessionOpen();

            CardAuthData response = usecase.jpkiAppletRepository.verifySignaturePassword(pin, false);
            if (response.isEnabled()) {
                // File 0001 is selected in this task. The read runs in ReadResultCallback.
                usecase.jpkiAppletRepository.keepSessionOpen();
                usecase.selectFile0001(new ReadResultCallback(this));
            } else {
                // Codes: count "0" goes through PinLockNotifyReadCallback to EA0040_0761, count
                // "1" gives EA0040_0771, other counts EA0040_0760, 6984 gives EA0040_0761 with a
                // null count, and other statuses EA0040_0738.
                if (CryptoUtils.isStatusMatch(HexUtil.toHexString(response.getSigB()), "63Cx")) {
                    String temp = HexUtil.toHexString(response.getHashB());
                    String count = temp.substring(temp.length() - 1);
                    if ("0".equals(count)) {
                        // SEロック
                        SeSignatureManager.create().requestPinLockNotification2("3", new PinLockNotifyReadCallback(this, count));
                    } else if ("1".equals(count)) {
                        callback.onFailure(new JpkiAppletUsecaseErrorResponse(
                                ErrorCodeMessage.EA0040_0771,
                                JpkiAppletUsecaseErrorCode.NOT_MATCH_PIN_PASSWORD,
                                count));
                    } else {
                        callback.onFailure(new JpkiAppletUsecaseErrorResponse(
                                ErrorCodeMessage.EA0040_0760,
                                JpkiAppletUsecaseErrorCode.NOT_MATCH_PIN_PASSWORD,
                                count));
                    }
                } else if (CryptoUtils.isStatusMatch(HexUtil.toHexString(response.getSigB()), "6984")) {
                    callback.onFailure(new JpkiAppletUsecaseErrorResponse(
                            ErrorCodeMessage.EA0040_0761,
                            JpkiAppletUsecaseErrorCode.BLOCKED_PIN_PASSWORD,
                            null));
                } else {
                    callback.onFailure(usecase.buildAppletError(
                            ErrorCodeMessage.EA0040_0738,
                            JpkiAppletUsecaseErrorCode.OTHER_ERRORS,
                            null,
                            response));
                }
            }
        }

        @Override
        public void onFailure(UsecaseErrorResponse errorResponse) {
            callback.onFailure(usecase.convertUsecaseError(errorResponse));
        }
    }

    /**
     * PINロック通知の結果
     */
    private static class PinLockNotifyReadCallback implements ResultCallback<String, UsecaseErrorResponse> {

        private final PinVerifyAndReadStep step;
        /**
         * Only the count-zero branch creates this callback, so count is always "0" here.
         */
        private final String count;

        PinLockNotifyReadCallback(PinVerifyAndReadStep step, String count) {
            this.step = step;
            this.count = count;
        }

        @Override
        public void onSuccess(String value) {
            Logger.logDebug(TAG, "requestPinLockNotification() onCompleted");
            // Both outcomes deliver the same blocked error; the notification's result value is not
            // used.
            step.callback.onFailure(new JpkiAppletUsecaseErrorResponse(
                    ErrorCodeMessage.EA0040_0761,
                    JpkiAppletUsecaseErrorCode.BLOCKED_PIN_PASSWORD,
                    count));
        }

        @Override
        public void onFailure(UsecaseErrorResponse error) {
            Logger.logInfo(TAG, "requestPinLockNotification() onFailure error.");
            step.callback.onFailure(new JpkiAppletUsecaseErrorResponse(
                    ErrorCodeMessage.EA0040_0761,
                    JpkiAppletUsecaseErrorCode.BLOCKED_PIN_PASSWORD,
                    count));
        }
    }

    /**
     * ファイル0001選択後の読み出し
     */
    private static class ReadResultCallback implements ResultCallback<Boolean, UsecaseErrorResponse> {

        private final PinVerifyAndReadStep step;

        ReadResultCallback(PinVerifyAndReadStep step) {
            this.step = step;
        }

        @Override
        public void onSuccess(Boolean paramBoolean) {
            // Keeps the session again before fetching, after the selection.
            step.usecase.jpkiAppletRepository.keepSessionOpen();

            // A failed read maps to EA0040_0739 and skips resetSession, whatever keepSession
            // holds.
            CardAuthData response = step.usecase.jpkiAppletRepository.readFile0001();
            if (response.isEnabled()) {
                // pin検証済みのSE接続を残す場合は切断しない
                if (step.keepSession) {
                    Logger.logDebug(TAG, "GP-SE session keep");
                } else {
                    // The reset happens before the hex string is delivered, so the caller gets the
                    // data after the session is released.
                    step.usecase.jpkiAppletRepository.resetSession();
                }

                byte[] cardinfo = response.getSigA();
                step.callback.onSuccess(HexUtil.toHexString(cardinfo));
            } else {
                step.callback.onFailure(step.usecase.buildAppletError(
                        ErrorCodeMessage.EA0040_0739,
                        JpkiAppletUsecaseErrorCode.OTHER_ERRORS,
                        null,
                        response));
            }
        }

        @Override
        public void onFailure(UsecaseErrorResponse errorResponse) {
            step.callback.onFailure(step.usecase.convertUsecaseError(errorResponse));
        }
    }

    /**
     * PIN検証(省略可)後、ファイル000Aを選択して読み出す
     */
    private static class PinVerifyKeyCheckStep implements ResultCallback<Boolean, UsecaseErrorResponse> {

        private final JpkiAppletUsecase usecase;
        /**
         * When true, no PIN command is sent and pin is never read.
         */
        private final boolean skipSelect;
        private final String pin;
        private final ResultCallback<String, JpkiAppletUsecaseErrorResponse> callback;

        PinVerifyKeyCheckStep(JpkiAppletUsecase usecase,
                              boolean skipSelect,
                              String pin,
                              ResultCallback callback) {
            this.usecase = usecase;
            this.skipSelect = skipSelect;
            this.pin = pin;
            this.callback = callback;
        }

        @Override
        public void onSuccess(Boolean aBoolean) {
            if (!skipSelect) {
                usecase.jpkiAppletRepository.keepSessionOpen();

                // Verifies through verifyUserPin. A wrong PIN never reaches the 000A selection.
                CardAuthData response = usecase.jpkiAppletRepository.verifyUserPin(pin);
                if (response.isEnabled()) {
                    usecase.jpkiAppletRepository.keepSessionOpen();
                    usecase.selectFile000A(new KeyReadResultCallback(this));
                } else {
                    // Codes: EA0040_0763 for a blocked PIN (notified or 6984), EA0040_0772 for
                    // count "1", EA0040_0762 for other counts, EA0040_0740 for other statuses.
                    if (CryptoUtils.isStatusMatch(HexUtil.toHexString(response.getSigB()), "63Cx")) {
                        String temp = HexUtil.toHexString(response.getHashB());
                        String count = temp.substring(temp.length() - 1);
                        if ("0".equals(count)) {
                            // SEロック
                            SeSignatureManager.create().requestPinLockNotification2("4", new PinLockNotifyKeyCallback(this, count));
                        } else if ("1".equals(count)) {
                            callback.onFailure(new JpkiAppletUsecaseErrorResponse(
                                    ErrorCodeMessage.EA0040_0772,
                                    JpkiAppletUsecaseErrorCode.NOT_MATCH_PIN_PASSWORD,
                                    count));
                        } else {
                            callback.onFailure(new JpkiAppletUsecaseErrorResponse(
                                    ErrorCodeMessage.EA0040_0762,
                                    JpkiAppletUsecaseErrorCode.NOT_MATCH_PIN_PASSWORD,
                                    count));
                        }
                    } else if (CryptoUtils.isStatusMatch(HexUtil.toHexString(response.getSigB()), "6984")) {
                        callback.onFailure(new JpkiAppletUsecaseErrorResponse(
                                ErrorCodeMessage.EA0040_0763,
                                JpkiAppletUsecaseErrorCode.BLOCKED_PIN_PASSWORD,
                                null));
                    } else {
                        callback.onFailure(usecase.buildAppletError(
                                ErrorCodeMessage.EA0040_0740,
                                JpkiAppletUsecaseErrorCode.OTHER_ERRORS,
                                null,
                                response));
                    }
                }
            } else {
                // Only the keepSessionOpen right before the selection runs on this branch.
                usecase.jpkiAppletRepository.keepSessionOpen();
                usecase.selectFile000A(new KeyReadResultCallback(this));
            }
        }

        @Override
        public void onFailure(UsecaseErrorResponse errorResponse) {
            callback.onFailure(usecase.convertUsecaseError(errorResponse));
        }
    }

    /**
     * PINロック通知の結果
     */
    private static class PinLockNotifyKeyCallback implements ResultCallback<String, UsecaseErrorResponse> {

        private final PinVerifyKeyCheckStep step;
        /**
         * Always "0", since only the count-zero branch builds this callback.
         */
        private final String count;

        PinLockNotifyKeyCallback(PinVerifyKeyCheckStep step, String count) {
            this.step = step;
            this.count = count;
        }

        @Override
        public void onSuccess(String value) {
            Logger.logDebug(TAG, "requestPinLockNotification() onCompleted");
            step.callback.onFailure(new JpkiAppletUsecaseErrorResponse(
                    ErrorCodeMessage.EA0040_0763,
                    JpkiAppletUsecaseErrorCode.BLOCKED_PIN_PASSWORD,
                    count));
        }

        @Override
        public void onFailure(UsecaseErrorResponse error) {
            Logger.logInfo(TAG, "requestPinLockNotification() onFailure error.");
            step.callback.onFailure(new JpkiAppletUsecaseErrorResponse(
                    ErrorCodeMessage.EA0040_0763,
                    JpkiAppletUsecaseErrorCode.BLOCKED_PIN_PASSWORD,
                    count));
        }
    }

    /**
     * ファイル000A選択後の読み出し
     */
    private static class KeyReadResultCallback implements ResultCallback<Boolean, UsecaseErrorResponse> {

        private final PinVerifyKeyCheckStep step;

        KeyReadResultCallback(PinVerifyKeyCheckStep step) {
            this.step = step;
        }

        @Override
        public void onSuccess(Boolean paramBoolean) {
            // Reached from both branches of the step, so with skipSelect true this returns the
            // 000A contents without any PIN check; a failure maps to EA0040_0741, and no
            // resetSession runs anywhere in this chain.
            CardAuthData response = step.usecase.jpkiAppletRepository.readFile000A();
            if (response.isEnabled()) {
                byte[] cardinfo = response.getSigA();
                step.callback.onSuccess(HexUtil.toHexString(cardinfo));
            } else {
                step.callback.onFailure(step.usecase.buildAppletError(
                        ErrorCodeMessage.EA0040_0741,
                        JpkiAppletUsecaseErrorCode.OTHER_ERRORS,
                        null,
                        response));
            }
        }

        @Override
        public void onFailure(UsecaseErrorResponse errorResponse) {
            step.callback.onFailure(step.usecase.convertUsecaseError(errorResponse));
        }
    }

    // region common error handling

    private JpkiAppletUsecaseErrorResponse buildAppletError(ErrorCodeMessage errorCodeMessge,
                                                            JpkiAppletUsecaseErrorCode errorCode,
                                                            String count,
                                                            CardAuthData response) {
        // Joins the two response prefixes as "A:B": prefixes "12" and "34" give "12:34", which is
        // logged and then attached through withErrorCode and withArg. Every caller in this class
        // passes null for count.
        String formattedSecSw = response.getHashAPrefix() + ":" + response.getSigBPrefix();
        Logger.logInfo(TAG, "getCompleted is false. errorCode = " + formattedSecSw);
        return new JpkiAppletUsecaseErrorResponse(errorCodeMessge, errorCode, count)
                .withErrorCode().withArg(formattedSecSw);
    }

    private JpkiAppletUsecaseErrorResponse convertUsecaseError(UsecaseErrorResponse error) {
        // 特定のメッセージリソースIDの場合はエラーコードの引数を引き継ぐ
        if (R.string.mjpki_error_message_secure_element == error.getUsecaseErrorCode().getErrorMessageResId()) {
            return new JpkiAppletUsecaseErrorResponse(error.getUsecaseErrorCode(), JpkiAppletUsecaseErrorCode.OTHER_ERRORS, null).withErrorCode().withArg(error.getArgList().get(1));
        }
        return new JpkiAppletUsecaseErrorResponse(error.getUsecaseErrorCode(), JpkiAppletUsecaseErrorCode.OTHER_ERRORS, null);
    }

    private UsecaseErrorResponse buildErrorResponse(ErrorCodeMessage errorCodeMessage, CardAuthData response) {
        // Same "prefix:prefix" formatting as buildAppletError, but for plain UsecaseErrorResponse;
        // every card failure routed through here is logged at info level before the error is
        // returned.
        String formattedSecSw = response.getHashAPrefix() + ":" + response.getSigBPrefix();
        Logger.logInfo(TAG, "getCompleted is false. errorCode = " + formattedSecSw);
        return new UsecaseErrorResponse(errorCodeMessage).withErrorCode().withArg(formattedSecSw);
    }

    // endregion common error handling
}
