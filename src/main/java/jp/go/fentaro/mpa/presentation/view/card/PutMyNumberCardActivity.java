package jp.go.fentaro.mpa.presentation.view.card;

import jp.go.fentaro.mpa.presentation.view.base.ToolbarActivity;

/**
 * マイナンバーカードをかざす画面のActivityクラス
 *
 */
public class PutMyNumberCardActivity extends ToolbarActivity {
}
