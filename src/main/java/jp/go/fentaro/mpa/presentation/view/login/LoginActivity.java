/*
 * Hosts the login screen. Callers get an Intent that opens it on a given ToolbarFragment, and when
 * it is started from a browser link, onCreate forces LoginFragment as root and discards saved
 * state.
 */
package jp.go.fentaro.mpa.presentation.view.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Set;

import jp.go.fentaro.mpa.presentation.view.base.ToolbarActivity;
import jp.go.fentaro.mpa.presentation.view.base.ToolbarFragment;

/**
 * ログイン画面のActivityクラス
 *
 */
public class LoginActivity extends ToolbarActivity {

    /**
     *  指定したFragmentを表示する本Activity向けのIntentを生成する
     * @param packageContext
     * @param targetFragment
     * @return
     */
    public static Intent createLoginIntent(Context packageContext, Class<? extends ToolbarFragment> targetFragment) {
        // No extra bundle is passed for login.
        return ToolbarActivity.createIntentForActivity(packageContext, targetFragment, LoginActivity.class, null);
    }

    /**
     * ブラウザからのIntentかチェックする。
     *
     * @param intent チェックするIntent
     * @return ブラウザからの場合はtrue
     */
    protected boolean isBrowsableIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        // A missing category set counts as not browsable.
        Set<String> categories = intent.getCategories();
        if (categories == null) {
            return false;
        }
        for (String category: categories) {
            if (Intent.CATEGORY_BROWSABLE.equals(category)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (isBrowsableIntent(getIntent())) {
            // Set before the base onCreate runs, so a browser link always opens LoginFragment
            // whatever root fragment the link carried.
            getIntent().putExtra("EXTRA_ROOT_FRAGMENT", LoginFragment.class);
            // Nulling the saved state keeps previously saved fragments from being restored over
            // it.
            savedInstanceState = null;
        }
        super.onCreate(savedInstanceState);
    }
}
