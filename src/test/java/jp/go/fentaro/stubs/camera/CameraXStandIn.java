/*
 * A stand-in for the phone's cameras under CameraX (androidx.camera 1.5.3), for Robolectric tests.
 * CameraX's own fake camera (androidx.camera:camera-testing) is not served, so the cameras are
 * joined at CameraX's back end: a CameraXConfig (ProcessCameraProvider.configureInstance) whose
 * camera factory gives a back camera ("0", with a flash unit) and a front camera ("1"). The app's
 * own ProcessCameraProvider.getInstance, bindToLifecycle, Preview, ImageCapture and ImageAnalysis
 * run unchanged (CameraX's Camera2UseCaseConfigFactory gives the use cases their defaults); the
 * still pictures and analysis frames come from image files and reach the ImageReaders CameraX made
 * (ShadowFrameImageReader), as the camera's outputs do.
 *
 * Usage:
 *   @Config(shadows = ShadowFrameImageReader.class)   // on the test class (or method)
 *   @Before: CameraXStandIn.install(context);          // before the screen opens
 *   @After:  CameraXStandIn.uninstall();               // shuts CameraX down (it is one per process)
 *   CameraXStandIn.setScene(file);   // what the cameras see: each still capture is this picture,
 *                                    // scaled to the capture size (JPEG)
 *   CameraXStandIn.feedFrame(file);  // one frame (YUV_420_888, ImageFileFrame: Y = the file's
 *                                    // luminance) to every bound ImageAnalysis; then idle the
 *                                    // main looper and wait a little: the analyzer runs on the
 *                                    // executor the app gave
 *   CameraXStandIn.failNextCapture();          // the next still capture fails (ImageCaptureException)
 *   CameraXStandIn.breakCamera();              // the open camera reports an error in its CameraState
 *   CameraXStandIn.install(context, false);    // a phone whose cameras can't be had (none listed)
 * Captures are processed on CameraX's threads: after the app's takePicture, idle the main looper
 * in a short loop (sleep + idle) until the app's callback has run.
 */
package jp.go.fentaro.stubs.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.view.Surface;

import androidx.camera.camera2.internal.Camera2UseCaseConfigFactory;
import androidx.camera.core.CameraIdentifier;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraState;
import androidx.camera.core.CameraXConfig;
import androidx.camera.core.DynamicRange;
import androidx.camera.core.ExposureState;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.TorchState;
import androidx.camera.core.UseCase;
import androidx.camera.core.ZoomState;
import androidx.camera.core.concurrent.CameraCoordinator;
import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.camera.core.impl.CameraCaptureMetaData;
import androidx.camera.core.impl.CameraCaptureResult;
import androidx.camera.core.impl.CameraControlInternal;
import androidx.camera.core.impl.CameraDeviceSurfaceManager;
import androidx.camera.core.impl.CameraFactory;
import androidx.camera.core.impl.CameraInfoInternal;
import androidx.camera.core.impl.CameraInternal;
import androidx.camera.core.impl.CaptureConfig;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.ConstantObservable;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.EncoderProfilesProvider;
import androidx.camera.core.impl.LiveDataObservable;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.Observable;
import androidx.camera.core.impl.Quirks;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.StreamSpec;
import androidx.camera.core.impl.SurfaceConfig;
import androidx.camera.core.impl.SurfaceStreamSpecQueryResult;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.Timebase;
import androidx.camera.core.impl.UseCaseConfig;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.core.internal.ImmutableZoomState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Static state shared by every test in the process: the camera map, the scene and the failure flag
 * are read live by Factory and StandInControl, so install must run before CameraX first asks for
 * cameras, and uninstall must run after each test.
 */
public final class CameraXStandIn {

    /** The sensor's output sizes (4:3, as most phone cameras; the smallest fits the test screen's preview). */
    private static final List<Size> SIZES = Arrays.asList(new Size(1280, 960), new Size(640, 480), new Size(320, 240));
    /**
     * Capture timestamps in nanoseconds. Each capture adds 33,000,000 ns, about one frame at 30
     * fps, so the first capture is stamped 34,000,000 and the second 67,000,000. The counter is
     * never reset, so stamps keep rising across installs within one run.
     */
    private static final AtomicLong CLOCK = new AtomicLong(1_000_000L);

    /**
     * Keyed by camera id in insertion order, so the back camera "0" is listed before the front
     * camera "1". Factory reads this map at each call, so clearing it changes what CameraX is
     * shown.
     */
    private static final Map<String, StandInCamera> cameras = new LinkedHashMap<>();
    /**
     * Volatile because the test thread writes it while captures read it on CameraX's threads. Null
     * makes every still capture fail.
     */
    private static volatile File scene;
    /**
     * A one-shot flag: the first capture that sees it clears it before failing, so only that one
     * capture fails.
     */
    private static volatile boolean failNextCapture;
    /**
     * Read and written only under the class lock. It lets uninstall skip
     * ProcessCameraProvider.shutdown when nothing was configured.
     */
    private static boolean installed;

    /**
     * Holds only static state and is never instantiated.
     */
    private CameraXStandIn() {
    }

    /** Configures CameraX with the stand-in's back and front cameras. */
    public static void install(Context context) {
        // The usual phone: a back camera with a flash and a front camera without one.
        install(context, true);
    }

    /** Configures CameraX; with withCameras false the phone lists no camera. */
    public static synchronized void install(Context context, boolean withCameras) {
        // CameraX keeps one provider per process, so any earlier configuration is shut down first.
        // This also clears the scene, the pending failure and the readers left by the last test.
        uninstall();
        // Cleared after shutdown so the old cameras are dropped. With withCameras false the map
        // stays empty, getAvailableCameraIds returns an empty set, and the app finds no camera.
        cameras.clear();
        if (withCameras) {
            // Camera "0" is built with flash true, so hasFlashUnit reports a flash only for the
            // back camera.
            cameras.put("0", new StandInCamera("0", CameraSelector.LENS_FACING_BACK, true));
            cameras.put("1", new StandInCamera("1", CameraSelector.LENS_FACING_FRONT, false));
        }
        // The providers ignore their arguments. Each call builds a fresh Factory or SurfaceManager
        // over the static map, and the use cases' default configs come from
        // Camera2UseCaseConfigFactory.
        CameraXConfig config = new CameraXConfig.Builder()
                .setCameraFactoryProvider((ctx, threadConfig, limiter, openRetryMs, cameraXConfig, calculator) -> new Factory())
                .setDeviceSurfaceManagerProvider((ctx, cameraManager, ids) -> new SurfaceManager())
                .setUseCaseConfigFactoryProvider(Camera2UseCaseConfigFactory::new)
                .build();
        // Must happen before the app first calls ProcessCameraProvider.getInstance, which is why
        // install belongs in @Before, before the screen opens.
        ProcessCameraProvider.configureInstance(config);
        // Set only after configureInstance returns, so a failed configuration leaves uninstall
        // with no shutdown to do.
        installed = true;
    }

    /** Shuts CameraX down and forgets the scene and the readers. */
    public static synchronized void uninstall() {
        // Reset even when nothing is installed, so a test never inherits another test's scene or
        // pending failure.
        scene = null;
        failNextCapture = false;
        if (installed) {
            try {
                // Blocks for up to 10 seconds while CameraX releases its cameras. A timeout or
                // failure is rethrown as IllegalStateException and installed stays true, so the
                // next uninstall tries the shutdown again.
                ProcessCameraProvider.shutdown().get(10, TimeUnit.SECONDS);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            installed = false;
        }
        // Runs whether or not CameraX was installed, so readers from an earlier test are always
        // forgotten.
        ShadowFrameImageReader.reset();
    }

    /** The picture the cameras see: each still capture is made from it. */
    public static void setScene(File file) {
        // Only the reference is stored. The file is opened when a capture is made, so the scene
        // can be set or swapped between captures.
        scene = file;
    }

    /** The next still capture fails as a camera's failed capture does. */
    public static void failNextCapture() {
        // Consumed by the next call to submitStillCaptureRequests on any camera.
        failNextCapture = true;
    }

    /** Every open camera reports an error (the camera was disabled), as CameraX does on a device. */
    public static void breakCamera() {
        // Posts to every camera in the map, not only the bound one. postValue reaches observers on
        // the main thread, so idle the main looper before checking how the app reacts.
        for (StandInCamera camera : cameras.values()) {
            camera.info.cameraState.postValue(CameraState.create(CameraState.Type.CLOSED,
                    CameraState.StateError.create(CameraState.ERROR_CAMERA_DISABLED)));
        }
    }

    /** One frame from the image file to every ImageAnalysis bound now (their surfaces' readers). */
    public static void feedFrame(File file) throws java.io.IOException {
        // Records whether any analysis surface received a frame, so feeding with nothing bound
        // fails instead of passing silently.
        boolean fed = false;
        for (StandInCamera camera : cameras.values()) {
            // attachedUseCases returns a copy, so a bind or unbind on another thread during this
            // loop cannot break the iteration.
            for (UseCase useCase : camera.attachedUseCases()) {
                // Preview and ImageCapture surfaces are skipped. Only analysis readers receive YUV
                // frames here.
                if (!(useCase instanceof androidx.camera.core.ImageAnalysis)) {
                    continue;
                }
                // Each surface gets its own ImageFileFrame, so the file is read again per surface.
                // A read failure throws IOException to the test.
                for (DeferrableSurface surface : useCase.getSessionConfig().getSurfaces()) {
                    ShadowFrameImageReader.deliver(surfaceOf(surface), new ImageFileFrame(file));
                    fed = true;
                }
            }
        }
        // Catches a test that feeds frames before the app has bound its ImageAnalysis.
        if (!fed) {
            throw new IllegalStateException("no ImageAnalysis is bound to a camera");
        }
    }

    /**
     * Waits up to 5 seconds for the DeferrableSurface's future. Any failure or timeout becomes an
     * IllegalStateException carrying the cause.
     */
    private static Surface surfaceOf(DeferrableSurface surface) {
        try {
            return surface.getSurface().get(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException("the output surface is not ready", e);
        }
    }

    // ---- CameraX back end ----

    private static final class Factory implements CameraFactory {
        /**
         * One coordinator per factory, so its operating mode and active list last only as long as
         * this CameraX configuration.
         */
        private final Coordinator coordinator = new Coordinator();

        @Override
        public void onCameraIdsUpdated(List<String> cameraIds) {
        }

        @Override
        public CameraInternal getCamera(String cameraId) {
            // Reads the static map at call time. An id removed by a later install throws instead
            // of returning a stale camera.
            StandInCamera camera = cameras.get(cameraId);
            if (camera == null) {
                throw new IllegalArgumentException("no camera " + cameraId);
            }
            return camera;
        }

        @Override
        public Set<String> getAvailableCameraIds() {
            // Returns a copy, so CameraX holds a set that later changes to the map do not alter.
            return new LinkedHashSet<>(cameras.keySet());
        }

        @Override
        public CameraCoordinator getCameraCoordinator() {
            return coordinator;
        }

        @Override
        public Object getCameraManager() {
            // There is no platform camera manager behind these cameras, so CameraX is given null.
            return null;
        }

        @Override
        public Observable<List<CameraIdentifier>> getCameraPresenceSource() {
            // Built once from the map as it is now. ConstantObservable never changes, so the list
            // CameraX watches stays fixed for this configuration.
            List<CameraIdentifier> ids = new ArrayList<>();
            for (String id : cameras.keySet()) {
                ids.add(CameraIdentifier.create(id));
            }
            return ConstantObservable.withValue(ids);
        }
    }

    /**
     * Concurrent cameras are not offered. Only the values CameraX sets are stored and handed back.
     */
    private static final class Coordinator implements CameraCoordinator {
        private final List<CameraInfo> active = new ArrayList<>();
        /**
         * Starts unspecified. setCameraOperatingMode only stores the value, and no listener is
         * told.
         */
        private int mode = CAMERA_OPERATING_MODE_UNSPECIFIED;

        @Override
        public List<List<CameraSelector>> getConcurrentCameraSelectors() {
            // An empty list means no pair of cameras can run together.
            return Collections.emptyList();
        }

        @Override
        public List<CameraInfo> getActiveConcurrentCameraInfos() {
            return active;
        }

        @Override
        public void setActiveConcurrentCameraInfos(List<CameraInfo> infos) {
            // Copies the entries rather than keeping the caller's list. The same list object is
            // returned by getActiveConcurrentCameraInfos.
            active.clear();
            active.addAll(infos);
        }

        @Override
        public String getPairedConcurrentCameraId(String cameraId) {
            return null;
        }

        @Override
        public int getCameraOperatingMode() {
            return mode;
        }

        @Override
        public void setCameraOperatingMode(int mode) {
            this.mode = mode;
        }

        @Override
        public void addListener(ConcurrentCameraModeListener listener) {
        }

        @Override
        public void removeListener(ConcurrentCameraModeListener listener) {
        }

        @Override
        public void shutdown() {
        }

        @Override
        public void onCamerasUpdated(List<String> cameraIds) {
        }
    }

    /** Picks the first size CameraX offers for each use case (the sensor's sizes, 4:3). */
    private static final class SurfaceManager implements CameraDeviceSurfaceManager {
        @Override
        public void onCamerasUpdated(List<String> cameraIds) {
        }

        @Override
        public SurfaceConfig transformSurfaceConfig(int cameraMode, String cameraId, int imageFormat, Size size,
                                                    androidx.camera.core.impl.StreamUseCase streamUseCase) {
            // Maps the requested format to a config type: JPEG becomes JPEG, YUV_420_888 becomes
            // YUV, and anything else, such as PRIVATE for a preview, becomes PRIV. The size is
            // always reported as PREVIEW, whatever size was asked.
            SurfaceConfig.ConfigType type = imageFormat == ImageFormat.JPEG ? SurfaceConfig.ConfigType.JPEG
                    : imageFormat == ImageFormat.YUV_420_888 ? SurfaceConfig.ConfigType.YUV : SurfaceConfig.ConfigType.PRIV;
            return SurfaceConfig.create(type, SurfaceConfig.ConfigSize.PREVIEW);
        }

        @Override
        public SurfaceStreamSpecQueryResult getSuggestedStreamSpecs(int cameraMode, String cameraId,
                List<androidx.camera.core.impl.AttachedSurfaceInfo> existingSurfaces,
                Map<UseCaseConfig<?>, List<Size>> newUseCaseConfigsSupportedSizeMap,
                boolean isPreviewStabilizationOn, boolean hasVideoCapture, boolean isFeatureComboInvocation,
                boolean findMaxSupportedFrameRate) {
            // Only new use cases get specs. Surfaces already attached are not weighed against
            // them.
            Map<UseCaseConfig<?>, StreamSpec> specs = new HashMap<>();
            for (Map.Entry<UseCaseConfig<?>, List<Size>> entry : newUseCaseConfigsSupportedSizeMap.entrySet()) {
                List<Size> sizes = entry.getValue();
                // Takes the first size offered. Given [1280x960, 640x480, 320x240], the result is
                // 1280x960. A null or empty list also falls back to 1280x960, the largest sensor
                // size.
                Size size = sizes == null || sizes.isEmpty() ? SIZES.get(0) : sizes.get(0);
                specs.put(entry.getKey(), StreamSpec.builder(size).build());
            }
            return new SurfaceStreamSpecQueryResult(specs, new HashMap<>(), 30);
        }
    }

    private static final class StandInCamera implements CameraInternal {
        /**
         * Package-visible so breakCamera can post errors to this camera's CameraState.
         */
        final StandInInfo info;
        final StandInControl control = new StandInControl();
        /**
         * The internal state CameraX watches, separate from the app-facing CameraState in info.
         * open and close post to both.
         */
        private final LiveDataObservable<State> state = new LiveDataObservable<>();
        /**
         * Guarded by this camera's lock. The insertion order keeps use cases in the order they
         * were attached.
         */
        private final Set<UseCase> attached = new LinkedHashSet<>();

        StandInCamera(String id, int lensFacing, boolean flash) {
            info = new StandInInfo(id, lensFacing, flash);
            // Starts CLOSED, so CameraX sees a closed camera until the first use case is attached.
            state.postValue(State.CLOSED);
        }

        /**
         * Copies under the lock so callers can iterate while use cases are attached or detached.
         */
        synchronized List<UseCase> attachedUseCases() {
            return new ArrayList<>(attached);
        }

        @Override
        public void open() {
            // postValue delivers the state asynchronously, so observers see OPEN only after their
            // looper runs.
            state.postValue(State.OPEN);
            info.cameraState.postValue(CameraState.create(CameraState.Type.OPEN));
        }

        @Override
        public void close() {
            state.postValue(State.CLOSED);
            info.cameraState.postValue(CameraState.create(CameraState.Type.CLOSED));
        }

        @Override
        public ListenableFuture<Void> release() {
            // Nothing to free. Closing posts CLOSED, and the returned future is already done.
            close();
            return Futures.immediateFuture(null);
        }

        @Override
        public Observable<State> getCameraState() {
            return state;
        }

        @Override
        public void attachUseCases(Collection<UseCase> useCases) {
            // An empty collection returns before open(), so the camera stays closed.
            if (useCases.isEmpty()) {
                return;
            }
            for (UseCase useCase : useCases) {
                // The lock covers only the set update. The use-case callbacks below run outside
                // it.
                synchronized (this) {
                    // A use case already attached is skipped, so it never gets a second
                    // onSessionStart.
                    if (!attached.add(useCase)) {
                        continue;
                    }
                }
                // Each newly attached use case is started first and then told that the camera
                // control is ready.
                useCase.onSessionStart();
                useCase.onCameraControlReady();
            }
            // Opens, and posts OPEN again, even when every use case in the call was already
            // attached.
            open();
        }

        @Override
        public void detachUseCases(Collection<UseCase> useCases) {
            for (UseCase useCase : useCases) {
                synchronized (this) {
                    // Use cases that were never attached are skipped and get no onSessionStop.
                    if (!attached.remove(useCase)) {
                        continue;
                    }
                }
                useCase.onSessionStop();
            }
            synchronized (this) {
                // The camera closes only when its last use case leaves, so unbinding one of two
                // use cases keeps it open.
                if (attached.isEmpty()) {
                    close();
                }
            }
        }

        @Override
        public CameraControlInternal getCameraControlInternal() {
            return control;
        }

        @Override
        public CameraInfoInternal getCameraInfoInternal() {
            return info;
        }

        @Override
        public void onUseCaseActive(UseCase useCase) {
        }

        @Override
        public void onUseCaseInactive(UseCase useCase) {
        }

        @Override
        public void onUseCaseUpdated(UseCase useCase) {
        }

        @Override
        public void onUseCaseReset(UseCase useCase) {
        }
    }

    private static final class StandInInfo implements CameraInfoInternal {
        private final String id;
        private final int lensFacing;
        private final boolean flash;
        /**
         * Starts CLOSED. open, close and breakCamera post to it, and the app observes it through
         * getCameraState.
         */
        final MutableLiveData<CameraState> cameraState = new MutableLiveData<>(CameraState.create(CameraState.Type.CLOSED));
        /**
         * Stays OFF: enableTorch answers success but never changes this value.
         */
        private final MutableLiveData<Integer> torch = new MutableLiveData<>(TorchState.OFF);
        /**
         * A fixed zoom of ratio 1, with minimum and maximum both 1 and linear zoom 0, so no zoom
         * range is offered.
         */
        private final MutableLiveData<ZoomState> zoom = new MutableLiveData<>(ImmutableZoomState.create(1f, 1f, 1f, 0f));

        StandInInfo(String id, int lensFacing, boolean flash) {
            this.id = id;
            this.lensFacing = lensFacing;
            this.flash = flash;
        }

        @Override
        public String getCameraId() {
            return id;
        }

        @Override
        public int getLensFacing() {
            return lensFacing;
        }

        @Override
        public Object getCameraCharacteristics() {
            // There are no Camera2 characteristics behind these cameras. Callers receive null.
            return null;
        }

        @Override
        public Object getPhysicalCameraCharacteristics(String physicalCameraId) {
            return null;
        }

        @Override
        public void addSessionCaptureCallback(Executor executor, CameraCaptureCallback callback) {
        }

        @Override
        public void removeSessionCaptureCallback(CameraCaptureCallback callback) {
        }

        @Override
        public Quirks getCameraQuirks() {
            // A fresh, empty list of quirks on each call, so no device workaround is applied.
            return new Quirks(new ArrayList<>());
        }

        @Override
        public EncoderProfilesProvider getEncoderProfilesProvider() {
            return EncoderProfilesProvider.EMPTY;
        }

        @Override
        public Timebase getTimebase() {
            return Timebase.UPTIME;
        }

        @Override
        public Set<Integer> getSupportedOutputFormats() {
            // JPEG, YUV_420_888 and PRIVATE, the three formats transformSurfaceConfig maps to its
            // three config types.
            return new LinkedHashSet<>(Arrays.asList(ImageFormat.JPEG, ImageFormat.YUV_420_888, ImageFormat.PRIVATE));
        }

        @Override
        public List<Size> getSupportedResolutions(int format) {
            // The same three 4:3 sizes for every format, largest first, which is the order
            // getSuggestedStreamSpecs relies on.
            return SIZES;
        }

        @Override
        public List<Size> getSupportedHighResolutions(int format) {
            return Collections.emptyList();
        }

        @Override
        public Set<DynamicRange> getSupportedDynamicRanges() {
            return Collections.singleton(DynamicRange.SDR);
        }

        @Override
        public boolean isHighSpeedSupported() {
            return false;
        }

        @Override
        public Set<Range<Integer>> getSupportedHighSpeedFrameRateRanges() {
            return Collections.emptySet();
        }

        @Override
        public Set<Range<Integer>> getSupportedHighSpeedFrameRateRangesFor(Size size) {
            return Collections.emptySet();
        }

        @Override
        public List<Size> getSupportedHighSpeedResolutions() {
            return Collections.emptyList();
        }

        @Override
        public List<Size> getSupportedHighSpeedResolutionsFor(Range<Integer> fpsRange) {
            return Collections.emptyList();
        }

        @Override
        public Rect getSensorRect() {
            // The sensor spans the largest output size: 0, 0, 1280, 960.
            return new Rect(0, 0, SIZES.get(0).getWidth(), SIZES.get(0).getHeight());
        }

        @Override
        public boolean isPreviewStabilizationSupported() {
            return false;
        }

        @Override
        public boolean isVideoStabilizationSupported() {
            return false;
        }

        @Override
        public int getSensorRotationDegrees() {
            // The sensor is reported unrotated for every rotation asked about.
            return 0;
        }

        @Override
        public int getSensorRotationDegrees(int relativeRotation) {
            return 0;
        }

        @Override
        public boolean hasFlashUnit() {
            return flash;
        }

        @Override
        public LiveData<Integer> getTorchState() {
            return torch;
        }

        @Override
        public LiveData<ZoomState> getZoomState() {
            return zoom;
        }

        @Override
        public ExposureState getExposureState() {
            // A new object on each call. Exposure compensation is unsupported, with a range of 0
            // to 0 and a step of zero.
            return new ExposureState() {
                @Override
                public int getExposureCompensationIndex() {
                    return 0;
                }

                @Override
                public Range<Integer> getExposureCompensationRange() {
                    return new Range<>(0, 0);
                }

                @Override
                public Rational getExposureCompensationStep() {
                    return Rational.ZERO;
                }

                @Override
                public boolean isExposureCompensationSupported() {
                    return false;
                }
            };
        }

        @Override
        public LiveData<CameraState> getCameraState() {
            return cameraState;
        }

        @Override
        public String getImplementationType() {
            // Reports the fake implementation type for CameraInfo.getImplementationType.
            return CameraInfo.IMPLEMENTATION_TYPE_FAKE;
        }

        @Override
        public CameraSelector getCameraSelector() {
            // A selector that requires this camera's lens facing, so a back or front selector
            // matches the matching camera.
            return new CameraSelector.Builder().requireLensFacing(lensFacing).build();
        }
    }

    /** Takes still pictures: each capture's outputs get the scene, and its callbacks the result. */
    private static final class StandInControl implements CameraControlInternal {
        /**
         * Only stored and returned. Captures do not read it, and no picture changes with the flash
         * mode.
         */
        private int flashMode = ImageCapture.FLASH_MODE_OFF;
        /**
         * Holds the interop options CameraX adds, until they are cleared.
         */
        private final MutableOptionsBundle interop = MutableOptionsBundle.create();
        private boolean zslDisabled;

        @Override
        public int getFlashMode() {
            return flashMode;
        }

        @Override
        public void setFlashMode(int flashMode) {
            this.flashMode = flashMode;
        }

        @Override
        public void addZslConfig(SessionConfig.Builder sessionConfigBuilder) {
        }

        @Override
        public void clearZslConfig() {
        }

        @Override
        public void setZslDisabledByUserCaseConfig(boolean disabled) {
            zslDisabled = disabled;
        }

        @Override
        public boolean isZslDisabledByByUserCaseConfig() {
            return zslDisabled;
        }

        @Override
        public ListenableFuture<List<Void>> submitStillCaptureRequests(List<CaptureConfig> captureConfigs,
                                                                       int captureMode, int flashType) {
            // Cleared before reporting, so only this request fails. Each config's callbacks get
            // onCaptureFailed, no image reaches any reader, and the future fails with
            // ERROR_CAPTURE_FAILED.
            if (failNextCapture) {
                failNextCapture = false;
                for (CaptureConfig config : captureConfigs) {
                    for (CameraCaptureCallback callback : config.getCameraCaptureCallbacks()) {
                        callback.onCaptureFailed(config.getId(),
                                new androidx.camera.core.impl.CameraCaptureFailure(androidx.camera.core.impl.CameraCaptureFailure.Reason.ERROR));
                    }
                }
                return Futures.immediateFailedFuture(new ImageCaptureException(ImageCapture.ERROR_CAPTURE_FAILED,
                        "the camera failed to capture", null));
            }
            // Read once, so every config in this request uses the same file even if setScene runs
            // during the capture.
            File picture = scene;
            // With no scene the request fails before any callback runs, so no onCaptureStarted is
            // sent.
            if (picture == null) {
                return Futures.immediateFailedFuture(new ImageCaptureException(ImageCapture.ERROR_CAPTURE_FAILED,
                        "the camera sees nothing (no scene set)", null));
            }
            List<Void> done = new ArrayList<>();
            for (CaptureConfig config : captureConfigs) {
                // One timestamp per config, shared by its picture and its Result, so the image and
                // the capture result carry the same time.
                long timestamp = CLOCK.addAndGet(33_000_000L);
                for (CameraCaptureCallback callback : config.getCameraCaptureCallbacks()) {
                    // Started callbacks run before any output is written, as a camera reports the
                    // start of exposure first.
                    callback.onCaptureStarted(config.getId());
                }
                try {
                    for (DeferrableSurface output : config.getSurfaces()) {
                        Surface surface = surfaceOf(output);
                        // Null for a surface without a shadowed reader; such outputs are skipped.
                        // Otherwise it holds the reader's format followed by the two dimensions
                        // passed to StillImage as the capture size.
                        int[] reader = ShadowFrameImageReader.formatOf(surface);
                        if (reader == null) {
                            continue;
                        }
                        // A JPEG reader gets the scene scaled to its size. Any other format gets a
                        // YUV frame from the same file.
                        android.media.Image image = reader[0] == ImageFormat.JPEG
                                ? new StillImage(picture, reader[1], reader[2], timestamp)
                                : new ImageFileFrame(picture);
                        ShadowFrameImageReader.deliver(surface, image);
                    }
                } catch (java.io.IOException e) {
                    // An unreadable file fails the whole request. Configs handled earlier in the
                    // loop have already delivered and completed, while this config's callbacks get
                    // no completion.
                    return Futures.immediateFailedFuture(new ImageCaptureException(ImageCapture.ERROR_CAPTURE_FAILED,
                            e.getMessage(), e));
                }
                // Carries this config's timestamp and the tag bundle of its request.
                CameraCaptureResult result = new Result(timestamp, config.getTagBundle());
                for (CameraCaptureCallback callback : config.getCameraCaptureCallbacks()) {
                    callback.onCaptureCompleted(config.getId(), result);
                }
                // One null entry per completed config, so the list's size equals the number of
                // configs.
                done.add(null);
            }
            return Futures.immediateFuture(done);
        }

        @Override
        public SessionConfig getSessionConfig() {
            // No repeating capture settings of its own, so an empty session config is returned.
            return SessionConfig.defaultEmptySessionConfig();
        }

        @Override
        public void addInteropConfig(Config config) {
            for (Config.Option<?> option : config.listOptions()) {
                copy(config, option);
            }
        }

        /**
         * The generic helper binds the option's type, so the retrieved value and the inserted
         * option agree without a cast.
         */
        private <T> void copy(Config config, Config.Option<T> option) {
            interop.insertOption(option, config.retrieveOption(option));
        }

        @Override
        public void clearInteropConfig() {
            // Iterates over a copy because removing options while walking the bundle's own list
            // would change it underneath the loop.
            for (Config.Option<?> option : new ArrayList<>(interop.listOptions())) {
                interop.removeOption(option);
            }
        }

        @Override
        public Config getInteropConfig() {
            return interop;
        }

        @Override
        public ListenableFuture<Void> enableTorch(boolean torch) {
            // Answers success at once, but torch state stays OFF.
            return Futures.immediateFuture(null);
        }

        @Override
        public ListenableFuture<FocusMeteringResult> startFocusAndMetering(FocusMeteringAction action) {
            // Focus and metering always finish at once with the empty result.
            return Futures.immediateFuture(FocusMeteringResult.emptyInstance());
        }

        @Override
        public ListenableFuture<Void> cancelFocusAndMetering() {
            return Futures.immediateFuture(null);
        }

        @Override
        public ListenableFuture<Void> setZoomRatio(float ratio) {
            return Futures.immediateFuture(null);
        }

        @Override
        public ListenableFuture<Void> setLinearZoom(float linearZoom) {
            return Futures.immediateFuture(null);
        }

        @Override
        public ListenableFuture<Integer> setExposureCompensationIndex(int value) {
            // Echoes the requested index back as if it had been applied. getExposureState still
            // reports compensation unsupported.
            return Futures.immediateFuture(value);
        }
    }

    /** A capture's result: its time (matches the picture's) and the tags of its request. */
    private static final class Result implements CameraCaptureResult {
        /**
         * Matches the picture's timestamp, stamped from CLOCK by submitStillCaptureRequests.
         */
        private final long timestamp;
        private final TagBundle tags;

        Result(long timestamp, TagBundle tags) {
            this.timestamp = timestamp;
            this.tags = tags;
        }

        @Override
        public CameraCaptureMetaData.AfMode getAfMode() {
            return CameraCaptureMetaData.AfMode.OFF;
        }

        @Override
        public CameraCaptureMetaData.AfState getAfState() {
            // Focus locked, exposure and white balance converged: every capture reports settled
            // 3A, so nothing waits for convergence.
            return CameraCaptureMetaData.AfState.LOCKED_FOCUSED;
        }

        @Override
        public CameraCaptureMetaData.AeState getAeState() {
            return CameraCaptureMetaData.AeState.CONVERGED;
        }

        @Override
        public CameraCaptureMetaData.AwbState getAwbState() {
            return CameraCaptureMetaData.AwbState.CONVERGED;
        }

        @Override
        public CameraCaptureMetaData.FlashState getFlashState() {
            // No flash fired, matching captures that ignore the flash mode.
            return CameraCaptureMetaData.FlashState.NONE;
        }

        @Override
        public CameraCaptureMetaData.AeMode getAeMode() {
            return CameraCaptureMetaData.AeMode.ON;
        }

        @Override
        public CameraCaptureMetaData.AwbMode getAwbMode() {
            return CameraCaptureMetaData.AwbMode.AUTO;
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }

        @Override
        public TagBundle getTagBundle() {
            return tags;
        }
    }
}
