/*
 * Declares a store of app flags and values that are read and written through paired accessors.
 * Boolean statuses use set/is or set/has pairs, string values use set/get pairs, and the auth
 * method and basic-info destination are enums. A few members have no partner in this interface:
 * getTsmClientSeId, getSpJpki, getCount and getAuthTokens have no setter, and setAppletStatus has
 * no getter. Both resetSettings and clearAll take no arguments, and the interface alone does not
 * say how far each one reaches.
 */
package app.core;

import jp.go.fentaro.jpki.constants.AppletSettingStatusType;
import jp.go.fentaro.jpki.constants.AuthMethodType;
import jp.go.fentaro.jpki.constants.BasicInfoAcquisitionDestinationType;

import app.cert.CertificateStatusInfoList;

public interface AppSettings {
    void setBasicInfoDestination(BasicInfoAcquisitionDestinationType type);

    void setAuthMethod(AuthMethodType type);

    AuthMethodType getAuthMethod();

    void setFinishSetTemporaryPasswordFlag(boolean status);

    void setKeyGpSeStatus(boolean status);

    void setSignatureCertificateIssueStatus(boolean status);

    void setRemindTargetList(String envType);

    void setAppletStatus(AppletSettingStatusType status);

    void setBiometricsRegisterStatus(boolean status);

    BasicInfoAcquisitionDestinationType getDestination();

    void setProtectedValue(String email);

    String getTsmClientSeId();

    String getAppletInstallDate();

    String getRemindTargetList();

    String getSecureValue();

    /**
     * Reads the value written by setKeyGpSeStatus. It is the only boolean getter with the has
     * prefix instead of is.
     */
    boolean hasKeyGpSeStatus();

    String getSpJpki();

    boolean isFinishSetTemporaryPin();

    boolean isBiometricsRegistered();

    String getEncryptedValue();

    boolean isBiometricsStopped();

    boolean isJpkiAppletUseJudged();

    String getProtectedValue();

    boolean isSignatureCertificateIssued();

    boolean isFinishSetTemporaryPassword();

    void setUserCertificateIssueStatus(boolean certSuccess);

    void setFinishSetTemporaryPinFlag(boolean isAddSign);

    void setStopBiometricsStatus(boolean useCertV6);

    String getConfidentialValue();

    boolean isUserCertificateIssued();

    void setEncryptedValue(String signTime);

    void setConfidentialValue(String signTime);

    void setSecureValue(String value);

    int getCount();

    void setAppletInstallDate(String signTime);

    void setJpkiAppletUseJudgmentStatus(boolean b);

    void resetSettings();

    void clearAll();

    CertificateStatusInfoList getAuthTokens();
}
