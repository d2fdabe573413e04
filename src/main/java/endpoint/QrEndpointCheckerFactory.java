/*
 * Builds, once per process, the shared pieces that download, store and check the SP-TSM lists, and
 * hands them out. The private constructor makes one HTTP client, a remote repository on top of it,
 * a local repository on the application context and one Moshi. It then gives all four checkers
 * those same three objects. Callers must go through getInstance. check and checkEndpoints only
 * forward to the allow-list checker and the endpoint resolver, while the restriction and
 * fingerprint checkers are returned for direct use.
 */
package endpoint;

import android.content.Context;

import androidx.annotation.NonNull;

import app.fingerprint.FingerprintListChecker;
import app.restriction.UserRestrictionChecker;
import app.whitelist.api.WhiteListCheckService;
import jp.go.fentaro.sptsmfiledl.repository.SpTsmRemoteFileRepository;
import jp.go.fentaro.sptsmfiledl.repository.SpTsmLocalFileRepository;

import com.squareup.moshi.Moshi;

import qrendpoint.QrEndpointListFetcher;

import jp.go.fentaro.sptsmfiledl.constants.SpTsmFileType;
import jp.go.fentaro.sptsmfiledl.di.providemodule.SpTsmProvideUseCaseModule;
import jp.go.fentaro.sptsmfiledl.di.providemodule.SpTsmProvideUseCaseModule_ProvideOkHttpClientImplFactory;
import jp.go.fentaro.sptsmfiledl.repository.impl.SpTsmLocalFileRepositoryImpl_Factory;
import jp.go.fentaro.sptsmfiledl.repository.impl.SpTsmRemoteFileRepositoryImpl_Factory;
import jp.go.fentaro.sptsmfiledl.usecase.common.impl.SpTsmCallRequestHandlerImpl_Factory;
import jp.go.fentaro.sptsmfiledl.usecase.common.impl.SpTsmCallResponseHandlerImpl_Factory;
import jp.go.fentaro.sptsmfiledl.usecase.fingerprint.impl.FingerprintListCheckerImpl_Factory;
import jp.go.fentaro.sptsmfiledl.usecase.fingerprint.impl.FingerprintListGetServiceImpl_Factory;
import jp.go.fentaro.sptsmfiledl.usecase.whitelist.impl.WhiteListCheckerImpl_Factory;
import jp.go.fentaro.sptsmfiledl.usecase.whitelist.impl.WhiteListGetServiceImpl_Factory;

import okhttp3.OkHttpClient;

import resolver.QrEndpointResolver;

import restriction.UserRestrictionFetcher;

/**
 * SP-TSMのファイル(許可リスト、フィンガープリントリスト、QRエンドポイントリスト、利用制限端末リスト)を
 * ダウンロード・保存して確認する部品を、アプリで1組だけ組み立てて提供する.
 */
public class QrEndpointCheckerFactory {

    /**
     * Set on the first getInstance call and never cleared, so every later caller gets the same
     * checkers.
     */
    private static QrEndpointCheckerFactory sInstance;

    private final WhiteListCheckService whiteListChecker;
    private final QrEndpointResolver endpointResolver;
    private final UserRestrictionChecker userRestrictionChecker;
    private final FingerprintListChecker fingerprintListChecker;

    /**
     * Order matters here: the client must exist before the remote repository, and both
     * repositories must exist before any checker, since each checker is given them.
     */
    private QrEndpointCheckerFactory(Context context) {
        SpTsmProvideUseCaseModule module = new SpTsmProvideUseCaseModule();
        OkHttpClient client = SpTsmProvideUseCaseModule_ProvideOkHttpClientImplFactory.provideOkHttpClientImpl(module);
        SpTsmRemoteFileRepository downloader = SpTsmRemoteFileRepositoryImpl_Factory.newInstance(client,
                SpTsmCallRequestHandlerImpl_Factory.newInstance(), SpTsmCallResponseHandlerImpl_Factory.newInstance());
        // Receives the application context from getInstance, so the store does not hold on to an
        // activity.
        SpTsmLocalFileRepository store = SpTsmLocalFileRepositoryImpl_Factory.newInstance(context);
        // A plain Moshi with no custom adapters, shared by every fetcher below.
        Moshi moshi = new Moshi.Builder().build();

        whiteListChecker = WhiteListCheckerImpl_Factory.newInstance(
                WhiteListGetServiceImpl_Factory.newInstance(downloader, store, moshi));
        endpointResolver = new QrEndpointResolver(new QrEndpointListFetcher(downloader, store, moshi));
        userRestrictionChecker = new restriction.UserRestrictionChecker(new UserRestrictionFetcher(downloader, store, moshi));
        fingerprintListChecker = FingerprintListCheckerImpl_Factory.newInstance(
                FingerprintListGetServiceImpl_Factory.newInstance(downloader, store, moshi));
    }

    /**
     * Synchronized so that two threads racing on the first call cannot build two sets of
     * repositories. Once the instance is built, the context passed on later calls is ignored.
     */
    public static synchronized QrEndpointCheckerFactory getInstance(@NonNull Context context) {
        if (sInstance == null) {
            sInstance = new QrEndpointCheckerFactory(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * URLが許可リスト(ICカード用・スマートフォン用)に含まれるかを確認する.
     */
    public void check(@NonNull SpTsmFileType spTsmFileType, @NonNull String url,
                      @NonNull WhiteListCheckService.WhiteListCallback callback) {
        // Forwards the arguments unchanged; the outcome comes only through the callback.
        whiteListChecker.checkWhiteList(spTsmFileType, url, callback);
    }

    /**
     * QRエンドポイントリストから接続先URLセットを求める.
     */
    public void checkEndpoints(String envId, String serviceId, String functionId,
                               @NonNull QrEndpointResolver.UrlSetCallback callback) {
        endpointResolver.resolve(envId, serviceId, functionId, callback);
    }

    /**
     * Returns the same instance on every call, because it is built once in the constructor.
     */
    public UserRestrictionChecker getUserRestrictionChecker() {
        return userRestrictionChecker;
    }

    public FingerprintListChecker getFingerprintListChecker() {
        return fingerprintListChecker;
    }
}
