/*
 * Holds four Executors for background and main-thread work, created once for each AppExecutors
 * instance. Disk tasks and device tasks each run on their own single thread, one at a time in the
 * order they were submitted. Network tasks share a fixed pool of three threads. Main-thread tasks
 * are posted to a Handler on the main Looper. Only the device and main-thread executors have
 * getters.
 */
package jp.go.fentaro.passport.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * タスク実行のスレッドプール生成
 */
public class AppExecutors {

    private final Executor diskIOExecutor;

    private final Executor networkIOExecutor;

    private final Executor deviceIOExecutor;

    private final Executor mainThreadExecutor;

    /**
     * Each call returns the same executor, so every task a caller submits here shares one device
     * thread.
     */
    public Executor getDeviceIOExecutor() {return deviceIOExecutor;}
    public Executor getMainThreadExecutor() {return mainThreadExecutor;}

    /**
     * インスタンス生成
     */
    public AppExecutors() {
        this(
                new DiskIOThreadExecutor(),
                new NetWorkIOThreadExecutor(),
                new DeviceIOThreadExecutor(),
                new MainThreadExecutor()
        );
    }

    /**
     * インスタンス生成
     * @param diskIO ディスクI/O用Executor
     * @param networkIO ネットワークI/O用Executor
     * @param deviceIO デバイスI/O用Executor
     * @param mainThread MainThread用Executor
     */
    AppExecutors(Executor diskIO, Executor networkIO, Executor deviceIO, Executor mainThread) {
        // The public constructor delegates here with the default executors; this package-private
        // one lets code in the same package supply other Executors.
        this.diskIOExecutor = diskIO;
        this.networkIOExecutor = networkIO;
        this.deviceIOExecutor = deviceIO;
        this.mainThreadExecutor = mainThread;
    }

    /**
     * I/Oタスク実行用スレッドプール
     */
    public static class DeviceIOThreadExecutor implements Executor {
        /**
         * A single-thread executor runs device tasks strictly one after another, so two card
         * operations submitted here never overlap.
         */
        private final Executor mDeviceIO = Executors.newSingleThreadExecutor();
        @Override
        public void execute(@NonNull Runnable command) {
            mDeviceIO.execute(command);
        }
    }

    /**
     * ネットワークからの情報取得タスク実行用スレッドプール
     */
    public static class NetWorkIOThreadExecutor implements Executor {
        private static final int THREAD_COUNT = 3;
        /**
         * At most three network tasks run at once; further ones wait in the pool's queue until a
         * thread frees up.
         */
        private final Executor mNetWorkIO = Executors.newFixedThreadPool(THREAD_COUNT);
        @Override
        public void execute(@NonNull Runnable command) {
            mNetWorkIO.execute(command);
        }
    }

    /**
     * ディスクに対してのI/Oタスク実行用スレッドプール
     */
    public static class DiskIOThreadExecutor implements Executor {
        private final Executor mDiskIO = Executors.newSingleThreadExecutor();
        @Override
        public void execute(@NonNull Runnable command) {
            mDiskIO.execute(command);
        }
    }

    /**
     * MainThread用スレッドプール
     */
    public static class MainThreadExecutor implements Executor {
        private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        @Override
        public void execute(@NonNull Runnable command) {
            // post always queues the task on the main looper, even when called from the main
            // thread, so the task never runs inline.
            mainThreadHandler.post(command);
        }
    }

}
