package jp.go.fentaro.jpki.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseIntArray;

import androidx.navigation.NavGraph;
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
    /**
     * Every key in LAYOUTS needs an entry here too. onCreate checks only LAYOUTS, and a missing
     * key here reads as 0.
     */
    private static final SparseIntArray GRAPHS = new SparseIntArray();
    /**
     * コンテナID → グラフの開始画面と異なる開始画面（returnToDestinationと同じくグラフの開始画面を差し替える）
     */
    private static final SparseIntArray STARTS = new SparseIntArray();

    static {
        LAYOUTS.put(R.id.mjpki_fragment_container_view, R.layout.activity_jpki);
        GRAPHS.put(R.id.mjpki_fragment_container_view, R.navigation.nav_graph_external_interface);
        // スマホ用電子証明書の管理（マイページ）
        LAYOUTS.put(R.id.certificates_valid_activity_fragment_container_view, R.layout.activity_jpki_mobile_cert);
        GRAPHS.put(R.id.certificates_valid_activity_fragment_container_view, R.navigation.nav_graph_mobile_cert);
        // スマホ用電子証明書を利用できない端末のマイページ（カードの設定）
        LAYOUTS.put(R.id.expl_and_reissueexpl_activity_fragment_container_view, R.layout.activity_jpki_card);
        GRAPHS.put(R.id.expl_and_reissueexpl_activity_fragment_container_view, R.navigation.nav_main);
        // 発行完了通知のタップ: 証明書の格納（発行処理の続き）から
        LAYOUTS.put(R.id.assessed_cert_creation_completion_notification_fragment_container_view, R.layout.activity_jpki_issue_notification);
        // Same graph as the management container; only the start screen differs, via STARTS.
        GRAPHS.put(R.id.assessed_cert_creation_completion_notification_fragment_container_view, R.navigation.nav_graph_mobile_cert);
        STARTS.put(R.id.assessed_cert_creation_completion_notification_fragment_container_view, R.id.guidanceRegisterMobileCertFlowFragment);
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
        // Without the extra, e.g. a VIEW intent from another app, the external interface container
        // is used.
        int containerId = intent.getIntExtra(EXTRA_CONTAINER_ID, R.id.mjpki_fragment_container_view);
        // Checked first because SparseIntArray.get returns 0 for a missing key.
        if (LAYOUTS.indexOfKey(containerId) < 0) {
            Logger.logError(TAG, "unknown container: " + containerId);
            finish();
            return;
        }
        // The layout must contain a view with the id containerId for the lookup below.
        setContentView(LAYOUTS.get(containerId));

        // On recreation the fragment manager restores the navigation host; setting its graph again
        // brings its back stack back.
        NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentById(containerId);
        // Only on first creation. commitNow attaches the host at once, so getNavController below
        // works, and making it primary lets back presses reach it.
        if (host == null) {
            host = new NavHostFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(containerId, host)
                    .setPrimaryNavigationFragment(host)
                    .commitNow();
        }
        NavGraph graph = host.getNavController().getNavInflater().inflate(GRAPHS.get(containerId));
        // Overrides the graph's own start screen, e.g. the notification container starts at
        // guidanceRegisterMobileCertFlowFragment.
        if (STARTS.indexOfKey(containerId) >= 0) {
            graph.setStartDestination(STARTS.get(containerId));
        }
        // Arguments may be null; the start screen then gets none.
        host.getNavController().setGraph(graph, intent.getBundleExtra(EXTRA_ARGUMENTS));
    }
}
