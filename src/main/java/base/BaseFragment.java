/*
 * Base for platform (android.app) fragments. checkPermissions tests NFC and routes to either the
 * onPermissionSuccess or the openSettingsScreen hook, and finishing a screen applies one of four
 * activity transition animations. Subclasses override the hooks, which here only log. Steps that
 * need the activity return early when the fragment is detached.
 */
package base;

import android.app.Activity;
import android.app.Fragment;
import android.nfc.NfcAdapter;

import app.common.Logger;

import jp.go.fentaro.mpa.R;

/**
 * Base of the MPA fragments (platform fragments): the NFC check before a card flow, the hooks
 * that subclasses override, and the screen transition animations.
 */
public abstract class BaseFragment extends Fragment {

    private static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * 遷移アニメーションなし
     */
    protected static final int TRANSITION_TYPE_NONE = 0;

    /**
     * 画面を閉じる遷移アニメーション
     */
    protected static final int TRANSITION_TYPE_CLOSE = 1;

    /**
     * 下から表示する遷移アニメーション
     */
    protected static final int TRANSITION_TYPE_PRESENT = 2;

    /**
     * フェードの遷移アニメーション
     */
    protected static final int TRANSITION_TYPE_FADE = 3;

    /**
     * NFCが使用可能か確認する。使用可能な場合はonPermissionSuccess、
     * 無効な場合はNFC設定画面(openSettingsScreen(0))へ進む。
     */
    protected void checkPermissions() {
        Activity activity = getActivity();
        // Detached fragment: neither hook runs.
        if (activity == null) {
            return;
        }
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        // A device without NFC (null adapter) still goes on to onPermissionSuccess; only an
        // adapter that is present but disabled diverts to the NFC settings.
        if (adapter != null && !adapter.isEnabled()) {
            openSettingsScreen(0);
            return;
        }
        onPermissionSuccess();
    }

    /**
     * 確認が済んだときに呼ばれる。
     */
    protected void onPermissionSuccess() {
        Logger.logDebug(TAG, "onPermissionSuccess");
    }

    /**
     * 設定画面を開くときに呼ばれる。0: NFC設定、1: 端末の設定
     */
    protected void openSettingsScreen(int type) {
        Logger.logDebug(TAG, "openSettingsScreen type = " + type);
    }

    /**
     * 自分を新しいインスタンスで置き換える。置き換える画面が上書きする。
     */
    protected void replaceWithNewFragment() {
        Logger.logDebug(TAG, "replaceWithNewFragment");
    }

    /**
     * 画面終了時の遷移アニメーションを設定する。
     *
     * @param transitionType 遷移アニメーションの種類
     */
    protected void notifyFinish(int transitionType) {
        // Delegates to setTransitionAnimation, so TRANSITION_TYPE_CLOSE gives the slide-back pair.
        setTransitionAnimation(transitionType);
    }

    /**
     * 遷移アニメーションを設定する。
     *
     * @param transitionType 0: なし、1: 閉じる、2: 下から表示、3: フェード
     */
    protected void setTransitionAnimation(int transitionType) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Unlike ActivityBase.applyTransitionAnimation, 0 here means no animation rather than a
        // forward slide, so the same number has different effects in the two bases.
        switch (transitionType) {
            case TRANSITION_TYPE_CLOSE:
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            case TRANSITION_TYPE_PRESENT:
                activity.overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
                break;
            case TRANSITION_TYPE_FADE:
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            default:
                // Covers TRANSITION_TYPE_NONE and any unknown value: zero resource IDs switch the
                // animation off.
                activity.overridePendingTransition(0, 0);
                break;
        }
    }
}
