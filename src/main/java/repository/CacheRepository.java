package repository;

import java.util.Date;

import jp.go.fentaro.sptsmfiledl.model.restriction.UserRestrictionResult;

/**
 * 利用制限リストの判定結果をメモリ上に保持するリポジトリ。
 */
public interface CacheRepository {
    void setBiometricResult(UserRestrictionResult.BiometricResult biometricResult);

    void setDate(Date date);

    UserRestrictionResult.SmartphoneCertificateResult getSmartphoneCertificateResult();

    UserRestrictionResult.AllResult getAllResult();

    UserRestrictionResult.BiometricResult getBiometricResult();

    void setSmartphoneCertificateResult(UserRestrictionResult.SmartphoneCertificateResult smartphoneCertificateResult);

    void setAllResult(UserRestrictionResult.AllResult allResult);
}
