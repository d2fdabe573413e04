/*
 * Reads the JPKI applet version from the secure element and returns it as hex text. Both public
 * reads share readAppletVersion, which first has the applet use case open a session and, only on
 * success, asks the repository for the version data.
 */
package app.attestation;

import app.common.HexUtil;
import app.core.CryptoService;
import app.core.ResultCallback;
import app.card.CardAuthData;

import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.data.repository.impl.JpkiAppletRepositoryImpl;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;

/**
 * Reads the version of the JPKI applet in the secure element for the usage restriction check.
 * The signature certificate and the user certificate are kept in the same applet (AID
 * D392F000260100000001), so both reads send its GET DATA (tag A5) command on a session opened
 * by {@link JpkiAppletUsecase#runWithSession}; the answer comes back as a hex string whose last
 * four digits are the applet version.
 */
public class SignatureManager {

    /**
     * Opens the applet session that each read needs before the version query.
     */
    private final JpkiAppletUsecase appletUsecase;
    /**
     * Returns the version data; it is only called from inside the session success callback.
     */
    private final CryptoService appletRepository;

    public SignatureManager(JpkiAppletUsecase appletUsecase, CryptoService appletRepository) {
        this.appletUsecase = appletUsecase;
        this.appletRepository = appletRepository;
    }

    public static SignatureManager create() {
        return new SignatureManager(JpkiAppletUsecase.create(), JpkiAppletRepositoryImpl.getInstance());
    }

    /**
     * Reads the applet version for the signature certificate.
     *
     * @param callback the version data as a hex string, or the error of the read
     */
    public void getSignatureAppletVersion(ResultCallback<String, UsecaseErrorResponse> callback) {
        // Identical to the user-certificate read; both go through readAppletVersion.
        readAppletVersion(callback);
    }

    /**
     * Reads the applet version for the user certificate.
     *
     * @param callback the version data as a hex string, or the error of the read
     */
    public void getUserCertificateAppletVersion(ResultCallback<String, UsecaseErrorResponse> callback) {
        readAppletVersion(callback);
    }

    private void readAppletVersion(ResultCallback<String, UsecaseErrorResponse> callback) {
        appletUsecase.runWithSession(new ResultCallback<Boolean, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Boolean result) {
                CardAuthData response = appletRepository.getAppletVersion();
                // When isEnabled is false no hex is built and EA0040_0705 is reported; when it is
                // true, the bytes from getSigA become the hex string.
                if (response.isEnabled()) {
                    callback.onSuccess(HexUtil.toHexString(response.getSigA()));
                } else {
                    callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0040_0705));
                }
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
                // Session errors are passed on unchanged.
                callback.onFailure(error);
            }
        });
    }
}
