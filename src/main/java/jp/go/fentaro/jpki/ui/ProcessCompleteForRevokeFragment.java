/*
 * Shows the screen that confirms a revocation finished. In the M01_02_A_REVOKE flow, the action
 * button starts an applet-deletion check through AppletRevokeViewModel. In any other flow it
 * returns straight to the mobile-certificate settings. Results come back as status events, which
 * go to handleViewModelStatus, and the two overrides below react by tag. An error tagged
 * applyRevokeCheckDeleteApplet with code APPLET_DELETE_FOR_REVOKE becomes a deletion request. A
 * success tagged applyRevokeDeleteApplet shows a completion dialog whose first button returns to
 * settings.
 */
package jp.go.fentaro.jpki.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.binding.ImageScrollBinding;
import app.viewmodel.AppletRevokeViewModel;

import app.common.Logger;

import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.MjpkiScreenFlowType;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;

import jp.go.fentaro.jpki.ui.base.EventObserver;
import jp.go.fentaro.jpki.ui.base.JpkiBaseFragment;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;
import jp.go.fentaro.mpa.R;

/**
 * 実行結果画面(失効)
 * M01_02_A_REVOKE: 失効
 */
public class ProcessCompleteForRevokeFragment extends JpkiBaseFragment {
    private static final String TAG = ProcessCompleteForRevokeFragment.class.getSimpleName();
    private ImageScrollBinding binding;
    private AppletRevokeViewModel viewModel;

    public ProcessCompleteForRevokeFragment() {
        super(R.string.mjpki_page_process_complete);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.jpki_fragment_process_complete_for_revoke, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ViewModelProvider(this) scopes the ViewModel to this fragment, so the same instance is
        // returned while the fragment lives.
        viewModel = new ViewModelProvider(this).get(AppletRevokeViewModel.class);
        setPageListener(viewModel);

        // The listener is attached after the ViewModel is assigned, because the click handler may
        // call into viewModel.
        new SafeClickListener().setClickListener(binding.actionButton, this::onButtonClicked);

        // ViewModel の実行結果
        viewModel.status.observe(getViewLifecycleOwner(), new EventObserver<>(this::handleViewModelStatus));
    }

    private void onButtonClicked(View view) {
        handleButtonClick(binding.actionButton);
    }

    private void handleButtonClick(Button actionButton) {
        logEvent(actionButton.getText());

        // The flow type is compared with equals on the returned value, so getScreenFlowType must
        // not return null on this screen.
        if (getScreenFlowType().equals(MjpkiScreenFlowType.M01_02_A_REVOKE)) {
            viewModel.applyRevokeCheckDeleteApplet3();
        } else {
            returnToSettingForMobileCert();
        }
    }

    /**
     * このフラグメントでは「戻る」ボタンは機能しません
     */
    @Override
    protected boolean handleBackPress() {
        return true;
    }

    /**
     * 共通のエラー時ボタンアクションを処理します
     */
    @Override
    protected Boolean handleErrorButtonAction(DialogInterface dialog, int id, String tag, UsecaseErrorResponse errorResponse, UiRequestCode buttonAction) {
        // The base class gets the first chance at the dialog action. A false result means it left
        // the action unhandled, and only then is the tag checked here.
        Boolean result = super.handleErrorButtonAction(dialog, id, tag, errorResponse, buttonAction);

        if (!result) {
            // The literal is on the left, so a null tag simply fails the test.
            if ("applyRevokeCheckDeleteApplet".equals(tag)) {
                ErrorCodeMessage code = errorResponse.getUsecaseErrorCode();
                switch (code) {
                    case APPLET_DELETE_FOR_REVOKE:
                        // 公的個人認証サービスアプリを削除する
                        viewModel.applyRevokeDeleteApplet2();
                        result = true;
                        break;
                    default:
                        // Any other code is only logged, and result stays false.
                        Logger.logInfo(TAG, "Unknown ErrorCodeMessage " + code.name());
                        break;
                }
            }
        }

        return result;
    }

    /**
     * 共通の成功時処理を処理します。
     */
    @Override
    protected void showSuccess(String tag) {
        // Any other success tag, including that of the check itself, falls to the else branch and
        // goes back to settings.
        if ("applyRevokeDeleteApplet".equals(tag)) {
            // 削除完了ダイアログを表示する
            UsecaseErrorResponse errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.APPLET_DELETE_SUCCESS);
            // The response carries a success code but is shown through the error-dialog path.
            // Overriding button 1 makes that button return to the settings screen.
            errorResponse.setOverrideButton1Action(UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT);
            showErrorDialog(errorResponse);
        } else {
            returnToSettingForMobileCert();
        }
    }
}
