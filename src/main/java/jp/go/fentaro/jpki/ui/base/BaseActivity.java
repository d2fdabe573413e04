package jp.go.fentaro.jpki.ui.base;

import android.content.Intent;
import android.os.Bundle;

import app.common.Logger;

import jp.go.fentaro.mpa.R;

/**
 * Base of the top-level activity: shows the main layout, whose navigation host holds the
 * management screens, and logs the lifecycle under the subclass's tag.
 */
public abstract class BaseActivity extends MjpkiBaseActivity {

    /**
     * ログ出力用のタグ
     */
    protected abstract String getLogTag();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logDebug(getLogTag(), "onCreate");
        // Every subclass shows the same layout; it is set after super.onCreate.
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.logDebug(getLogTag(), "onNewIntent");
        // Later getIntent calls then see this intent instead of the one the activity was created
        // with.
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Logged before super.onDestroy tears the activity down.
        Logger.logDebug(getLogTag(), "onDestroy");
        super.onDestroy();
    }
}
