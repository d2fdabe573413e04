/*
 * Answers launch-time questions from stored settings and from the launching Intent. create()
 * supplies the PreferencesRepositoryImpl singleton as the AppSettings source, while the
 * package-private constructor lets code in this package pass a different AppSettings. Each of the
 * four flag methods reads one repository setting. isLaunchedFromHistory combines the Intent's
 * history flag with checks on the URL-scheme parameter.
 */
package app.util3;

import app.common.Logger;
import app.core.AppSettings;

import android.content.Intent;

import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.mpa.common.constant.URLSchemeMode;
import jp.go.fentaro.mpa.domain.model.urlscheme.URLSchemeParameter;

public class UrlSchemeLaunchChecker {
    private static final String TAG = "f";

    private final AppSettings repository;

    UrlSchemeLaunchChecker(AppSettings repository) {
        this.repository = repository;
    }

    public static UrlSchemeLaunchChecker create() {
        PreferencesRepositoryImpl repository = PreferencesRepositoryImpl.getInstance();
        return new UrlSchemeLaunchChecker(repository);
    }

    /**
     * 設定のフラグを確認
     *
     * @return フラグの値
     */
    public boolean isPrimaryFlagSet() {
        return repository.isBiometricsRegistered();

    }

    /**
     * 設定のフラグを確認
     *
     * @return フラグの値
     */
    public boolean isSecondaryFlagSet() {
        // Negated, so this returns true while the biometrics-stopped setting is off.
        return !repository.isBiometricsStopped();
    }

    /**
     * インテントが履歴からの再起動のものかどうかを確認する。
     * Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY が付いている場合にtrueになる
     *
     * @param intent Intentオブジェクト
     * @return true：履歴からの再起動, false：履歴以外からの起動
     */
    public boolean isLaunchedFromHistoryIntent(Intent intent) {
        // A null intent counts as not launched from history; masking with the flag ignores all
        // other flag bits.
        return intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY;
    }

    /**
     * LAUNCHED_FROM_HISTORYの判定メソッド
     *
     * @param parameter URLSchemeData
     * @param intent    Intentオブジェクト
     * @return true：履歴からの再起動, false：履歴以外からの起動
     */
    public boolean isLaunchedFromHistory(URLSchemeParameter parameter, Intent intent) {
        boolean is = false;
        // Every condition must hold: the history flag is set, the parameter is non-null, and the
        // parameter either has an SpJpki value or is in LOGIN_CERTIFICATION mode; otherwise the
        // result stays false.
        if (isLaunchedFromHistoryIntent(intent)
                && parameter != null
                && (parameter.getSpJpki() != null ||
                    parameter.getMode() == URLSchemeMode.LOGIN_CERTIFICATION)) {
            Logger.logDebug(TAG, "LAUNCHED_FROM_HISTORY");
            is = true;
        }
        return is;
    }

    /**
     * 設定のフラグを確認
     *
     * @return フラグの値
     */
    public boolean isTertiaryFlagSet() {
        return repository.isSignatureCertificateIssued();
    }

    /**
     * 設定のフラグを確認
     *
     * @return フラグの値
     */
    public boolean isQuaternaryFlagSet() {
        return repository.isUserCertificateIssued();
    }
}
