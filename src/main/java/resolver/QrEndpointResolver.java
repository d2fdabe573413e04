package resolver;

import androidx.annotation.NonNull;

import app.site.SiteUrlProvider;

import galnenia.GalneNiaListSource;

import jp.go.fentaro.mpa.domain.model.login.QRLoginUrlSet;
import jp.go.fentaro.mpa.domain.model.login.QRSignatureAndInputSupportUrlSet;
import jp.go.fentaro.mpa.domain.model.login.constant.QRFunctionID;
import jp.go.fentaro.sptsmfiledl.errortype.galnenia.GalneNiaListCheckerErrorType;
import jp.go.fentaro.sptsmfiledl.model.galnenia.SpTsmGalneNiaCommunicationGathersQRLoginItem;
import jp.go.fentaro.sptsmfiledl.model.galnenia.SpTsmGalneNiaEnvItem;
import jp.go.fentaro.sptsmfiledl.model.galnenia.SpTsmGalneNiaList;
import jp.go.fentaro.sptsmfiledl.model.galnenia.SpTsmGalneNiaQRInputSupportItem;
import jp.go.fentaro.sptsmfiledl.model.galnenia.SpTsmGalneNiaQRInputSupportWithNumberItem;
import jp.go.fentaro.sptsmfiledl.model.galnenia.SpTsmGalneNiaQRLoginItem;
import jp.go.fentaro.sptsmfiledl.model.galnenia.SpTsmGalneNiaQRSignatureItem;
import jp.go.fentaro.sptsmfiledl.model.galnenia.SpTsmGalneNiaServiceItem;
import jp.go.fentaro.sptsmfiledl.usecase.galnenia.GalneNiaListCheckerException;
import jp.go.fentaro.sptsmfiledl.usecase.galnenia.GalneNiaListGetServiceException;

/**
 * QRエンドポイントリストから、環境ID・サービスID・機能IDに対応する接続先URLセットを求める.
 * <p>
 * 機能IDが無い(null)場合はQRログイン、001はQR電子署名、002は番号入力ありの入力支援、003は入力支援、
 * 004はコミュニケーションQRログインの項目を使う. 該当が無い場合は QR_ENDPOINT_NOT_FOUND_ERROR とする.
 */
public class QrEndpointResolver {

    @NonNull
    private final GalneNiaListSource source;

    public QrEndpointResolver(@NonNull GalneNiaListSource source) {
        this.source = source;
    }

    /**
     * A null functionId selects QR login. envId and serviceId must match exactly. Every outcome
     * reaches the callback as onSuccess or onError.
     */
    public void resolve(final String envId, final String serviceId, final String functionId,
                        @NonNull final UrlSetCallback callback) {
        source.getGalneNiaList(new GalneNiaListSource.ListCallback() {
            @Override
            public void onSuccess(@NonNull SpTsmGalneNiaList list) {
                SiteUrlProvider urlSet = findUrlSet(list, envId, serviceId, functionId);
                // No matching environment, service, function ID or item all end here as the same
                // not-found error.
                if (urlSet == null) {
                    callback.onError(new GalneNiaListCheckerException(GalneNiaListCheckerErrorType.QR_ENDPOINT_NOT_FOUND_ERROR));
                    return;
                }
                callback.onSuccess(urlSet);
            }

            @Override
            public void onFailure(@NonNull GalneNiaListGetServiceException exception) {
                // A failure to get the list is wrapped, so the caller only ever sees
                // GalneNiaListCheckerException.
                callback.onError(new GalneNiaListCheckerException(exception));
            }
        });
    }

    private static SiteUrlProvider findUrlSet(SpTsmGalneNiaList list, String envId, String serviceId, String functionId) {
        // The first environment and the first service with a matching ID win. Once a service
        // matches, a missing item gives null rather than a search of later environments.
        for (SpTsmGalneNiaEnvItem env : list.getEnvList()) {
            if (!env.getEnvId().equals(envId)) {
                continue;
            }
            for (SpTsmGalneNiaServiceItem service : env.getServiceList()) {
                if (service.getServiceId().equals(serviceId)) {
                    return toUrlSet(service, functionId);
                }
            }
        }
        return null;
    }

    private static SiteUrlProvider toUrlSet(SpTsmGalneNiaServiceItem service, String functionId) {
        // No function ID means QR login, the only item that carries a GET flag for each URL.
        if (functionId == null) {
            SpTsmGalneNiaQRLoginItem item = service.getQRLoginItem();
            if (item == null) {
                return null;
            }
            return new QRLoginUrlSet(item.getDomainUrl(),
                    item.getStartUrl(), item.getStartUrlGetMethodFlg(),
                    item.getCheckVersionUrl(), item.getCheckVersionUrlGetMethodFlg(),
                    item.getRequestChallengeCodeUrl(), item.getRequestChallengeCodeUrlGetMethodFlg(),
                    item.getFinishUrl(), item.getFinishUrlGetMethodFlg(),
                    service.getNameJa(), service.getNameEn());
        }
        // An unknown function ID gives null, which the caller reports as not found.
        QRFunctionID function = QRFunctionID.find(functionId);
        if (function == null) {
            return null;
        }
        switch (function) {
            case QRSignature: {
                SpTsmGalneNiaQRSignatureItem item = service.getQRSignatureItem();
                return item == null ? null : urlSet(service, item.getDomainUrl(), item.getStartUrl(), item.getFinishUrl());
            }
            case QRInputSupportWithMyNumber: {
                SpTsmGalneNiaQRInputSupportWithNumberItem item = service.getQRInputSupportWithNumberItem();
                return item == null ? null : urlSet(service, item.getDomainUrl(), item.getStartUrl(), item.getFinishUrl());
            }
            case QRInputSupport: {
                SpTsmGalneNiaQRInputSupportItem item = service.getQRInputSupportItem();
                return item == null ? null : urlSet(service, item.getDomainUrl(), item.getStartUrl(), item.getFinishUrl());
            }
            case CommunicationGathersQRLogin: {
                SpTsmGalneNiaCommunicationGathersQRLoginItem item = service.getCommunicationGathersQRLoginItem();
                return item == null ? null : urlSet(service, item.getDomainUrl(), item.getStartUrl(), item.getFinishUrl());
            }
            // Function IDs with no case here are reported as not found as well.
            default:
                return null;
        }
    }

    /**
     * 電子署名・入力支援の項目にはGETメソッド指定が無いため、POSTとする.
     */
    private static SiteUrlProvider urlSet(SpTsmGalneNiaServiceItem service, String domainUrl, String startUrl, String finishUrl) {
        // The two false values mark start and finish as POST.
        return new QRSignatureAndInputSupportUrlSet(domainUrl, startUrl, false, finishUrl, false,
                service.getNameJa(), service.getNameEn());
    }

    /**
     * 接続先URLセットの取得結果のコールバック
     */
    public interface UrlSetCallback {
        void onSuccess(SiteUrlProvider urlSet);

        void onError(GalneNiaListCheckerException exception);
    }
}
