/*
 * Adds a static factory for the intent that opens this activity. It hands the caller's root
 * fragment class and optional bundle to the shared ToolbarActivity helper, with this class as the
 * target activity, so callers never build the intent by hand.
 */
package jp.go.fentaro.mpa.presentation.view.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.go.fentaro.mpa.presentation.view.base.ToolbarActivity;
import jp.go.fentaro.mpa.presentation.view.base.ToolbarFragment;

/**
 * パスワードの種類選択画面アクティビティクラス
 */
public class SelectPasswordActivity extends ToolbarActivity {

    /**
     * 画面遷移用インテント
     *
     * @param packageContext フラグメントが紐づくコンテキスト
     * @param rootFragment   ルートとなるフラグメントクラス
     * @param bundle         バンドル
     * @return インテント
     */
    @NonNull
    public static Intent createToolbarIntent(@NonNull Context packageContext,
                                             @NonNull Class<? extends ToolbarFragment> rootFragment,
                                             @Nullable Bundle bundle) {
        // Passing SelectPasswordActivity.class fixes which activity starts. Callers choose only
        // the root fragment and extras, and bundle may be null.
        return ToolbarActivity.createIntentForActivity(packageContext, rootFragment, SelectPasswordActivity.class, bundle);
    }
}
