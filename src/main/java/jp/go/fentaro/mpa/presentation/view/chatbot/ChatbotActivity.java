/*
 * Opens the chatbot screen by forcing its root fragment to ChatbotFragment, whatever the launching
 * Intent carried.
 */
package jp.go.fentaro.mpa.presentation.view.chatbot;

import android.content.Intent;
import android.os.Bundle;

import chatbot.ui.ChatbotFragment;

import jp.go.fentaro.mpa.presentation.view.base.ToolbarActivity;

/**
 * チャットボット画面のActivityクラス
 *
 */
public class ChatbotActivity extends ToolbarActivity {

    @Override
    protected void initRootFragment(Bundle savedInstanceState) {

        Intent intent = getIntent();
        intent.putExtra("EXTRA_ROOT_FRAGMENT", ChatbotFragment.class);

        // Any read of EXTRA_ROOT_FRAGMENT by the base method after this point sees
        // ChatbotFragment.
        super.initRootFragment(savedInstanceState);
    }

}
