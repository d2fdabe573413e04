package jp.go.fentaro.mpa.presentation.view.card;

import jp.go.fentaro.mpa.presentation.view.base.ToolbarActivity;

/**
 * 署名用パスワード設定画面のActivityクラス
 *
 */
public class InputPasswordActivity extends ToolbarActivity {
}
