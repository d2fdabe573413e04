/*
 * Shared base for the screens' fragments: it records the current screen, sends screen and button
 * analytics, shows and hides one progress dialog, and turns error responses into dialogs or direct
 * actions. Each fragment is built with a string resource id. That id is used as the analytics
 * screen id, as the log title and as the current screen in ApplicationState. An error response
 * flows from handleViewModelStatus to showFailure, then to showErrorDialogWithListener, and a
 * button press goes on to handleErrorButtonAction. That last method dispatches on a UiRequestCode
 * to navigation, restart, Play Store, settings, chatbot or retry. Navigation helpers use the
 * Navigation component on the fragment's view and close the progress dialog before each move.
 */
package jp.go.fentaro.jpki.ui.base;

import app.analytics.AnalyticsSender;
import app.analytics.AnalyticsSenderImpl;
import app.cardflow.BaseCardViewModel;
import app.dialog.SimpleDialogFragment;
import app.common.Logger;
import app.common.PermissionUtils;
import app.ui.dialog.AboutDialogFragment;
import app.ui.dialog.DigitalCertDeleteDialogFragment;
import app.ui.dialog.GuideToSettingDialogFragment;
import app.ui.dialog.JpkiCommonDialogFragment;
import app.ui.dialog.JpkiErrorDialogFragment;
import app.ui.dialog.ProgressDialogFragment;
import app.ui.dialog.StopProcessDialogFragment;
import app.cert.RetryFunction;
import app.util3.InAppUpdateHelper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.NavGraph;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import java.util.ArrayList;

import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.IssueTargetType;
import jp.go.fentaro.jpki.constants.MjpkiScreenFlowType;
import jp.go.fentaro.jpki.constants.MjpkiScreenSubSequence;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.viewmodel.common.ViewModelStatus;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;
import jp.go.fentaro.mpa.presentation.view.eventcontrol.EventControlActivity;

/**
 * Subclasses pass their screen resource id to the constructor and override hooks such as
 * showSuccess, handleBackPress and createAnalytics.
 */
public abstract class JpkiBaseFragment extends Fragment {

    private static final String logTag = JpkiBaseFragment.class.getSimpleName();

    /**
     * 画面IDのリソースID
     */
    private final int screenId;

    /**
     * 画面名（ログに使用）
     */
    private String screenTitle = null;

    /**
     * アナリティクス処理
     */
    private AnalyticsSender analytics = null;

    /**
     * 進捗ダイアログ
     */
    private ProgressDialogFragment progressDialogManager = ProgressDialogFragment.newInstance();

    /**
     * Message loop
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BaseCardViewModel pageListener;
    /**
     * コンストラクタ。
     */
    protected JpkiBaseFragment(int screenId) {
        super();
        // screenId must name a string resource, because onCreate passes it to getString; the same
        // value goes to analytics and to ApplicationState.setCurrentScreen.
        this.screenId = screenId;
    }

    //------------------------------------------
    //    Life cycle
    //------------------------------------------
    /**
     * 初期化処理
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 分析ツール関連のクラスを初期化する
        analytics = createAnalytics();

        // getString throws if screenId is not a string resource; the failure is only logged, so
        // screenTitle stays null and later log lines print "null".
        try {
            screenTitle = getString(screenId);
        } catch (Exception ex) {
            Logger.logDebug(logTag, "exception = " + ex.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // The app context is cast to ApplicationState; a failed cast or call is logged and
            // swallowed, so onResume still goes on to the in-app update check.
            ApplicationState appState = (ApplicationState) ApplicationState.getAppContext();
            appState.setCurrentScreen(screenId);

        } catch (Exception ex) {
            Logger.logError(logTag, "exception: ", ex);
        }

        // Runs on every onResume call, so an update started earlier can be picked up again each time the
        // screen comes back.
        resumeInAppUpdate2();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Screen view is logged on every onStart, not once per fragment, so returning to a screen
        // counts again.
        logScreenEvent();

        //背景を背景画像に戻す
        final Context context = getContext();
        final View view = getView();
        // getView() is null when the fragment has no layout; in that case the background is left
        // unchanged.
        if (context != null && view != null) {
            Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.background_image);
            if (background != null) {
                view.setBackground(background);
            }
        }
    }

    /**
     * フラグメントの表示
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.logDebug(logTag, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Every newly created view is hidden from accessibility for a short time, so this also
        // runs again after a view is recreated.
        disableAccessibility(view);
    }

    /**
     * 一定時間アクセシビリティの対象外にし、その後元に戻す
     */
    private void disableAccessibility(final View view) {
        Logger.logDebug(logTag, "disableAccessibility");

        // The current value is saved so the runnable restores exactly what was there. For example,
        // a view at IMPORTANT_FOR_ACCESSIBILITY_AUTO returns to AUTO, not to YES.
        final int defaultImportance = view.getImportantForAccessibility();

        // NO_HIDE_DESCENDANTS keeps both the view and all of its children out of the accessibility
        // tree.
        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        // The reset is posted on the main-looper handler, so it runs on the UI thread about 600 ms
        // later.
        mainHandler.postDelayed(new ResetAccessibilityRunnable(view, defaultImportance), 600);
    }

    /**
     * Captures the view and the importance value at posting time, so the restore does not depend
     * on fragment state when it fires.
     */
    private class ResetAccessibilityRunnable implements Runnable{
        private final View view;
        private final int importance;
        ResetAccessibilityRunnable(final View view, final int importance){
            Logger.logDebug(JpkiBaseFragment.logTag, "ResetAccessibilityImportance");
            this.view = view;
            this.importance = importance;
        }
        @Override
        public void run(){
            Logger.logDebug(JpkiBaseFragment.logTag, "ResetAccessibilityImportance run");
            view.setImportantForAccessibility(importance);
        }
    }

    //------------------------------------------
    //    Analytics
    //------------------------------------------
    /**
     * Baseアナリティクスクラスを生成する
     *
     * @return AnalyticsSender
     */
    protected AnalyticsSender createAnalytics() {
        // requireContext() throws when the fragment is detached; this is only called from
        // onCreate, where the fragment is attached. Override it to send analytics elsewhere.
        return new AnalyticsSenderImpl(requireContext());
    }

    /**
     * アナリティクス処理を取得する
     *
     * @return AnalyticsSender
     */
    public AnalyticsSender getAnalytics() {
        return analytics;
    }

    /**
     * 汎用ボタンイベント
     */
    public void logEvent(CharSequence buttonText) {
        logEventText(String.valueOf(buttonText));
    }

    public void logEventWithType(CharSequence buttonText, IssueTargetType issueTargetType) {
        logEventTextWithType(String.valueOf(buttonText), issueTargetType);
    }

    /**
     * The sender is null before onCreate has run, or when an overriding createAnalytics returns
     * null; the event is then dropped with only a verbose log.
     */
    public void logEventText(String text) {
        AnalyticsSender sender = getAnalytics();
        if (sender == null) {
            Logger.logVerbose(logTag, "Cannot get AnalyticsEventLoggable object");
            return;
        }
        sender.sendButton(screenId, text);
    }

    /**
     * Same null handling as logEventText, but uses sendSignatureButton so the issue target type is
     * sent with the button text.
     */
    public void logEventTextWithType(String text, IssueTargetType issueTargetType) {
        AnalyticsSender sender = getAnalytics();
        if (sender == null) {
            Logger.logVerbose(logTag, "Cannot get AnalyticsEventLoggable object");
            return;
        }
        sender.sendSignatureButton(screenId, text, issueTargetType);
    }

    /**
     * 画面イベント
     */
    public void logScreenEvent() {
        AnalyticsSender sender = getAnalytics();
        if (sender == null) {
            Logger.logVerbose(logTag, "Cannot get AnalyticsEventLoggable object");
            return;
        }
        sender.sendScreenView(screenId);
    }

    //------------------------------------------
    //    Setter / Getter
    //------------------------------------------
    /**
     * CardViewModelを設定
     */
    public void setPageListener(BaseCardViewModel pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * 処理分類を設定
     */
    public void setScreenFlowType(MjpkiScreenFlowType type){
        // The flow type is stored on the host MjpkiBaseActivity; under any other host the call
        // only logs and does nothing.
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof MjpkiBaseActivity){
            MjpkiBaseActivity baseActivity = (MjpkiBaseActivity) activity;
            baseActivity.setScreenFlowType(type);
        } else {
            Logger.logInfo(logTag, "activity not found");
        }
    }

    /**
     * サブシーケンスを設定
     */
    public void setScreenSubSequence(MjpkiScreenSubSequence subSequence){
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof MjpkiBaseActivity){
            MjpkiBaseActivity baseActivity = (MjpkiBaseActivity) activity;
            baseActivity.setScreenSubSequence(subSequence);
        } else {
            Logger.logInfo(logTag, "activity not found");
        }
    }

    public MjpkiScreenFlowType getScreenFlowType(){
        FragmentActivity activity = getActivity();
        // NO_DECIDED is returned whenever there is no MjpkiBaseActivity host, so callers always
        // get a non-null type to query.
        MjpkiScreenFlowType type = MjpkiScreenFlowType.NO_DECIDED;
        if (activity != null && activity instanceof MjpkiBaseActivity){
            MjpkiBaseActivity baseActivity = (MjpkiBaseActivity) activity;
            type = baseActivity.getScreenFlowType();
        } else {
            Logger.logInfo(logTag, "activity not found");
        }
        return type;

    }



    //------------------------------------------
    //    custom function
    //------------------------------------------
    /**
     * バックボタン押下時処理を実行
     */
    protected boolean handleBackPress() {
        // The default does nothing and returns false; overriding subclasses return true once they
        // have acted, as JpkiSettingsBaseFragment does.
        return false;
    }

    protected void finishActivity() {
        // The progress dialog is closed before the activity finishes.
        dismissProgressDialog();
        Logger.logDebug(logTag, "finish Activity");
        try {
            // requireActivity() throws when detached; the exception is caught so finishing from a late callback
            // is harmless.
            requireActivity().finish();
        } catch (Exception ex) {
            Logger.logError(logTag, "exception:", ex);
        }
    }


    protected void setHeaderClickListener(View.OnClickListener listener) {
        // The header image lives in the activity layout; when it is absent or the fragment is
        // detached, no listener is set.
        ImageView imgView = findHeaderImageView();
        if (imgView == null) {
            return;
        }
        imgView.setOnClickListener(listener);
    }

    protected void setHeaderText(String text) {
        TextView itemTitle = findTitleView();
        if (itemTitle == null) {
            return;
        }
        itemTitle.setText(text);
    }

    protected void dismissProgressDialog() {
        // Dismisses only when the shared dialog is showing, so calling this with nothing on screen
        // does nothing.
        if (isProgressDialogShowing()) {
            Logger.logDebug(logTag, "dismissProgressDialog");
            progressDialogManager.dismiss();
        }
    }

    protected boolean isProgressDialogShowing() {
        return progressDialogManager.isShowing();
    }

    /**
     * No-op hook for subclasses; nothing in this class calls it or onDialogDismissed.
     */
    protected void onDialogShown(DialogFragment dialog) {
    }

    protected void onDialogDismissed(DialogFragment dialog) {
    }

    /**
     * The status message is passed on as the tag, and the tag comes back to the error-button
     * handling. A status outside SUCCESS, LOADING and FAIL falls through the switch and does
     * nothing.
     */
    protected void handleViewModelStatus(ViewModelStatus status) {
        String tag = status.getMessage();
        switch (status.getStatus()) {
            case SUCCESS:
                showSuccess(tag);
                break;
            case LOADING:
                showLoading(tag);
                break;
            case FAIL:
                showFailure(status.getError(), tag);
                break;
        }
    }

    /**
     * エラーダイアログを表示する。<br>
     * レスポンスがnullの場合はProgressDialogを閉じるのみ。
     */
    protected void showFailure(final UsecaseErrorResponse errorResponse, final String tag) {

        dismissProgressDialog();   // ProgressDialogを閉じる

        // A non-null response goes through the two-argument showErrorDialog, so a null listener
        // selects the default button routing.
        if (errorResponse != null) {
            showErrorDialog(errorResponse, tag);
        }
    }

    /**
     * 成功時の処理（サブクラスで実装する）
     */
    protected void showSuccess(String tag) {
    }

    /**
     * UsecaseErrorResponseに対応したエラーダイアログを表示する。<br>
     * ボタン押下時の処理はUsecaseErrorResponseのボタンアクションに従う。
     */
    protected void showErrorDialog(final UsecaseErrorResponse errorResponse) {
        showErrorDialogWithListener(errorResponse,null,null);
    }

    protected void showErrorDialog(final UsecaseErrorResponse errorResponse, final String tag) {
        showErrorDialogWithListener(errorResponse, tag,null);
    }

    protected void showErrorDialogWithListener(final UsecaseErrorResponse errorResponse, final String tag, final DialogInterface.OnClickListener listener) {
        Logger.logDebug(logTag, "showErrorDialog");

        // Five codes never show a dialog: button 1's action runs at once, with a null dialog and
        // which = 0. For example, USAGE_NOTIFICATION_409 with button1 BACK_PREVIOUS_SCREEN pops
        // the back stack straight away and logs "which = 0".
        if (errorResponse.getUsecaseErrorCode() == ErrorCodeMessage.USAGE_NOTIFICATION_409) {
            Logger.logDebug(logTag, "ErrorCodeMessage is USAGE_NOTIFICATION_409");
            handleErrorButtonAction(null, 0,tag, errorResponse, errorResponse.getButton1Action());
            return;
        }

        if (errorResponse.getUsecaseErrorCode() == ErrorCodeMessage.USAGE_NOTIFICATION_ERROR) {
            Logger.logDebug(logTag, "ErrorCodeMessage is USAGE_NOTIFICATION_ERROR");
            handleErrorButtonAction(null, 0,tag, errorResponse, errorResponse.getButton1Action());
            return;
        }

        if (errorResponse.getUsecaseErrorCode() == ErrorCodeMessage.APPLET_DELETE_SUCCESS) {
            Logger.logDebug(logTag, "ErrorCodeMessage is APPLET_DELETE_SUCCESS");
            handleErrorButtonAction(null, 0,tag, errorResponse, errorResponse.getButton1Action());
            return;
        }

        if (errorResponse.getUsecaseErrorCode() == ErrorCodeMessage.APPLET_INSTALL_SUCCESS) {
            Logger.logDebug(logTag, "ErrorCodeMessage is APPLET_INSTALL_SUCCESS");
            handleErrorButtonAction(null, 0,tag, errorResponse, errorResponse.getButton1Action());
            return;
        }

        if (errorResponse.getUsecaseErrorCode() == ErrorCodeMessage.APPLET_DELETE_FOR_REVOKE) {
            Logger.logDebug(logTag, "ErrorCodeMessage is APPLET_DELETE_FOR_REVOKE");
            handleErrorButtonAction(null, 0,tag, errorResponse, errorResponse.getButton1Action());
            return;
        }

        // A listener supplied by the caller replaces the default routing completely, so the
        // response's button actions are then not applied by this class.
        final DialogInterface.OnClickListener _listener = (listener == null) ?
                (dialog, which) -> onErrorDialogButtonClick(tag, errorResponse, dialog, which):listener;

        JpkiErrorDialogFragment dialog = JpkiErrorDialogFragment.newInstance(errorResponse);
        dialog.setOnClickListener(_listener);

        // The progress dialog is closed right before the error dialog is shown, so both are never
        // on screen together.
        dismissProgressDialog();   // ProgressDialogを閉じる
        dialog.showDefault(getParentFragmentManager());
    }

    private void onErrorDialogButtonClick(final String tag, UsecaseErrorResponse errorResponse, final DialogInterface dialog, final int which) {
        // Only the positive and negative buttons map to button 1 and button 2; any other value of
        // which is ignored.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:// dialog button 1
                Logger.logDebug(logTag, "ErrorDialog Button1 click");
                if (handleErrorButtonAction(dialog, which,tag, errorResponse, errorResponse.getButton1Action())) {
                    return;
                }
                Logger.logInfo(logTag, errorResponse.getUsecaseErrorCode().name()+ "button1Action not decided");
                break;

            case DialogInterface.BUTTON_NEGATIVE:// dialog button 2
                Logger.logDebug(logTag, "ErrorDialog Button2 click");
                if (handleErrorButtonAction(dialog, which, tag, errorResponse, errorResponse.getButton2Action())) {
                    return;
                }
                Logger.logInfo(logTag, errorResponse.getUsecaseErrorCode().name()+ "button2Action not decided");
                break;

        }
    }

    /**
     * Returns true when the request code was acted on. It returns false for a null code or NONE,
     * and the button handler then logs "not decided".
     */
    protected Boolean handleErrorButtonAction(DialogInterface dialog, int which, final String errorViewModelTag, UsecaseErrorResponse errorResponse, final UiRequestCode requestCode) {
        if (requestCode == null) {
            Logger.logDebug(logTag, "onClickErrorDialogButton which = " + which + ", errorDialogButtonAction is null at " + screenTitle);
            return false;
        }
        boolean done = false;

        UsecaseErrorResponse response = null;

        switch (requestCode) {
            case UPDATE_APP:// アプリをアップデートする
                MjpkiScreenFlowType flowType = getScreenFlowType();
                // In app or browser cooperation flows the update goes through the Play Store. If
                // the Play Store cannot open, EA0024_000D is shown with cooperation result code
                // -2; if it opens, the original error dialog is shown again.
                if (flowType.isAppCooperation() || flowType.isBrowserCooperation()){// アプリ連携・ブラウザ連携の場合、PlayStoreを開く
                    done = openPlayStore();
                    if (!done) {
                        response = new UsecaseErrorResponse(ErrorCodeMessage.EA0024_000D);
                        response.setAppCooperationResultCode(-2);
                        showErrorDialog(response,errorViewModelTag);
                    } else {
                        showErrorDialogWithListener(errorResponse, errorViewModelTag,null);
                    }
                    // Set to true whatever openPlayStore returned, because a dialog was shown in
                    // either branch.
                    done = true;
                } else {
                    // Outside cooperation flows the same error dialog is shown again and the
                    // in-app update is started behind it.
                    showErrorDialogWithListener(errorResponse, errorViewModelTag,null);
                    executeInAppUpdate2();
                    done = true;
                }
                break;
            case OPEN_SETTING:// 設定アプリを開く（アプリケーションの設定ページ）
                // Opens this package's system settings page with request code 1, via the
                // fragment's startActivityForResult.
                Intent intent = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + requireActivity().getPackageName()));
                startActivityForResult(intent, 1);
                done = true;
                break;
            case APP_RESTART:// アプリケーションを再起動する
                restartApp();
                done = true;
                break;
            case OPEN_CHATBOT:// チャットボットを開く
                // The chatbot opens with the error code's resource id, and the same error dialog
                // is shown again so it is still there on return.
                launchChatbot(errorResponse.getUsecaseErrorCode().getErrorCodeResId());
                showErrorDialog(errorResponse,errorViewModelTag);
                done = true;
                break;
            case BACK_PREVIOUS_SCREEN:// 前の画面に戻る
                backToPreviousScreen();
                done = true;
                break;
            case APP_FINISH:// アプリを終了する
                finishApp();
                done = true;
                break;
            case ONLY_CLOSE_DIALOG:// ダイアログを閉じる
                // No extra work is needed; returning true marks the click as handled.
                done = true;
                break;
            case OPEN_PLAY_STORE:// PlayStoreを開く
                // Same Play Store handling as the cooperation branch of UPDATE_APP, but applied in
                // every flow type.
                done = openPlayStore();
                if (!done){

                    response = new UsecaseErrorResponse(ErrorCodeMessage.EA0024_000D);

                    response.setAppCooperationResultCode(-2);
                    showErrorDialog(response,errorViewModelTag);
                } else {
                    showErrorDialogWithListener(errorResponse, errorViewModelTag,null);
                }
                done = true;
                break;
            case RETRY: // ErrorDialogを出した処理をリトライする
                // The progress dialog is shown before retrying so the repeated operation has a
                // spinner. If there is no retry function, the click is still reported as handled
                // but nothing runs.
                RetryFunction function = errorResponse.getRetryFunction();
                if (function != null) {
                    showProgressDialog();
                    function.retry();
                }
                done = true;
                break;
            case RETURN_SETTING_FOR_MOBILE_CERT:// スマホ用電子証明書設定画面に戻る
                returnToSettingForMobileCert();
                done = true;
                break;
            // done stays false, so the caller logs that the button action was not decided.
            case NONE: // do nothing
                Logger.logInfo(logTag, errorResponse.getUsecaseErrorCode().name() + " :Button Action is NONE");
                break;
        }
        Logger.logDebug(logTag, "onClickErrorDialogButton " + errorResponse.getUsecaseErrorCode().name() + " at " + screenTitle + ", which = " + which + ", tag = " + errorViewModelTag + ", errorDialogButtonAction = " + requestCode + ", done = " + done);
        return done;
    }

    /**
     * Like the other dialog helpers below, this closes the progress dialog first and then shows
     * the dialog on the parent fragment manager.
     */
    protected void showAboutDialog(int titleResId, int messageResId) {
        Logger.logDebug(logTag, "show AboutDialogFragment");
        dismissProgressDialog();
        AboutDialogFragment.newInstance(titleResId, messageResId).showDefault(getParentFragmentManager());
    }

    protected void showDigitalCertDeleteDialog() {
        Logger.logDebug(logTag, "show DigitalCertDeleteDialogFragment");
        dismissProgressDialog();
        new DigitalCertDeleteDialogFragment().showDefault(getParentFragmentManager());
    }

    protected void showGuideToSettingDialog(int titleResId, int messageResId) {
        dismissProgressDialog();
        Logger.logDebug(logTag, "show GuideToSettingDialogFragment");
        new GuideToSettingDialogFragment(titleResId, messageResId).showDefault(getParentFragmentManager());
    }

    protected void showCommonDialog(int titleResId, int messageResId, int positiveResId, int negativeResId) {
        Logger.logDebug(logTag, "show JpkiCommonDialogFragment");
        dismissProgressDialog();
        new JpkiCommonDialogFragment(titleResId, messageResId, positiveResId, negativeResId).showDefault(getParentFragmentManager());
    }

    protected void showCommonDialog(int titleResId, int messageResId, int positiveResId, int negativeResId, ArrayList<String> items) {
        Logger.logDebug(logTag, "show JpkiCommonDialogFragment");
        dismissProgressDialog();
        new JpkiCommonDialogFragment(titleResId, messageResId, positiveResId, negativeResId, items).showDefault(getParentFragmentManager());
    }

    protected void showStopProcessDialog() {
        Logger.logDebug(logTag, "show StopProcessDialogFragment");
        dismissProgressDialog();
        new StopProcessDialogFragment().showDefault(getParentFragmentManager());
    }

    /**
     * 進捗ダイアログを表示する
     */
    protected void showLoading(String tag) {
        // The tag is not used; every loading status shows the same shared progress dialog.
        showProgressDialog();
    }

    protected void showProgressDialog() {
        Logger.logDebug(logTag, "showProgressDialog");
        // Shown on the host activity; requireActivity()() throws if the fragment is detached.
        progressDialogManager.showDefault(requireActivity());
    }

    /**
     * アプリを終了する（アプリ連携時はActivityのみ終了する）
     */
    protected void finishApp() {
        dismissProgressDialog();   // ProgressDialogを閉じる
        Logger.logDebug(logTag, "finish App");

        try {
            // Outside app cooperation, finishAffinity closes this activity and the activities
            // below it in the task that share its affinity. Any exception, such as a detached
            // fragment, is logged.
            if (getScreenFlowType().isAppCooperation()){
                finishActivity();
            } else {
                requireActivity().finishAffinity();
            }
        } catch (Exception ex) {
            Logger.logError(logTag, "exception:", ex);
        }
    }

    /**
     * アプリケーションを再起動する
     */
    protected void restartApp() {
        dismissProgressDialog();
        Logger.logDebug(logTag, "restart App");

        try {
            Activity _activity = requireActivity();
            Intent intent = new Intent(_activity, EventControlActivity.class);
            // With CLEAR_TOP, if EventControlActivity is already in the task, the activities above
            // it are removed and it comes back to the front.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            _activity.startActivity(intent);
        } catch (Exception ex) {
            Logger.logError(logTag, "exception:", ex);
        }
    }

    /**
     * NavGraphで前の画面に戻る
     */
    protected void backToPreviousScreen() {
        dismissProgressDialog();   // ProgressDialogを閉じる
        Logger.logDebug(logTag, "back previous screen");

        // findNavController needs the fragment's view; before onCreateView or after onDestroyView
        // the move is skipped and logged.
        View view1 = getView();
        if (view1 == null) {
            Logger.logInfo(logTag, "backPreviousScreen failed. getView() is null.");
            return;
        }

        // BackStackがあれば、BackStackから戻る。なければ、finish()
        if (!Navigation.findNavController(view1).popBackStack()) {
            requireActivity().finish();
        }
    }

    /**
     * NavGraphで画面遷移（NextDestination）
     */
    protected void navigateTo(NavDirections resId) {
        dismissProgressDialog();   // ProgressDialogを閉じる

        View view1 = getView();
        if (view1 == null) {
            Logger.logInfo(logTag, "navigate failed. getView() is null.");
            return;
        }

        closeKeyboard();   // Keyboardを閉じる

        NavOptions.Builder builder = new NavOptions.Builder();
        // Forward moves slide in from the right, and popping back plays the mirror image.
        builder.setEnterAnim(R.anim.slide_in_right)
                .setExitAnim(R.anim.slide_out_left)
                .setPopEnterAnim(R.anim.slide_in_left)
                .setPopExitAnim(R.anim.slide_out_right);
        NavOptions options = builder.build();

        // The keyboard is closed before navigating so the focused field's keyboard does not stay
        // open over the next screen.
        Navigation.findNavController(view1).navigate(resId, options);
    }

    /**
     * NavGraphで画面遷移（NextDestination）
     */
    protected void navigateToWithId(NavDirections resId, int id) {
        dismissProgressDialog();   // ProgressDialogを閉じる

        View view1 = getView();
        if (view1 == null) {
            Logger.logInfo(logTag, "navigate failed. getView() is null.");
            return;
        }

        closeKeyboard();   // Keyboardを閉じる

        NavOptions.Builder builder = new NavOptions.Builder();
        builder.setEnterAnim(R.anim.slide_in_right)
                .setExitAnim(R.anim.slide_out_left)
                .setPopEnterAnim(R.anim.slide_in_left)
                .setPopExitAnim(R.anim.slide_out_right)
                .setPopUpTo(id, true);// 指定した画面までBackStackから除去する
        NavOptions options = builder.build();

        Navigation.findNavController(view1).navigate(resId, options);
    }

    /**
     * NavGraphで特定の画面に戻る（BackStackから復帰）
     */
    protected void returnToDestination(int destinationId) {
        dismissProgressDialog();   // ProgressDialogを閉じる

        View view1 = getView();
        if (view1 == null) {
            Logger.logInfo(logTag, "returnDestination failed. getView() is null.");
            return;
        }

        NavController navController = Navigation.findNavController(view1);
        // inclusive = false keeps destinationId on the stack and makes it the top screen.
        boolean isPopBackStackSuccessful = navController.popBackStack(destinationId, false);
        if (!isPopBackStackSuccessful) {
            // BackStackに存在しない場合は、NavGraphの開始画面に設定する
            NavGraph graph = navController.getNavInflater().inflate(R.navigation.nav_graph_mobile_cert);
            graph.setStartDestination(destinationId);
            navController.setGraph(graph);
        }
    }

    /**
     * キーボードを閉じる
     */
    protected void closeKeyboard() {
        Logger.logDebug(logTag, "start closeKeyBoard()");

        Activity activity = getActivity();
        if (activity != null) {
            // The window token comes from the focused view; with nothing focused, no call to hide
            // the keyboard is made.
            View view = activity.getCurrentFocus();
            if (view != null) {
                try {
                    InputMethodManager imm = (InputMethodManager) (getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                } catch (Exception e) {
                    Logger.logInfo(logTag, e.toString());
                }
            }
        }
    }


    /**
     * Returned to Setting for Mobile Cert
     */
    protected void returnToSettingForMobileCert() {
        Logger.logDebug(logTag, "Return　MJPKI-S-A15　SettingForMobileCertFragment");

        // Reuses returnToDestination, so the settings screen is recreated as the graph's start
        // when it is no longer on the back stack.
        int destinationId = R.id.settingForMobileCertFragment;
        returnToDestination(destinationId);
    }

    protected TextView findTitleView() {
        if (getActivity() == null) {
            return null;
        }
        // Looks in the activity layout, not the fragment's view. The result is null when the
        // fragment is detached or the layout has no header_title_text.
        return (TextView) getActivity().findViewById(R.id.header_title_text);
    }

    private ImageView findHeaderImageView() {
        if (getActivity() == null) {
            return null;
        }
        return (ImageView) getActivity().findViewById(R.id.header_image_view);
    }

    /**
     * PlayStoreを開く
     */
    protected boolean openPlayStore() {
        dismissProgressDialog();
    	Logger.logDebug(logTag, "open play store");

    	try {
    		Activity activity = requireActivity();
    		Intent intent = new Intent(Intent.ACTION_VIEW);
    		intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
    		activity.startActivity(intent);
            return true;
        } catch (Exception ex) {
            Logger.logError(logTag, "exception:", ex);
            return false;
        }
    }

    /**
     * アプリを再起動してマイページへ移動する
     */
    protected void goToMyPage() {
        dismissProgressDialog();
        Logger.logDebug(logTag, "go to myPage via restarting App.");

        try {
            Activity activity = requireActivity();
            Intent intent = new Intent(activity, EventControlActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);

            // The app state is marked as foreground only after the restart intent has been sent; a
            // failure in either step is logged.
            ApplicationState appState = (ApplicationState) ApplicationState.getAppContext();
            appState.markForeground();

        } catch (Exception ex) {
            Logger.logError(logTag, "exception:", ex);
        }
    }

    protected void launchChatbot(int errorReasonResId) {
        Logger.logDebug(logTag, "launch chatbot");

        try {
            // A detached fragment makes requireActivity() throw; the exception is logged and no
            // chatbot is shown.
            SimpleDialogFragment.openChatbot(requireActivity(), errorReasonResId);
        } catch (Exception e) {
            Logger.logError(logTag, "exception:", e);
        }
    }


    /**
     * Android 13以上で通知権限がなければ、通知権限を要求する
     */
    protected void requestPostNotificationPermission(){
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older releases return at
        // once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return;
        boolean hasPermission = PermissionUtils.hasPermissions(getActivity(), android.Manifest.permission.POST_NOTIFICATIONS);
        Logger.logDebug(JpkiBaseFragment.logTag, "requestPermissionPostNotifications hasPermission = " + hasPermission);
        if(!hasPermission){
            Logger.logDebug(JpkiBaseFragment.logTag, "requestPermissionPostNotifications requestPermissions for POST_NOTIFICATIONS");

            // The user's answer comes back to this fragment's onRequestPermissionsResult with
            // request code 10001.
            requestPermissions(
                    new String[] {android.Manifest.permission.POST_NOTIFICATIONS},
                    10001
            );
        }
    }

    protected void resumeInAppUpdate2(){
        Logger.logDebug(logTag, "start resumeInAppUpdate()");

        final Context context = getContext();
        final FragmentActivity activity = getActivity();
        if (context != null && activity != null) {
            // Runs only while the fragment is attached, because the helper needs both a context
            // and the activity.
            InAppUpdateHelper.checkForResumeUpdate(context, activity);
        }
    }
    protected void executeInAppUpdate2()
    {
        Logger.logDebug(logTag, "start executeInAppUpdate()");

        final Context context = getContext();
        final FragmentActivity activity = getActivity();
        if (context != null && activity != null) {
            // The same attachment check applies as in resumeInAppUpdate2; it is called from the
            // UPDATE_APP action outside cooperation flows.
            InAppUpdateHelper.checkForUpdate(context, activity);
        }
    }
}
