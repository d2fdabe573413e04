package jp.go.fentaro.jpki.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the screens that show one bound layout with a single action button. The layout is
 * inflated through data binding; a tap on the action button goes to onActionConfirmed, which by
 * default logs the button and returns to the mobile certificate settings screen.
 *
 * @param <B> the binding of the layout
 */
public abstract class BindingFragment<B extends ViewDataBinding> extends JpkiBaseFragment {

    private final int layoutId;

    private B binding;

    protected BindingFragment(int screenId, int layoutId) {
        super(screenId);
        this.layoutId = layoutId;
    }

    protected B getBinding() {
        return binding;
    }

    /**
     * 画面の操作ボタン
     */
    protected abstract Button getActionButton();

    /**
     * 操作ボタン押下時処理
     */
    protected void onActionConfirmed(Button actionButton) {
        // Logs the button's text before leaving the screen.
        logEvent(actionButton.getText());
        returnToSettingForMobileCert();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getBinding returns null until this has run.
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after the binding exists, so subclasses may return a view of the binding.
        Button actionButton = getActionButton();
        new SafeClickListener().setClickListener(actionButton, v -> onActionConfirmed(actionButton));
    }
}
