package app.core;

import jp.go.fentaro.jpki.constants.AppletSettingStatusType;
import jp.go.fentaro.jpki.constants.AuthMethodType;
import jp.go.fentaro.jpki.constants.BasicInfoAcquisitionDestinationType;

import app.model.CertificateStatusInfoList;

/**
 * Stores application settings as flags, strings and types behind single-letter names.
 */
public interface AppSettings {
    void setBasicInfoDestination(BasicInfoAcquisitionDestinationType type);

    void setAuthMethod(AuthMethodType type);

    AuthMethodType getAuthMethod();

    void setFlagD(boolean status);

    void setFlagC(boolean status);

    void setFlagF(boolean status);

    /**
     * The parameter names it as an environment type.
     */
    void setStringI(String envType);

    void setAppletStatus(AppletSettingStatusType status);

    void setFlagK(boolean status);

    BasicInfoAcquisitionDestinationType getDestination();

    /**
     * The parameter names it as an email.
     */
    void setStringZ(String email);

    String getStringE();

    String getStringM();

    String getStringB();

    String getStringJ();

    boolean isFlagG();

    String getStringP();

    boolean isFlagF();

    boolean isFlagH();

    String getStringR();

    boolean isFlagJ();

    boolean isFlagG2();

    String getStringD();

    boolean isFlagE();

    boolean isFlagM();

    void setFlagT(boolean certSuccess);

    void setFlagQ(boolean isAddSign);

    void setFlagX(boolean useCertV6);

    String getStringH();

    boolean isFlagL();

    /**
     * Takes a sign time, like setStringV and setStringO.
     */
    void setStringI2(String signTime);

    void setStringV(String signTime);

    void setStringK(String value);

    int getCount();

    void setStringO(String signTime);

    void setFlagW(boolean b);

    /**
     * Has separate reset and clear operations.
     */
    void resetSettings();

    void clearAll();

    /**
     * Returns a list of certificate status information.
     */
    CertificateStatusInfoList getAuthTokens();
}
