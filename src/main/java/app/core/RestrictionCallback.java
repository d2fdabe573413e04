/*
 * Holds three UserRestrictionResult parts (biometric, smartphone-certificate and all) through
 * get/set pairs. It also takes a Date that can be set but has no getter here.
 */
package app.core;

import java.util.Date;

import jp.go.fentaro.sptsmfiledl.model.restriction.UserRestrictionResult;

public interface RestrictionCallback {
    void setBiometricResult(UserRestrictionResult.BiometricResult biometricResult);

    void setDate(Date date);

    UserRestrictionResult.SmartphoneCertificateResult getSmartphoneCertificateResult();

    UserRestrictionResult.AllResult getAllResult();

    UserRestrictionResult.BiometricResult getBiometricResult();

    void setSmartphoneCertificateResult(UserRestrictionResult.SmartphoneCertificateResult smartphoneCertificateResult);

    void setAllResult(UserRestrictionResult.AllResult allResult);
}
