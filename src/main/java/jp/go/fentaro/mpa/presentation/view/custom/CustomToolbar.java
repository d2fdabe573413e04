/*
 * Replaces the toolbar's title handling: a non-null title is written to a TextView found among the
 * toolbar's own children by id, and that view is made visible.
 */
package jp.go.fentaro.mpa.presentation.view.custom;

import app.common.Logger;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import jp.go.fentaro.mpa.R;

/**
 * Toolbarのカスタムクラス
 *
 * setTitleのカスタマイズを行います
 *
 */
public class CustomToolbar extends Toolbar {

    public CustomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTitle(CharSequence title) {

        // nullが渡された場合は何もしない
        if (title != null) {
            Logger.logDebug("setTitle", (String) title);
            // super.setTitle is never called, so the built-in Toolbar title is not used.
            TextView titleTextView = findViewById(R.id.toolbar_title_text_view);
            titleTextView.setText(title);
            titleTextView.setVisibility(VISIBLE);
        }
    }
}
