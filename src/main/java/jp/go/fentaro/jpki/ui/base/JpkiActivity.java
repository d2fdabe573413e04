package jp.go.fentaro.jpki.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseIntArray;

import androidx.navigation.fragment.NavHostFragment;

import app.common.Logger;

import jp.go.fentaro.mpa.R;

/**
 * Hosts the MJPKI screens. The caller names the container (and so the navigation graph) to show,
 * and the arguments go to the graph's start screen. A VIEW intent from another app (URL scheme)
 * opens the external interface graph, whose start screen reads the intent itself.
 */
public class JpkiActivity extends MjpkiBaseActivity {

    private static final String TAG = JpkiActivity.class.getSimpleName();

    private static final String EXTRA_CONTAINER_ID = "EXTRA_CONTAINER_ID";
    private static final String EXTRA_ARGUMENTS = "EXTRA_ARGUMENTS";

    /**
     * コンテナID → (レイアウト, ナビゲーショングラフ)
     */
    private static final SparseIntArray LAYOUTS = new SparseIntArray();
    private static final SparseIntArray GRAPHS = new SparseIntArray();

    static {
        LAYOUTS.put(R.id.mjpki_fragment_container_view, R.layout.activity_jpki);
        GRAPHS.put(R.id.mjpki_fragment_container_view, R.navigation.nav_graph_external_interface);
        // スマホ用電子証明書の管理（マイページ）
        LAYOUTS.put(R.id.certificates_valid_activity_fragment_container_view, R.layout.activity_jpki_mobile_cert);
        GRAPHS.put(R.id.certificates_valid_activity_fragment_container_view, R.navigation.nav_graph_mobile_cert);
    }

    /**
     * 指定したコンテナで画面を開くIntentを生成する
     *
     * @param context     Context
     * @param containerId 表示するコンテナのID
     * @return Intent
     */
    public static Intent createIntent(Context context, int containerId) {
        return createIntentWithArguments(context, containerId, null);
    }

    /**
     * 指定したコンテナで画面を開くIntentを生成する
     *
     * @param context     Context
     * @param containerId 表示するコンテナのID
     * @param arguments   開始画面に渡す引数。nullでもよい。
     * @return Intent
     */
    public static Intent createIntentWithArguments(Context context, int containerId, Bundle arguments) {
        Intent intent = new Intent(context, JpkiActivity.class);
        intent.putExtra(EXTRA_CONTAINER_ID, containerId);
        if (arguments != null) {
            intent.putExtra(EXTRA_ARGUMENTS, arguments);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        int containerId = intent.getIntExtra(EXTRA_CONTAINER_ID, R.id.mjpki_fragment_container_view);
        if (LAYOUTS.indexOfKey(containerId) < 0) {
            Logger.logError(TAG, "unknown container: " + containerId);
            finish();
            return;
        }
        setContentView(LAYOUTS.get(containerId));

        // On recreation the fragment manager restores the navigation host and its back stack.
        if (savedInstanceState == null) {
            NavHostFragment host = NavHostFragment.create(GRAPHS.get(containerId), intent.getBundleExtra(EXTRA_ARGUMENTS));
            getSupportFragmentManager().beginTransaction()
                    .replace(containerId, host)
                    .setPrimaryNavigationFragment(host)
                    .commit();
        }
    }
}
