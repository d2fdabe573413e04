package app.core;

import jp.go.fentaro.jpki.constants.AppletSettingStatusType;
import jp.go.fentaro.jpki.constants.AuthMethodType;
import jp.go.fentaro.jpki.constants.BasicInfoAcquisitionDestinationType;

import app.cert.CertificateStatusInfoList;

/**
 * Stores application settings: the applet and certificate issue states, the biometrics states, the
 * temporary PIN and password states, and the values kept for them.
 */
public interface AppSettings {
    CertificateStatusInfoList getAuthTokens();

    void setBasicInfoDestination(BasicInfoAcquisitionDestinationType type);

    void setAuthMethod(AuthMethodType type);

    void setFinishSetTemporaryPasswordFlag(boolean flg);

    String getTsmClientSeId();

    void setSignatureCertificateIssueStatus(boolean flg);

    boolean hasKeyGpSeStatus();

    boolean isBiometricsRegistered();

    void setRemindTargetList(String val);

    boolean isBiometricsStopped();

    void setBiometricsRegisterStatus(boolean flg);

    void setAppletStatus(AppletSettingStatusType type);

    String getAppletInstallDate();

    int getCount();

    String getRemindTargetList();

    void setKeyGpSeStatus(boolean flg);

    String getSecureValue();

    boolean isUserCertificateIssued();

    boolean isFinishSetTemporaryPin();

    boolean isJpkiAppletUseJudged();

    String getSpJpki();

    void setSecureValue(String val);

    String getEncryptedValue();

    void setConfidentialValue(String val);

    boolean isSignatureCertificateIssued();

    boolean isFinishSetTemporaryPassword();

    void clearAll();

    void setAppletInstallDate(String date);

    String getProtectedValue();

    void setFinishSetTemporaryPinFlag(boolean flg);

    String getConfidentialValue();

    BasicInfoAcquisitionDestinationType getDestination();

    void setUserCertificateIssueStatus(boolean flg);

    void resetSettings();

    void setProtectedValue(String date);

    void setJpkiAppletUseJudgmentStatus(boolean flg);

    void setStopBiometricsStatus(boolean flg);

    AuthMethodType getAuthMethod();

    void setEncryptedValue(String date);
}
