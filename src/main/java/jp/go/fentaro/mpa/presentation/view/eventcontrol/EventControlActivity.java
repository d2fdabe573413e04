/*
 * Hosts the event control notification screen with EventControlFragment as its root. When it is
 * opened from a browser link, onCreate also drops any saved state so the screen starts fresh on
 * that fragment.
 */
package jp.go.fentaro.mpa.presentation.view.eventcontrol;

import android.content.Intent;
import android.os.Bundle;

import java.util.Set;

import jp.go.fentaro.mpa.presentation.view.base.ToolbarActivity;

import app.eventcontrol.EventControlFragment;

/**
 * イベント制御通知画面のActivityクラス
 *
 */
public class EventControlActivity extends ToolbarActivity {
    @Override
    protected void initRootFragment(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Overrides whatever root fragment the launching Intent named before the base setup runs.
        intent.putExtra("EXTRA_ROOT_FRAGMENT", EventControlFragment.class);
        super.initRootFragment(savedInstanceState);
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
        // An Intent with no categories yields null here, which is treated as not coming from a
        // browser.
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
            getIntent().putExtra("EXTRA_ROOT_FRAGMENT", EventControlFragment.class);
            // Passing null to the base onCreate stops previously saved fragments from being
            // restored, so the browser Intent decides what is shown.
            savedInstanceState = null;
        }
        super.onCreate(savedInstanceState);
    }
}
