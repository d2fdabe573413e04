package endpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import app.endpoint.UserRestrictionCheckerFactory;
import app.fingerprint.FingerprintListChecker;
import app.restriction.UserRestrictionChecker;
import app.site.SiteUrlProvider;
import app.whitelist.api.WhiteListCheckService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import jp.go.fentaro.mpa.domain.model.login.QRLoginUrlSet;
import jp.go.fentaro.sptsmfiledl.constants.RestrictionType;
import jp.go.fentaro.sptsmfiledl.constants.ShadowSpTsmFlavors;
import jp.go.fentaro.sptsmfiledl.constants.SpTsmFileType;
import jp.go.fentaro.sptsmfiledl.errortype.fingerprint.FingerprintListCheckerErrorType;
import jp.go.fentaro.sptsmfiledl.errortype.qrendpoint.QrEndpointListCheckerErrorType;
import jp.go.fentaro.sptsmfiledl.errortype.whitelist.WhiteListCheckerErrorType;
import jp.go.fentaro.sptsmfiledl.model.fingerprint.SpTsmFingerprintListItem;
import jp.go.fentaro.sptsmfiledl.model.restriction.UserRestrictionResult;
import jp.go.fentaro.sptsmfiledl.model.restriction.UserRestrictionTarget;
import jp.go.fentaro.sptsmfiledl.model.whitelist.SpTsmWhiteListItem;
import jp.go.fentaro.sptsmfiledl.usecase.fingerprint.FingerprintListCheckerException;
import jp.go.fentaro.sptsmfiledl.usecase.qrendpoint.QrEndpointListCheckerException;
import jp.go.fentaro.sptsmfiledl.usecase.restriction.UserRestrictionCheckerException;
import jp.go.fentaro.sptsmfiledl.usecase.whitelist.WhiteListCheckerException;
import jp.go.fentaro.stubs.lists.ListServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import resolver.QrEndpointResolver;

/**
 * Each list is downloaded from the list server, stored in the app's download directory, and
 * used to allow one item and refuse another; then the faults the download code handles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSpTsmFlavors.class, instrumentedPackages = "jp.go.fentaro.sptsmfiledl.constants")
public class QrEndpointCheckerFactoryTest {

    private static final File STORE = new File("/data/data/jp.go.fentaro.mpa/files/DownloadList");
    private static final String CARD_WHITELIST = "android_urlWhiteList_card_data.json";

    private ListServer server;
    private QrEndpointCheckerFactory factory;

    @Before
    public void setUp() throws Exception {
        server = new ListServer().start();
        ShadowSpTsmFlavors.setBaseUrl(server.listBaseUrl());
        STORE.getParentFile().mkdirs();
        File[] stored = STORE.listFiles();
        if (stored != null) {
            for (File f : stored) {
                f.delete();
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        factory = QrEndpointCheckerFactory.getInstance(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String whiteList(int version, String url) {
        return "{\"version\":" + version + ",\"list\":[{\"url\":\"" + url + "\",\"nameJa\":\"サービス\",\"nameEn\":\"Service\"}]}";
    }

    private Object checkUrl(String url) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        CountDownLatch latch = new CountDownLatch(1);
        factory.check(SpTsmFileType.CARD, url, new WhiteListCheckService.WhiteListCallback() {
            @Override
            public void onSuccess(SpTsmWhiteListItem item) {
                result.set(item);
                latch.countDown();
            }

            @Override
            public void onFailure(WhiteListCheckerException exception) {
                result.set(exception);
                latch.countDown();
            }
        });
        assertTrue(latch.await(20, TimeUnit.SECONDS));
        return result.get();
    }

    private static String stored(String name) throws Exception {
        return new String(Files.readAllBytes(new File(STORE, name).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void urlWhiteList_downloadedStoredAndUsed() throws Exception {
        server.publish(CARD_WHITELIST, whiteList(1, "https://allowed.example.jp/*"));

        Object allowed = checkUrl("https://allowed.example.jp/login");
        assertEquals("サービス", ((SpTsmWhiteListItem) allowed).getNameJa());
        assertTrue(stored(CARD_WHITELIST).contains("allowed.example.jp"));

        Object refused = checkUrl("https://other.example.com/login");
        assertEquals(WhiteListCheckerErrorType.WHITELIST_NOT_FOUND_ERROR,
                ((WhiteListCheckerException) refused).getWhiteListCheckerErrorType());
    }

    @Test
    public void downloadFailure_keepsStoredList() throws Exception {
        server.publish(CARD_WHITELIST, whiteList(1, "https://allowed.example.jp/*"));
        assertTrue(checkUrl("https://allowed.example.jp/") instanceof SpTsmWhiteListItem);

        // The server announces version 2 but its data file fails: the error is reported and the
        // stored version 1 stays.
        server.publish("android_urlWhiteList_card_ver.json", "{\"version\":2}");
        server.failWith(CARD_WHITELIST, 500);
        Object failed = checkUrl("https://allowed.example.jp/");
        assertEquals(WhiteListCheckerErrorType.HTTP_STATUS_ERROR,
                ((WhiteListCheckerException) failed).getWhiteListCheckerErrorType());
        assertEquals(500, ((WhiteListCheckerException) failed).getHttpStatusCode());
        assertEquals(whiteList(1, "https://allowed.example.jp/*"), stored(CARD_WHITELIST));
    }

    @Test
    public void malformedList_isRefusedAndNotStored() throws Exception {
        server.publish(CARD_WHITELIST, "{\"version\":1,\"list\":[{\"url\":");
        Object decode = checkUrl("https://allowed.example.jp/");
        assertEquals(WhiteListCheckerErrorType.JSON_DECODE_ERROR,
                ((WhiteListCheckerException) decode).getWhiteListCheckerErrorType());

        // A list that parses but lacks the English name fails validation.
        server.publish(CARD_WHITELIST, "{\"version\":1,\"list\":[{\"url\":\"https://a.example.jp/*\",\"nameJa\":\"A\"}]}");
        Object invalid = checkUrl("https://a.example.jp/");
        assertEquals(WhiteListCheckerErrorType.VALIDATION_CHECK_ERROR,
                ((WhiteListCheckerException) invalid).getWhiteListCheckerErrorType());
        assertTrue(!new File(STORE, CARD_WHITELIST).exists());
    }

    @Test
    public void fingerprintList_allowsListedAppOnly() throws Exception {
        server.publish("android_fingerprintWhitelist_smartphone_data.json",
                "{\"version\":3,\"list\":[{\"fingerprint\":\"AB12CD\",\"nameJa\":\"連携アプリ\",\"nameEn\":\"Partner\"}]}");
        FingerprintListChecker checker = factory.getFingerprintListChecker();

        Object allowed = checkFingerprint(checker, "ab12cd");
        assertEquals("Partner", ((SpTsmFingerprintListItem) allowed).getNameEn());
        Object refused = checkFingerprint(checker, "FFFFFF");
        assertEquals(FingerprintListCheckerErrorType.FINGERPRINT_NOT_FOUND_ERROR,
                ((FingerprintListCheckerException) refused).getFingerprintListCheckerErrorType());
        assertTrue(stored("android_fingerprintWhitelist_smartphone_data.json").contains("AB12CD"));
    }

    private static Object checkFingerprint(FingerprintListChecker checker, String fingerprint) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        CountDownLatch latch = new CountDownLatch(1);
        checker.checkFingerprintList(SpTsmFileType.SMARTPHONE, fingerprint, new FingerprintListChecker.CheckCallback() {
            @Override
            public void onSuccess(SpTsmFingerprintListItem item) {
                result.set(item);
                latch.countDown();
            }

            @Override
            public void onError(FingerprintListCheckerException exception) {
                result.set(exception);
                latch.countDown();
            }
        });
        assertTrue(latch.await(20, TimeUnit.SECONDS));
        return result.get();
    }

    @Test
    public void restrictionList_restrictsListedDeviceOnly() throws Exception {
        server.publish("android_usageRestrictionList_data.json",
                "{\"version\":1,\"all\":[],\"smartphoneCertificate\":[],\"biometric\":[\"SO-51A\"],\"timestamp\":\"20240401000000\"}");
        UserRestrictionChecker checker = UserRestrictionCheckerFactory.create(RuntimeEnvironment.getApplication());

        assertEquals(RestrictionType.RESTRICTED_NO_UPDATE, biometricCheck(checker, "SO-51A"));
        assertEquals(RestrictionType.NOT_RESTRICTED, biometricCheck(checker, "Pixel 8"));
        assertTrue(stored("android_usageRestrictionList_data.json").contains("SO-51A"));
    }

    private static RestrictionType biometricCheck(UserRestrictionChecker checker, String product) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        CountDownLatch latch = new CountDownLatch(1);
        checker.getUserRestrictionResult(new UserRestrictionTarget(product, null, null, true),
                new UserRestrictionChecker.RestrictionCheckCallback() {
                    @Override
                    public void onSuccess(UserRestrictionResult r) {
                        result.set(r);
                        latch.countDown();
                    }

                    @Override
                    public void onFailure(UserRestrictionCheckerException e) {
                        result.set(e);
                        latch.countDown();
                    }
                });
        assertTrue(latch.await(20, TimeUnit.SECONDS));
        return ((UserRestrictionResult) result.get()).getBiometric().getCheck();
    }

    @Test
    public void qrEndpointList_resolvesListedServiceOnly() throws Exception {
        server.publish("android_qrList_data.json", "{\"version\":1,\"envList\":[{\"envId\":\"product\",\"serviceList\":["
                + "{\"serviceId\":\"S01\",\"nameJa\":\"QRサービス\",\"nameEn\":\"QR service\",\"QRLogin\":{"
                + "\"domainUrl\":\"https://qr.example.jp/\",\"startUrl\":\"https://qr.example.jp/start\","
                + "\"checkVersionUrl\":\"https://qr.example.jp/ver\",\"requestChallengeCodeUrl\":\"https://qr.example.jp/ch\","
                + "\"finishUrl\":\"https://qr.example.jp/finish\",\"startUrlGetMethodFlg\":\"true\"}}]}]}");

        Object found = resolve("S01");
        assertEquals("https://qr.example.jp/ch", ((QRLoginUrlSet) found).getRequestChallengeCodeUrl());
        assertTrue(((QRLoginUrlSet) found).isStartLoginUseGetMethod());

        Object missing = resolve("S99");
        assertEquals(QrEndpointListCheckerErrorType.QR_ENDPOINT_NOT_FOUND_ERROR,
                ((QrEndpointListCheckerException) missing).getQrEndpointListCheckerErrorType());
        assertNotNull(stored("android_qrList_data.json"));
    }

    private Object resolve(String serviceId) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        CountDownLatch latch = new CountDownLatch(1);
        factory.checkEndpoints("product", serviceId, null, new QrEndpointResolver.UrlSetCallback() {
            @Override
            public void onSuccess(SiteUrlProvider urlSet) {
                result.set(urlSet);
                latch.countDown();
            }

            @Override
            public void onError(QrEndpointListCheckerException exception) {
                result.set(exception);
                latch.countDown();
            }
        });
        assertTrue(latch.await(20, TimeUnit.SECONDS));
        return result.get();
    }
}
