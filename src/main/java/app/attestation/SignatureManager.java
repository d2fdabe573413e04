package app.attestation;

import app.core.ResultCallback;

import jp.go.fentaro.jpki.model.UsecaseErrorResponse;

/**
 * Reads the version of the JPKI applet in the secure element for the usage restriction check.
 * The signature certificate and the user certificate are kept in the same applet (AID
 * D392F000260100000001), so both reads send its GET DATA (tag A5) command through
 * {@link JpkiAppletUsecase#readUserIdRaw}; the answer comes back as a hex string whose last four
 * digits are the applet version.
 */
public class SignatureManager {

    private final JpkiAppletUsecase appletUsecase;

    public SignatureManager(JpkiAppletUsecase appletUsecase) {
        this.appletUsecase = appletUsecase;
    }

    public static SignatureManager create() {
        return new SignatureManager(JpkiAppletUsecase.create());
    }

    /**
     * Reads the applet version for the signature certificate.
     *
     * @param callback the version data as a hex string, or the error of the read
     */
    public void getSignatureAppletVersion(ResultCallback<String, UsecaseErrorResponse> callback) {
        appletUsecase.readUserIdRaw(callback);
    }

    /**
     * Reads the applet version for the user certificate.
     *
     * @param callback the version data as a hex string, or the error of the read
     */
    public void getUserCertificateAppletVersion(ResultCallback<String, UsecaseErrorResponse> callback) {
        appletUsecase.readUserIdRaw(callback);
    }
}
