/*
 * Finds connection URL sets in the QR endpoint list. resolve fetches the list from the
 * QrEndpointListSource, findUrlSet walks environments and then services to the first match, and
 * toUrlSet builds a QRLoginUrlSet or a QRSignatureAndInputSupportUrlSet from the item for the
 * function. Every miss comes back as null and becomes one not-found error. Fetch failures are
 * wrapped as well, so the caller gets both kinds only through UrlSetCallback.onError.
 */
package resolver;

import androidx.annotation.NonNull;

import app.site.SiteUrlProvider;

import qrendpoint.QrEndpointListSource;

import jp.go.fentaro.mpa.domain.model.login.QRLoginUrlSet;
import jp.go.fentaro.mpa.domain.model.login.QRSignatureAndInputSupportUrlSet;
import jp.go.fentaro.mpa.domain.model.login.constant.QRFunctionID;
import jp.go.fentaro.sptsmfiledl.errortype.qrendpoint.QrEndpointListCheckerErrorType;
import jp.go.fentaro.sptsmfiledl.model.qrendpoint.SpTsmQrEndpointCommunicationGathersQRLoginItem;
import jp.go.fentaro.sptsmfiledl.model.qrendpoint.SpTsmQrEndpointEnvItem;
import jp.go.fentaro.sptsmfiledl.model.qrendpoint.SpTsmQrEndpointList;
import jp.go.fentaro.sptsmfiledl.model.qrendpoint.SpTsmQrEndpointQRInputSupportItem;
import jp.go.fentaro.sptsmfiledl.model.qrendpoint.SpTsmQrEndpointQRInputSupportWithNumberItem;
import jp.go.fentaro.sptsmfiledl.model.qrendpoint.SpTsmQrEndpointQRLoginItem;
import jp.go.fentaro.sptsmfiledl.model.qrendpoint.SpTsmQrEndpointQRSignatureItem;
import jp.go.fentaro.sptsmfiledl.model.qrendpoint.SpTsmQrEndpointServiceItem;
import jp.go.fentaro.sptsmfiledl.usecase.qrendpoint.QrEndpointListCheckerException;
import jp.go.fentaro.sptsmfiledl.usecase.qrendpoint.QrEndpointListGetServiceException;

/**
 * QRエンドポイントリストから、環境ID・サービスID・機能IDに対応する接続先URLセットを求める.
 * <p>
 * 機能IDが無い(null)場合はQRログイン、001はQR電子署名、002は番号入力ありの入力支援、003は入力支援、
 * 004はコミュニケーションQRログインの項目を使う. 該当が無い場合は QR_ENDPOINT_NOT_FOUND_ERROR とする.
 */
public class QrEndpointResolver {

    @NonNull
    private final QrEndpointListSource source;

    public QrEndpointResolver(@NonNull QrEndpointListSource source) {
        this.source = source;
    }

    /**
     * The list is fetched on every call and nothing is cached here. The caller's callback runs
     * inside the source's callback, on whatever thread that uses.
     */
    public void resolve(final String envId, final String serviceId, final String functionId,
                        @NonNull final UrlSetCallback callback) {
        source.getQrEndpointList(new QrEndpointListSource.ListCallback() {
            @Override
            public void onSuccess(@NonNull SpTsmQrEndpointList list) {
                // Null covers four cases: an unknown environment, an unknown service, an unknown
                // function ID, or a service without the item for that function. All four give the
                // same error.
                SiteUrlProvider urlSet = findUrlSet(list, envId, serviceId, functionId);
                if (urlSet == null) {
                    callback.onError(new QrEndpointListCheckerException(QrEndpointListCheckerErrorType.QR_ENDPOINT_NOT_FOUND_ERROR));
                    return;
                }
                callback.onSuccess(urlSet);
            }

            @Override
            public void onFailure(@NonNull QrEndpointListGetServiceException exception) {
                // The source's exception goes to the checker exception's other constructor instead
                // of the not-found error type.
                callback.onError(new QrEndpointListCheckerException(exception));
            }
        });
    }

    private static SiteUrlProvider findUrlSet(SpTsmQrEndpointList list, String envId, String serviceId, String functionId) {
        for (SpTsmQrEndpointEnvItem env : list.getEnvList()) {
            // A null envId never equals a list entry, so it falls through to null; a null
            // serviceId behaves the same below.
            if (!env.getEnvId().equals(envId)) {
                continue;
            }
            for (SpTsmQrEndpointServiceItem service : env.getServiceList()) {
                if (service.getServiceId().equals(serviceId)) {
                    // Returns at the first service whose ID matches, even when that service lacks
                    // the function's item. Later services and environments are not searched.
                    return toUrlSet(service, functionId);
                }
            }
        }
        return null;
    }

    private static SiteUrlProvider toUrlSet(SpTsmQrEndpointServiceItem service, String functionId) {
        // No function ID means plain QR login, the only case whose set carries a GET flag per URL,
        // including the check-version and challenge-code URLs.
        if (functionId == null) {
            SpTsmQrEndpointQRLoginItem item = service.getQRLoginItem();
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
        // When find gives null, the lookup counts as not found.
        QRFunctionID function = QRFunctionID.find(functionId);
        if (function == null) {
            return null;
        }
        switch (function) {
            case QRSignature: {
                SpTsmQrEndpointQRSignatureItem item = service.getQRSignatureItem();
                return item == null ? null : urlSet(service, item.getDomainUrl(), item.getStartUrl(), item.getFinishUrl());
            }
            case QRInputSupportWithMyNumber: {
                SpTsmQrEndpointQRInputSupportWithNumberItem item = service.getQRInputSupportWithNumberItem();
                return item == null ? null : urlSet(service, item.getDomainUrl(), item.getStartUrl(), item.getFinishUrl());
            }
            case QRInputSupport: {
                SpTsmQrEndpointQRInputSupportItem item = service.getQRInputSupportItem();
                return item == null ? null : urlSet(service, item.getDomainUrl(), item.getStartUrl(), item.getFinishUrl());
            }
            case CommunicationGathersQRLogin: {
                SpTsmQrEndpointCommunicationGathersQRLoginItem item = service.getCommunicationGathersQRLoginItem();
                return item == null ? null : urlSet(service, item.getDomainUrl(), item.getStartUrl(), item.getFinishUrl());
            }
            // Any other QRFunctionID constant has no item in the list and is treated as not found.
            default:
                return null;
        }
    }

    /**
     * 電子署名・入力支援の項目にはGETメソッド指定が無いため、POSTとする.
     */
    private static SiteUrlProvider urlSet(SpTsmQrEndpointServiceItem service, String domainUrl, String startUrl, String finishUrl) {
        // The arguments are the domain, the start URL and its flag, the finish URL and its flag,
        // then the Japanese and English service names.
        return new QRSignatureAndInputSupportUrlSet(domainUrl, startUrl, false, finishUrl, false,
                service.getNameJa(), service.getNameEn());
    }

    /**
     * 接続先URLセットの取得結果のコールバック
     */
    public interface UrlSetCallback {
        void onSuccess(SiteUrlProvider urlSet);

        void onError(QrEndpointListCheckerException exception);
    }
}
