/*
 * Adds Hilt field injection and Hilt's view-model factory to ActivityBase for
 * FacePhotoUploadActivity. The constructor registers a context-available listener. When the
 * listener fires, injectActivity fetches the lazily built activity component and injects through
 * FacePhotoUploadInjector.
 */
package jp.go.fentaro.passport.view.facephotoupload;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import base.ActivityBase;

/**
 * Hiltを使用したDI（依存性注入）をサポートするための基底Activityクラス。
 *
 * <p>このクラスは、Hiltによる依存性注入をサポートするためのカスタムActivityです。
 * Hiltによってアクティビティレベルのコンポーネントが生成され、アクティビティに対する
 * 依存性注入が自動的に設定されます。</p>
 *
 */
abstract class HiltActivityBase extends ActivityBase implements GeneratedComponentManager<Object> {

    // コンポーネントマネージャーはlazyに初期化され、同期アクセスに対応するため
    // volatileとして宣言されています。
    private volatile ActivityComponentManager componentManager;

    // ロックオブジェクトは、コンポーネントマネージャーへの同期アクセスを保証するために使用
    private final Object lock = new Object();

    /**
     * Guards injectActivity so repeated context-available callbacks inject only once.
     */
    private boolean injected = false;

    /**
     * Registering in the constructor puts the listener in place before any context-available event
     * is dispatched.
     */
    HiltActivityBase() {
        setupInjection();
    }

    private void setupInjection() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(@NonNull Context context) {
                injectActivity();
            }
        });
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so ViewModelProvider(this) goes through Hilt's factories first
        // and falls back to the default one.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Double-checked locking: the volatile field lets the second null check under the lock see a
     * manager built by another thread, so only one is created.
     */
    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void injectActivity() {
        if (!injected) {
            injected = true;
            // Both casts hold only when the component implements FacePhotoUploadInjector and this
            // object is a FacePhotoUploadActivity.
            FacePhotoUploadInjector injector = (FacePhotoUploadInjector) generatedComponent();
            injector.inject((FacePhotoUploadActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
