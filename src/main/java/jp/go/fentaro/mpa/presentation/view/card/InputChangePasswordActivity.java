/*
 * Declares the activity hosting the signing password change screen, and gives callers a factory
 * for an Intent that opens it on a chosen ToolbarFragment with an extra argument bundle.
 */
package jp.go.fentaro.mpa.presentation.view.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import jp.go.fentaro.mpa.presentation.view.base.ToolbarActivity;
import jp.go.fentaro.mpa.presentation.view.base.ToolbarFragment;

/**
 * 署名用パスワード設定変更画面のActivityクラス
 *
 */
public class InputChangePasswordActivity extends ToolbarActivity {

    /**
     *  指定したFragmentを表示する本Activity向けのIntentを生成する
     * @param packageContext
     * @param targetFragment
     * @param bundle
     * @return
     */
    public static Intent createToolbarIntent(Context packageContext, Class<? extends ToolbarFragment> targetFragment, Bundle bundle) {
        // Passes this class as the activity to open; the fragment class and bundle go to the
        // shared ToolbarActivity builder as given.
        return ToolbarActivity.createIntentForActivity(packageContext, targetFragment, InputChangePasswordActivity.class, bundle);
    }
}
