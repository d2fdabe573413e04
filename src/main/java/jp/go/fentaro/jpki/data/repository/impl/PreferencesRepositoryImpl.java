/*
 * Keeps the app's settings in the plain SharedPreferences from SharedPreferencesProvider, and
 * keeps four string values in an EncryptedSharedPreferences file named "encrypted_prefs". Boolean
 * flags are stored as the ints 1 or 0. They read back as true only when the stored value is
 * exactly 1, so a missing key counts as false. Enum settings are stored through getRawValue and
 * rebuilt with fromNumber, each with its own default. Every call reopens the store it needs, and
 * every write uses apply, so later reads in the same process see the new value at once. The two
 * list accessors return fresh wrapper objects that share a key and a lock held by this single
 * instance.
 */
package jp.go.fentaro.jpki.data.repository.impl;

import app.common.Logger;

import app.core.AppSettings;

import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;

import androidx.annotation.NonNull;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import app.cert.CertificateStatusInfoList;
import app.cert.NotificationIdStore;

import java.io.IOException;
import java.security.GeneralSecurityException;

import jp.go.fentaro.jpki.constants.AppletSettingStatusType;
import jp.go.fentaro.jpki.constants.AuthMethodType;
import jp.go.fentaro.jpki.constants.BasicInfoAcquisitionDestinationType;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

import preference.SharedPreferencesProvider;

/**
 * PreferenceをまとめるRepositoryクラス
 */
public class PreferencesRepositoryImpl implements AppSettings {

    private static final String TAG = "PreferencesRepositoryImpl";
    /**
     * Created on the first getInstance call and reused after that, so both lock objects below
     * belong to this one instance.
     */
    private static PreferencesRepositoryImpl instance = null;

    /*
    排他制御用ロックオブジェクト
     */
    private Object certificateListLock = new Object();
    /**
     * Each lock is handed to every wrapper built by getAuthTokens or getPortalMessageIdList, so
     * all wrappers for one list get the same monitor. The two lists use separate locks.
     */
    private Object portalMessageListLock = new Object();


    /**
     * Private so that the only way to get an instance is getInstance.
     */
    private PreferencesRepositoryImpl() {

    }

    /**
     * Preferenceを使うためのインスタンスを取得します。
     *
     * @return PreferencesRepositoryImplのインスタンス
     */
    public static PreferencesRepositoryImpl getInstance() {
        if (instance == null) {
            instance = new PreferencesRepositoryImpl();
        }
        return instance;
    }

    /**
     * Preferenceを開きます。
     *
     * @return Preference
     */
    private SharedPreferences getPreferences() {
        // Nothing is cached here; each accessor asks the provider again, using the application
        // context from ApplicationState.
        return SharedPreferencesProvider.getSharedPreferences(ApplicationState.getAppContext());
    }

    @Override
    public CertificateStatusInfoList getAuthTokens() {
        // A new wrapper is built on each call, but it always gets the same preferences key and
        // certificateListLock.
        return new CertificateStatusInfoList(getPreferences(), "certificateIssuedReceptionStatusInfoList", certificateListLock);
    }

    @Override
    public void setBasicInfoDestination(@NonNull BasicInfoAcquisitionDestinationType type) {

        SharedPreferences.Editor prefEditor = getPreferences().edit();
        // Stores the enum's raw int. getDestination reads it back and falls back to NONE when the
        // key is absent.
        prefEditor.putInt("basicInfoAcquisitionDestination", type.getRawValue());
        prefEditor.apply();
    }

    @Override
    public void setAuthMethod(@NonNull AuthMethodType type) {

        SharedPreferences.Editor prefEditor = getPreferences().edit();
        prefEditor.putInt("authMethodSetting", type.getRawValue());
        prefEditor.apply();

    }

    @Override
    public void setFinishSetTemporaryPasswordFlag(boolean flg) {

        SharedPreferences.Editor prefEditor = getPreferences().edit();
        // Stored as an int, not a boolean, to match isFinishSetTemporaryPassword, which treats
        // only 1 as set.
        prefEditor.putInt("keyFinishSetTemporaryPasswordFlag", flg ? 1 : 0);
        prefEditor.apply();
    }

    @Override
    public String getTsmClientSeId() {
        // Returns null until setTsmClientSeId has stored a value.
        return getPreferences().getString("keyTsmClientSeId", null);
    }

    @Override
    public void setSignatureCertificateIssueStatus(boolean flg) {

        SharedPreferences.Editor prefEditor = getPreferences().edit();
        prefEditor.putInt("signatureCertificateIssueStatus", flg ? 1 : 0);
        prefEditor.apply();
    }

    @Override
    public boolean hasKeyGpSeStatus() {
        // -1 is only the default for an absent key. setKeyGpSeStatus writes only 0 or 1, so after
        // setKeyGpSeStatus(false) this returns true while isKeyGpSeEnabled returns false.
        return getPreferences().getInt("KeyGpSeStatus", -1) != -1;

    }

    @Override
    public boolean isBiometricsRegistered() {
        // An absent key reads as 0, so biometrics count as registered only after
        // setBiometricsRegisterStatus(true).
        return getPreferences().getInt("biometricsRegisterStatus", 0) == 1;

    }

    @Override
    public void setRemindTargetList(String val) {

        SharedPreferences.Editor prefEditor = getPreferences().edit();
        prefEditor.putString("remindTargetList", val);
        prefEditor.apply();
    }

    @Override
    public boolean isBiometricsStopped() {
        return getPreferences().getInt("stopBiometricsStatus", 0) == 1;

    }

    @Override
    public void setBiometricsRegisterStatus(boolean flg) {

        SharedPreferences.Editor prefEditor = getPreferences().edit();
        prefEditor.putInt("biometricsRegisterStatus", flg ? 1 : 0);
        prefEditor.apply();
    }

    @Override
    public void setAppletStatus(@NonNull AppletSettingStatusType type) {

        SharedPreferences.Editor prefEditor = getPreferences().edit();
        // Same key that getAppletSettingStatus reads.
        prefEditor.putInt("keyAppletSettingStatus", type.getRawValue());
        prefEditor.apply();
    }

    @Override
    public String getAppletInstallDate() {
        // Null until setAppletInstallDate runs, and null again after clearAll removes the key.
        return getPreferences().getString("appletInstallDate", null);

    }

    public AppletSettingStatusType getAppletSettingStatus() {
        // A missing key defaults to the raw value of INCOMPLETE, so a fresh install reports
        // INCOMPLETE.
        int status = getPreferences().getInt("keyAppletSettingStatus", AppletSettingStatusType.INCOMPLETE.getRawValue());
        return AppletSettingStatusType.fromNumber(status);

    }

    public NotificationIdStore getPortalMessageIdList() {
        return new NotificationIdStore(getPreferences(), "mynaPortalMessageNotificationIdList", portalMessageListLock);
    }

    /**
     * Synchronized on this instance together with setTsmClientSeReaderName. None of the other
     * accessors take this monitor.
     */
    public synchronized String getTsmClientSeReaderName() {
        return getPreferences().getString("keyTsmClientSeReaderName", null);
    }

    public boolean isKeyGpSeEnabled() {
        // Only a stored 1 means enabled. Both 0 and the absent default -1 give false.
        return getPreferences().getInt("KeyGpSeStatus", -1) == 1;
    }

    public void setSpJpki(String val) {

        SharedPreferences.Editor prefEditor = getPreferences().edit();
        prefEditor.putString("keySpJpki", val);
        prefEditor.apply();
    }

    public synchronized void setTsmClientSeReaderName(String text) {

        SharedPreferences.Editor prefEditor = getPreferences().edit();
        prefEditor.putString("keyTsmClientSeReaderName", text);
        prefEditor.apply();
    }


    public void setTsmClientSeId(String text) {

        SharedPreferences.Editor prefEditor = getPreferences().edit();
        prefEditor.putString("keyTsmClientSeId", text);
        prefEditor.apply();
    }

    @Override
    public int getCount() {
        // Reads, adds one and writes back, so the first call after a fresh install or after
        // resetSettings returns 1, the next returns 2, and so on.
        int count = getPreferences().getInt("userRemindNotificationCount", 0) + 1;

        SharedPreferences.Editor prefEditor = getPreferences().edit();
        prefEditor.putInt("userRemindNotificationCount", count);
        prefEditor.apply();
        return count;

    }

    @Override
    public String getRemindTargetList() {
        return getPreferences().getString("remindTargetList", null);

    }

    @Override
    public void setKeyGpSeStatus(boolean flg) {

        SharedPreferences.Editor prefEditor = getPreferences().edit();
        prefEditor.putInt("KeyGpSeStatus", flg ? 1 : 0);
        prefEditor.apply();
    }

    @Override
    public String getSecureValue() {
        // Opened anew on each call. If opening fails the method returns null, the same as when no
        // value has been stored.
        SharedPreferences encryptedSharedPrefs = openEncryptedPreferences();
        if (encryptedSharedPrefs == null) {
            Logger.logInfo(TAG, "return null because sharedPreferences == null");
            return null;
        }
        // Same key that setSecureValue writes.
        return encryptedSharedPrefs.getString("E2c594c603d0", null);

    }

    @Override
    public boolean isUserCertificateIssued() {
        return getPreferences().getInt("userCertificateIssueStatus", 0) == 1;

    }

    @Override
    public boolean isFinishSetTemporaryPin() {
        return getPreferences().getInt("keyFinishSetTemporaryPinFlag", 0) == 1;

    }

    @Override
    public boolean isJpkiAppletUseJudged() {
        return getPreferences().getInt("jpkiAppletUseJudgmentStatus", 0) == 1;

    }

    @Override
    public String getSpJpki() {
        return getPreferences().getString("keySpJpki", null);

    }

    @Override
    public void setSecureValue(String val) {
        SharedPreferences encryptedSharedPrefs = openEncryptedPreferences();
        // If the encrypted store cannot be opened, the value is dropped and only an info log is
        // left.
        if (encryptedSharedPrefs == null) {
            Logger.logInfo(TAG, "skip because sharedPreferences == null");
            return;
        }
        SharedPreferences.Editor prefEditor = encryptedSharedPrefs.edit();
        prefEditor.putString("E2c594c603d0", val);
        prefEditor.apply();

    }

    @Override
    public String getEncryptedValue() {
        SharedPreferences encryptedSharedPrefs = openEncryptedPreferences();
        if (encryptedSharedPrefs == null) {
            Logger.logInfo(TAG, "return null because sharedPreferences == null");
            return null;
        }
        // Same key that setEncryptedValue writes.
        return encryptedSharedPrefs.getString("F8d268b91152", null);

    }

    @Override
    public void setConfidentialValue(String val) {
        SharedPreferences encryptedSharedPrefs = openEncryptedPreferences();
        if (encryptedSharedPrefs == null) {
            Logger.logInfo(TAG, "skip because sharedPreferences == null");
            return;
        }
        SharedPreferences.Editor prefEditor = encryptedSharedPrefs.edit();
        // Same key that getConfidentialValue reads.
        prefEditor.putString("LEkQvfXP2DTb", val);
        prefEditor.apply();

    }

    @Override
    public boolean isSignatureCertificateIssued() {
        return getPreferences().getInt("signatureCertificateIssueStatus", 0) == 1;

    }

    /**
     * True when both the signature certificate and the user certificate are issued.
     */
    public boolean isBothCertificatesIssued() {
        // Short-circuits, so the user flag is read only when the signature flag is 1.
        return isSignatureCertificateIssued() && isUserCertificateIssued();
    }

    /**
     * True while the temporary password of the signature certificate has not been set.
     */
    public boolean isPasswordSetupRequired() {
        // Plain inverse of isFinishSetTemporaryPassword, so an absent flag means setup is
        // required.
        return !isFinishSetTemporaryPassword();
    }

    @Override
    public boolean isFinishSetTemporaryPassword() {
        return getPreferences().getInt("keyFinishSetTemporaryPasswordFlag", 0) == 1;

    }

    @Override
    public void clearAll() {
        // Removes only the applet install date. Every other plain or encrypted key is left as it
        // is.
        SharedPreferences.Editor prefEditor = getPreferences().edit();
        prefEditor.remove("appletInstallDate");
        prefEditor.apply();
    }

    @Override
    public void setAppletInstallDate(String date) {

        SharedPreferences.Editor prefEditor = getPreferences().edit();
        prefEditor.putString("appletInstallDate", date);
        prefEditor.apply();
    }

    @Override
    public String getProtectedValue() {
        SharedPreferences encryptedSharedPrefs = openEncryptedPreferences();
        if (encryptedSharedPrefs == null) {
            Logger.logInfo(TAG, "return null because sharedPreferences == null");
            return null;
        }
        // Same key that setProtectedValue writes.
        return encryptedSharedPrefs.getString("NZ8SLMhyiDaN", null);

    }

    @Override
    public void setFinishSetTemporaryPinFlag(boolean flg) {

        SharedPreferences.Editor prefEditor = getPreferences().edit();
        prefEditor.putInt("keyFinishSetTemporaryPinFlag", flg ? 1 : 0);
        prefEditor.apply();
    }

    @Override
    public String getConfidentialValue() {
        SharedPreferences encryptedSharedPrefs = openEncryptedPreferences();
        if (encryptedSharedPrefs == null) {
            Logger.logInfo(TAG, "return null because sharedPreferences == null");
            return null;
        }
        return encryptedSharedPrefs.getString("LEkQvfXP2DTb", null);

    }

    @Override
    public BasicInfoAcquisitionDestinationType getDestination() {
        // An absent key falls back to NONE before it is converted.
        int val = getPreferences().getInt("basicInfoAcquisitionDestination", BasicInfoAcquisitionDestinationType.NONE.getRawValue());
        return BasicInfoAcquisitionDestinationType.fromNumber(val);
    }

    @Override
    public void setUserCertificateIssueStatus(boolean flg) {

        SharedPreferences.Editor prefEditor = getPreferences().edit();
        prefEditor.putInt("userCertificateIssueStatus", flg ? 1 : 0);
        prefEditor.apply();
    }

    @Override
    public void resetSettings() {

        SharedPreferences.Editor prefEditor = getPreferences().edit();
        // Sets the counter to 0 rather than removing it, so the next getCount returns 1.
        prefEditor.putInt("userRemindNotificationCount", 0);
        prefEditor.apply();
    }

    @Override
    public void setProtectedValue(String date) {
        SharedPreferences encryptedSharedPrefs = openEncryptedPreferences();
        if (encryptedSharedPrefs == null) {
            Logger.logInfo(TAG, "skip because sharedPreferences == null");
            return;
        }
        SharedPreferences.Editor prefEditor = encryptedSharedPrefs.edit();
        prefEditor.putString("NZ8SLMhyiDaN", date);
        prefEditor.apply();

    }

    @Override
    public void setJpkiAppletUseJudgmentStatus(boolean flg) {

        SharedPreferences.Editor prefEditor = getPreferences().edit();
        prefEditor.putInt("jpkiAppletUseJudgmentStatus", flg ? 1 : 0);
        prefEditor.apply();
    }

    @Override
    public void setStopBiometricsStatus(boolean flg) {

        SharedPreferences.Editor prefEditor = getPreferences().edit();
        prefEditor.putInt("stopBiometricsStatus", flg ? 1 : 0);
        prefEditor.apply();
    }

    @Override
    public AuthMethodType getAuthMethod() {
        // An absent key falls back to PIN.
        int val = getPreferences().getInt("authMethodSetting", AuthMethodType.PIN.getRawValue());
        return AuthMethodType.fromNumber(val);
    }

    @Override
    public void setEncryptedValue(String date) {
        SharedPreferences encryptedSharedPrefs = openEncryptedPreferences();
        if (encryptedSharedPrefs == null) {
            Logger.logInfo(TAG, "skip because sharedPreferences == null");
            return;
        }
        SharedPreferences.Editor prefEditor = encryptedSharedPrefs.edit();
        prefEditor.putString("F8d268b91152", date);
        prefEditor.apply();
    }

    /**
     * Opens or creates the encrypted store with a master key that MasterKeys.getOrCreate gets from
     * the Android Keystore using the AES256-GCM spec. Preference names are encrypted with
     * deterministic AES256-SIV, so the same name always maps to the same stored entry and lookups
     * work. Values are encrypted with AES256-GCM. On GeneralSecurityException or IOException the
     * error is logged and null is returned; every caller checks for null and then skips the write
     * or returns null.
     */
    private SharedPreferences openEncryptedPreferences() {
        SharedPreferences sharedPreferences = null;
        KeyGenParameterSpec keyGenParameterSpec = MasterKeys.AES256_GCM_SPEC;

        try {
            sharedPreferences = EncryptedSharedPreferences.create("encrypted_prefs",
                    MasterKeys.getOrCreate(keyGenParameterSpec),
                    ApplicationState.getAppContext(),
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (GeneralSecurityException | IOException e) {
            Logger.logError(TAG, "exception occured", e);

        }

        return sharedPreferences;
    }

}
