/*
 * Asks BiometricsRepository whether biometrics can be used. checkBiometricsAvailability reports
 * only failures through statusLiveData, while isBiometricsAvailable returns the repository's
 * answer directly.
 */
package app.viewmodel;

import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.viewmodel.common.ViewModelStatus;

import app.cardflow.BaseCardViewModel;

import app.biometric.BiometricsRepository;

/**
 * 生体情報利用端末判定用ViewModel
 * 生体情報の利用可否を判定する
 */
public class BiometricsAvailabilityViewModel extends BaseCardViewModel {

    private final BiometricsRepository biometricsRepository = BiometricsRepository.create();

    /**
     * 生体情報の利用可能を確認します。
     */
    public void checkBiometricsAvailability() {
        UsecaseErrorResponse errorResponse = biometricsRepository.checkBiometricAvailability();
        if (errorResponse != null) {
            // A fail event is posted only when checkBiometricAvailability returns an error; success posts
            // nothing.
            statusLiveData.postValue(ViewModelStatus.fail(errorResponse).setMessage("TAG_CHECK_BIOMETRICS_AVAILABILITY").toEvent());
        }
    }
    /**
     * 生体情報がサポートされているかどうかを取得します。
     *
     * @return 生体情報がサポートされているかどうか
     */
    public Boolean isBiometricsAvailable() {
        // Returns the repository's isBiometricSet result unchanged and posts no status event, so
        // callers get the answer synchronously.
        return biometricsRepository.isBiometricSet();
    }
}
