/*
 * Shows a menu of three passwords the user can change, one row each. Tapping a row opens
 * InputChangePasswordActivity hosting ChangePasswordFragment, which learns which password to
 * change from the ARG_BTN_ID argument. Leaving by the back key or through finishActivity finishes
 * the host activity with its exit animation suppressed.
 */
package app.ui.password;

import app.binding.SummaryListBinding;
import app.common.Logger;
import app.nfc.ui.ChangePasswordFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.presentation.view.base.ToolbarFragment;
import jp.go.fentaro.mpa.presentation.view.card.InputChangePasswordActivity;

public class SelectPasswordFragment extends ToolbarFragment implements View.OnClickListener {

    private SummaryListBinding binding;

    @Override
    protected void finishActivity() {
        // Must come right after finish() so the closing animation is replaced with none.
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_select_password, container, false);
        // All three rows share this fragment as listener; onClick tells them apart by view id.
        binding.row2Layout.setOnClickListener(this);
        binding.footerLayout.setOnClickListener(this);
        binding.rootLayout.setOnClickListener(this);

        // Sets the toolbar's business-type views from the CHANGE_PASSWORD resource ids.
        bindBusinessTypeViews(ExtendedToolbarBusinessType.CHANGE_PASSWORD.getResourceIds());

        Logger.logDebug("SelectPassword", "onCreateView");

        return binding.getRoot();
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {

        // Acting only on ACTION_UP finishes once per press; the matching down event returns false
        // and passes through.
        if(keyCode == KeyEvent.KEYCODE_BACK && KeyEvent.ACTION_UP == event.getAction()) {
            Activity activity = getActivity();
            activity.finish();
            activity.overridePendingTransition(0, 0);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        Bundle args;
        // Each case sends the same activity and fragment, differing only in ARG_BTN_ID: row2 gives
        // user_cert_button, footer gives sign_button, root gives kenmen_button; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.row2_layout://利用者証明用
                args = new Bundle();
                args.putString("ARG_BTN_ID", "user_cert_button");
                Intent intent = InputChangePasswordActivity.createToolbarIntent(getActivity(), ChangePasswordFragment.class, args);
                startActivity(intent);
                setTransitionAnimation(0);
                break;
            case R.id.footer_layout://電子署名用
                args = new Bundle();
                args.putString("ARG_BTN_ID", "sign_button");
                Intent intent2 = InputChangePasswordActivity.createToolbarIntent(getActivity(), ChangePasswordFragment.class, args);
                startActivity(intent2);
                setTransitionAnimation(0);
                break;
            case R.id.root_layout://券面事項入力補助用
                args = new Bundle();
                args.putString("ARG_BTN_ID", "kenmen_button");
                Intent intent3 = InputChangePasswordActivity.createToolbarIntent(getActivity(), ChangePasswordFragment.class, args);
                startActivity(intent3);
                setTransitionAnimation(0);
                break;
        }
    }
}
