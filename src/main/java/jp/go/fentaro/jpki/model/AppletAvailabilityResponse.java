/*
 * Immutable serializable result of a JPKI applet availability check, holding one flag for the
 * signature certificate and one for the user certificate.
 */
package jp.go.fentaro.jpki.model;

import java.io.Serializable;

/**
 * JPKIアプリ使用可否確認ユースケース結果データ
 */
public class AppletAvailabilityResponse implements Serializable {
    private final boolean mIsUserCertificateAvailable;
    private final boolean mIsSignatureCertificateAvailable;


    /**
     * The signature flag comes first and the user flag second, the reverse of the field order, so
     * call sites must pass them in this order.
     */
    public AppletAvailabilityResponse(boolean isSignatureCertificateAvailable, boolean isUserCertificateAvailable) {
        mIsSignatureCertificateAvailable = isSignatureCertificateAvailable;
        mIsUserCertificateAvailable = isUserCertificateAvailable;
    }

    public boolean isSignatureCertificateAvailable() {
        return mIsSignatureCertificateAvailable;
    }

    public boolean isUserCertificateAvailable() {
        return mIsUserCertificateAvailable;
    }
}
