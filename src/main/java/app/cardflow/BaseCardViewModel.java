/*
 * Shared base for card-screen view models. It exposes one status stream of events that subclasses
 * and the inner notifier post to. It also answers two restriction checks from a cached restriction
 * repository. The checks treat a missing cached result differently: a missing
 * smartphone-certificate result counts as restricted, while a missing biometric result counts as
 * not restricted.
 */
package app.cardflow;

import app.attestation.AppletInstaller;
import app.attestation.AppletStatusChecker;
import app.common.Logger;
import app.core.RestrictionCallback;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import jp.go.fentaro.jpki.data.repository.impl.CacheRepositoryImpl;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.ui.base.ConsumableEvent;
import jp.go.fentaro.jpki.viewmodel.common.ViewModelStatus;
import jp.go.fentaro.sptsmfiledl.constants.RestrictionType;
import jp.go.fentaro.sptsmfiledl.model.restriction.UserRestrictionResult;

/**
 * カード画面フロー用の共通ViewModel
 */
public abstract class BaseCardViewModel extends ViewModel {

    private static final String LOG_TAG = BaseCardViewModel.class.getSimpleName();

    /**
     * The writable side is protected so subclasses can post status events; observers see only the
     * read-only status view on the next line. Events are posted with postValue, so they can come
     * from callback threads.
     */
    protected final MutableLiveData<ConsumableEvent<ViewModelStatus>> statusLiveData = new MutableLiveData<>();
    public final LiveData<ConsumableEvent<ViewModelStatus>> status = statusLiveData;

    private final AppletStatusChecker sessionStore = AppletStatusChecker.create();
    private final AppletInstaller cardStore = AppletInstaller.create();
    /**
     * Cached source of the restriction results that both checks below read.
     */
    private final RestrictionCallback restrictionRepository = CacheRepositoryImpl.getInstance();

    /**
     * Inner, non-static class, so it posts to the enclosing view model's statusLiveData. Each
     * instance stamps its fixed tag as the message of every loading, success or failure event,
     * which lets observers tell which operation an event belongs to.
     */
    public class StatusNotifier {
        private final String tag;

        public StatusNotifier(String tag) {
            this.tag = tag;
        }

        public void notifyError(UsecaseErrorResponse errorResponse) {
            statusLiveData.postValue(ViewModelStatus.fail(errorResponse).setMessage(tag).toEvent());
        }

        public void notifyProcessing() {
            statusLiveData.postValue(ViewModelStatus.loading().setMessage(tag).toEvent());
        }

        public void notifyFinished() {
            statusLiveData.postValue(ViewModelStatus.success().setMessage(tag).toEvent());
        }
    }

    /**
     * スマートフォン搭載証明書利用制限有無判定
     *
     * @return true 利用制限有
     */
    public boolean isSmartphoneCertificateRestricted() {
        UserRestrictionResult.SmartphoneCertificateResult smartphoneCertificateResult =
                restrictionRepository.getSmartphoneCertificateResult();
        // With no cached result, the certificate is treated as restricted.
        if (smartphoneCertificateResult == null) {
            Logger.logDebug(LOG_TAG, "smartphoneCertificateResult is null");
            return true;
        } else {
            // Any one of the three fields differing from NOT_RESTRICTED is enough. For example,
            // check and appletVersion both NOT_RESTRICTED but appletDate anything else still
            // returns true.
            if (smartphoneCertificateResult.getCheck() != RestrictionType.NOT_RESTRICTED
                    || smartphoneCertificateResult.getAppletVersion() != RestrictionType.NOT_RESTRICTED
                    || smartphoneCertificateResult.getAppletDate() != RestrictionType.NOT_RESTRICTED) {
                Logger.logDebug(LOG_TAG, "smartphoneCertificateResult is restricted");
                return true;
            }
        }
        return false;
    }

    public boolean isBiometricRestricted() {
        UserRestrictionResult.BiometricResult biometricResult =
                restrictionRepository.getBiometricResult();
        // Unlike the certificate check, a missing result here means not restricted.
        if (biometricResult == null) {
            Logger.logInfo(LOG_TAG, "biometricResult is null");
            return false;
        } else {
            if (biometricResult.getCheck() != RestrictionType.NOT_RESTRICTED) {
                Logger.logDebug(LOG_TAG, "biometricResult is restricted");
                return true;
            }
        }
        return false;
    }
}
