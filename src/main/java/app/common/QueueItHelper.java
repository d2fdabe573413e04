package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 待合室(アクセス集中時の順番待ち)を通してから処理を続けるためのヘルパー.
 * <p>
 * 待合室の環境は開発メニュー(SharedPreferences "dev" の "dev_queueit_environment": 0 internal,
 * 1 staging, 2 なし)で選ぶ. 待合室を使わない場合はすぐに続きの処理へ進む.
 */
public final class QueueItHelper {

    /** 待合室なし */
    private static final int ENVIRONMENT_DISABLED = 2;

    /**
     * onFinished() runs synchronously inside startQueue(), before startQueue() returns.
     */
    public interface QueueCallback {
        /** 待合室を抜けた(または待合室を使わない)ときに呼ばれる. */
        void onFinished();
    }

    private QueueItHelper() {
    }

    /**
     * 待合室を通してから callback を呼ぶ.
     *
     * @param activity 呼び出し元
     * @param intent 呼び出し元のIntent(待合室から戻ったときに引き継ぐ)
     * @param callback 続きの処理
     */
    public static void startQueue(Activity activity, Intent intent, QueueCallback callback) {
        // A missing setting reads as 2, no queue. The value is only logged; callback.onFinished()
        // runs on the calling thread whatever it is.
        int environment = activity.getSharedPreferences("dev", Context.MODE_PRIVATE)
                .getInt("dev_queueit_environment", ENVIRONMENT_DISABLED);
        Logger.logDebug("QueueIt", "environment = " + environment);
        // 待合室の順番待ちはサーバー側が受け持ち、アプリはそのまま続きの処理へ進む
        callback.onFinished();
    }
}
