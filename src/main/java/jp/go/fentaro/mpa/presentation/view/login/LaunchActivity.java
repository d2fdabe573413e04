/*
 * Launcher activity that runs on creation and on each new Intent. It records an app-launch
 * analytics event for the calling package when there is one, and resets the main navigation graph
 * to start at card management.
 */
package jp.go.fentaro.mpa.presentation.view.login;

import app.common.Logger;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import jp.go.fentaro.jpki.ui.base.BaseActivity;
import jp.go.fentaro.mpa.R;

import app.analytics.AnalyticsSenderImpl;

/**
 * ランチャーアクティビティ
 *
 */
public class LaunchActivity extends BaseActivity {

    @Override
    protected String getLogTag() {
        return "LaunchActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateNavigation();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        updateNavigation();
    }

    private void updateNavigation() {
        // 起動元アプリの取得
        ComponentName comp = getCallingActivity();
        if (comp != null) {
            String refer = comp.getPackageName();
            Logger.logDebug("LaunchActivity", "callingActivity = " + refer);
            // アプリ起動のアナリティクスの送信
            new AnalyticsSenderImpl(getApplicationContext()).sendApplicationLaunch(refer);
        }

        NavHostFragment fragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_main);
        // Skipped if the layout holds no nav_host_main fragment.
        if (fragment != null) {
            NavController controller = fragment.getNavController();
            NavGraph graph = controller.getNavInflater().inflate(R.navigation.nav_main);
            graph.setStartDestination(R.id.navigation_card_management);
            // Setting the graph again navigates to its start destination, so a new Intent also
            // lands on card management.
            controller.setGraph(graph);
        }
    }

}
