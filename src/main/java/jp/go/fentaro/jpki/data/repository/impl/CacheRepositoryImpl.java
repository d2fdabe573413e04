/*
 * Holds the in-memory state of one JPKI user session in a single JpkiUserRestriction record,
 * shared app-wide through one lazily created instance. Every accessor is synchronized on that
 * instance, so a read never sees a write from another thread half done. backupCache turns the
 * record into JSON and restoreCache replaces the record from such JSON, so the state can be kept
 * outside memory and brought back. The initialized flag and the two TSM client values live outside
 * the record, so they are not part of that JSON. The RestrictionCallback methods store and return
 * the restriction results in the same record.
 */
package jp.go.fentaro.jpki.data.repository.impl;

import app.common.Logger;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Date;

import jp.co.renriza.mnb.card.access.usecase.mnb.jpki.CardSignatureResult;
import jp.go.fentaro.sptsmfiledl.model.restriction.UserRestrictionResult;
import jpki.app.JpkiUserRestriction;
import app.core.RestrictionCallback;

public class CacheRepositoryImpl implements RestrictionCallback {

    /**
     * Created on the first getInstance call and never reset afterwards.
     */
    private static CacheRepositoryImpl instance = null;

    /**
     * Every per-session value lives in this one record so that backupCache and restoreCache can
     * round-trip it as a whole; replacing this reference drops all earlier values at once.
     */
    private JpkiUserRestriction cache = new JpkiUserRestriction();
    /**
     * Held outside the record, so it keeps its value across restoreCache and is absent from the
     * backupCache output.
     */
    private boolean initialized;

    private CacheRepositoryImpl() {
    }

    /**
     * Static and synchronized, so two threads calling at the same moment still end up sharing the
     * same single instance.
     */
    public static synchronized CacheRepositoryImpl getInstance() {
        if (instance == null) {
            instance = new CacheRepositoryImpl();
        }
        return instance;
    }

    public synchronized int getCurrentScreen() {
        return cache.currentScreen;
    }

    public synchronized String getJwtHash() {
        // Never returns null: a null or empty jwtHash both come back as "".
        return TextUtils.isEmpty(cache.jwtHash) ? "" : cache.jwtHash;
    }

    public synchronized String getReceptionNumber() {
        return cache.receptionNumber;
    }

    public synchronized String getToken() {
        // Reads the same record field that setLastName writes; there is no setter named after the
        // token.
        return cache.lastName;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    public synchronized Date getExpiryDate() {
        return cache.expiresAt;
    }

    /**
     * The card certificate's expiry date as the eight-digit yyyyMMdd string the issue screens compare
     * and store; kept in its own field of the record, apart from the server date of setDate.
     */
    public synchronized String getExpirationDate() {
        return cache.expirationDate;
    }

    public synchronized void setExpirationDate(String yyyyMMdd) {
        cache.expirationDate = yyyyMMdd;
    }

    public synchronized String getSubjectName() {
        return cache.subjectName;
    }

    public synchronized void restoreCache(String backup) {
        if (backup == null) {
            // No backup available: start over with an empty cache
            Logger.logDebug("CacheRepositoryImpl", "restoreCache cache is null");
            cache = new JpkiUserRestriction();
        } else {
            Logger.logDebug("CacheRepositoryImpl", "restoreCache backupCache length = " + backup.length());
            // A JSON string produced by backupCache is parsed back into a new record; if parsing
            // throws, the error is logged and the previous record stays in place.
            try {
                Gson gson = new Gson();
                // The parsed record replaces the old one whole, so a field missing from the JSON
                // does not keep its earlier in-memory value.
                cache = gson.fromJson(backup, JpkiUserRestriction.class);

            } catch (Exception ex) {
                Logger.logError("CacheRepositoryImpl", "restoreCache exception", ex);
            }

        }
    }

    public synchronized void setSignaturePassword(final String str) {
        cache.signaturePassword = str;
    }

    public synchronized void setUserPin(final String str) {
        cache.userPin = str;
    }

    public synchronized void setAppLaunched(final boolean b) {
        cache.isAppLaunched = b;
    }

    public synchronized void setCardChallenge(final byte[] bytes) {
        cache.cardChallenge = bytes;
    }

    public synchronized void setChallengeDate(final String str) {
        cache.challengeDate = str;
    }

    public synchronized void setCommitment(final byte[] bytes) {
        cache.commitment = bytes;
    }


    /**
     * Writes isActive, which isEnabled reads; likewise setActive and isActive share isVerified,
     * and setVerified and isVerified share isDeleted, so each setter must be paired with its
     * same-named getter.
     */
    public synchronized void setEnabled(final boolean b) {
        cache.isActive = b;
    }

    public synchronized void setActive(final boolean b) {
        cache.isVerified = b;
    }

    public synchronized void setJpkiSession(final CardSignatureResult jpkiSessionData) {
        cache.jpkiSession = jpkiSessionData;
    }

    public synchronized void setServerChallenge(final String str) {
        cache.serverChallenge = str;
    }


    public synchronized void setPinPasswordInitializeReceptionNumber(final String str) {
        cache.pinPasswordInitializeReceptionNumber = str;
    }

    public synchronized void setProcessId(final String str) {
        cache.processId = str;
    }

    public synchronized void setCertificateStoreReceptionNumber(final String str) {
        cache.certificateStoreReceptionNumber = str;
    }

    public synchronized void setTemporaryHoldReleaseReceptionNumber(final String str) {
        cache.temporaryHoldReleaseReceptionNumber = str;
    }

    public synchronized void setVerified(final boolean b) {
        cache.isDeleted = b;
    }

    /**
     * Goes to PreferencesRepositoryImpl instead of the record, so the value is neither replaced by
     * restoreCache nor included in backupCache.
     */
    public synchronized void setTsmClientSeReaderName(final String str) {
        PreferencesRepositoryImpl.getInstance().setTsmClientSeReaderName(str);
    }

    /**
     * Also kept in PreferencesRepositoryImpl, outside the record and its JSON backup.
     */
    public synchronized void setTsmClientSeId(final String str) {
        PreferencesRepositoryImpl.getInstance().setTsmClientSeId(str);
    }


    @Override
    public synchronized void setBiometricResult(UserRestrictionResult.BiometricResult biometricResult) {
        cache.biometricResult = biometricResult;
    }

    public synchronized void setCardExclusive(final boolean b) {
        cache.isCardExclusive = b;
    }

    /**
     * Stores into expiresAt, the value getExpiryDate returns; getExpirationDate reads a different
     * field.
     */
    @Override
    public synchronized void setDate(final Date date) {
        cache.expiresAt = date;
    }

    public synchronized void setMemo(final String str) {
        cache.memo = str;
    }

    @Override
    public synchronized UserRestrictionResult.SmartphoneCertificateResult getSmartphoneCertificateResult() {
        return cache.smartphoneResult;
    }

    public synchronized void setCurrentScreen(final int n) {
        cache.currentScreen = n;
    }

    @Override
    public synchronized UserRestrictionResult.AllResult getAllResult() {
        return cache.allResult;
    }

    public synchronized void setJwtHash(String jwtHash) {
        cache.jwtHash = jwtHash;
    }

    @Override
    public synchronized UserRestrictionResult.BiometricResult getBiometricResult() {
        return cache.biometricResult;
    }

    public synchronized void setReceptionNumber(String receptionNumber) {
        cache.receptionNumber = receptionNumber;
    }

    @Override
    public synchronized void setSmartphoneCertificateResult(UserRestrictionResult.SmartphoneCertificateResult smartphoneCertificateResult) {
        cache.smartphoneResult = smartphoneCertificateResult;
    }

    public synchronized void setLastName(String lastName) {
        cache.lastName = lastName;
    }

    @Override
    public synchronized void setAllResult(UserRestrictionResult.AllResult allResult) {
        cache.allResult = allResult;
    }

    /**
     * Set only through this call; restoreCache leaves it untouched.
     */
    public synchronized void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public synchronized String backupCache() {
        Gson gson = new Gson();
        // Serialises the whole record, including the PIN, signature password, challenges and byte
        // arrays, as one JSON string that restoreCache can read back.
        String backupCache = gson.toJson(cache);
        // Only the length of the JSON is logged, never the cached values.
        Logger.logDebug("CacheRepositoryImpl", "backupCache backup length = " + backupCache.length());
        return backupCache;
    }

    public synchronized void setSubjectName(String subjectName) {
        cache.subjectName = subjectName;
    }

    public synchronized String getSignaturePassword() {
        return cache.signaturePassword;
    }

    public synchronized String getUserPin() {
        return cache.userPin;
    }

    public synchronized boolean isAppLaunched() {
        return cache.isAppLaunched;
    }

    public synchronized String getChallengeDate() {
        return cache.challengeDate;
    }

    public synchronized byte[] getCardChallenge() {
        return cache.cardChallenge;
    }

    public synchronized byte[] getCommitment() {
        return cache.commitment;
    }

    public synchronized boolean isEnabled() {
        return cache.isActive;
    }

    public synchronized boolean isActive() {
        return cache.isVerified;
    }

    public synchronized String getServerChallenge() {
        return cache.serverChallenge;
    }

    public synchronized String getPinPasswordInitializeReceptionNumber() {
        return cache.pinPasswordInitializeReceptionNumber;
    }

    public synchronized String getProcessId() {
        return cache.processId;
    }

    public synchronized String getCertificateStoreReceptionNumber() {
        return cache.certificateStoreReceptionNumber;
    }

    public synchronized String getTemporaryHoldReleaseReceptionNumber() {
        return cache.temporaryHoldReleaseReceptionNumber;
    }

    public synchronized boolean isVerified() {
        return cache.isDeleted;
    }


    /**
     * Read from PreferencesRepositoryImpl on each call, not from the record.
     */
    public synchronized String getTsmClientSeReaderName() {
        return PreferencesRepositoryImpl.getInstance().getTsmClientSeReaderName();
    }

    public synchronized String getTsmClientSeId() {
        return PreferencesRepositoryImpl.getInstance().getTsmClientSeId();
    }

    public synchronized boolean isCardExclusive() {
        return cache.isCardExclusive;
    }

    public synchronized String getMemo() {
        return cache.memo;
    }
}
