/*
 * Shows the card-reading-finished screen, which has one action button and a header close button.
 * The action button picks the next navigation target by screen flow type. In the register-issue
 * flow the issue target passed as a navigation argument decides; otherwise the first issue target
 * stored in the preferences auth tokens decides. The header close button and the back key both
 * call showStopProcessDialog. Dismissing a dialog whose title is the confirm-dialog title returns
 * to the mobile cert settings screen.
 */
package jp.go.fentaro.jpki.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import app.binding.SecondaryGuideFragmentBinding;
import app.common.Logger;
import app.nav.FinishReadCardFragmentArgs;
import app.nav.NavActionPair;
import app.viewmodel.StubViewModel;

import jp.go.fentaro.jpki.constants.IssueTargetType;
import jp.go.fentaro.jpki.constants.MjpkiScreenFlowType;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.ui.base.JpkiBaseFragment;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;
import jp.go.fentaro.mpa.R;

/**
 * カード読み取り完了画面フラグメント
 */
public class FinishReadCardFragment extends JpkiBaseFragment {

    /** ログフィルタ用タグ */
    private static final String TAG = FinishReadCardFragment.class.getSimpleName();

    /** この画面のViewModel */
    private StubViewModel viewModel;

    /** この画面のデータバインド用（レイアウトXMLの変数へのアクセス用）オブジェクトを保持する */
    private SecondaryGuideFragmentBinding binding;

    /**
     * Read from the navigation arguments in onViewCreated. It is consulted only in the
     * M01_01_B_REGISTER_ISSUE flow.
     */
    private IssueTargetType issueTargetType;

    /**
     * コンストラクタ
     */
    public FinishReadCardFragment() {
        super(R.string.title_finish_read_card);
    }

    /**
     * 初期化。
     *
     * @param savedInstanceState フラグメントが再構築された場合にフレームワークから与えられる
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel = new ViewModelProvider(this).get(StubViewModel.class);
        setPageListener(viewModel);

        // The header close button and the back key share onCloseRequested, so both ask for
        // confirmation before leaving.
        setHeaderClickListener(v -> onCloseClicked(v));

        // The target type is read once here and kept for onNextClicked.
        issueTargetType = FinishReadCardFragmentArgs.fromBundle(getArguments()).getTargetType();

        SafeClickListener oneClickListener = new SafeClickListener();
        // binding must already be set by onCreateView before this runs.
        oneClickListener.setClickListener(binding.actionBtn, v -> onNextClicked(v));
    }

    /**
     * Viewの作成。XMLレイアウトのインフレートするとともに、DataBinding初期化を行う。
     *
     * @param savedInstanceState フラグメントが再構築された場合にフレームワークから与えられる
     * @return ビュー
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        binding = (SecondaryGuideFragmentBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.jpki_fragment_finish_read_card, container, false);
        return binding.getRoot();
    }

    /**
     * ヘッダの閉じるボタンが押されたときの処理。中止して良いかの確認を求める。
     */
    private void onCloseRequested() {
        showStopProcessDialog();
    }

    /**
     * 後続処理を行う。
     */
    @SuppressWarnings("SameReturnValue")
    private void onNextClicked(@NonNull final View v) {
        logEvent(binding.actionBtn.getText());

        androidx.navigation.NavDirections navDirections;
        // In the register-issue flow, SIGNATURE_CERTIFICATE opens the first target and any other
        // value, null included, opens the second.
        if (MjpkiScreenFlowType.M01_01_B_REGISTER_ISSUE.equals(getScreenFlowType())) {
            if (IssueTargetType.SIGNATURE_CERTIFICATE.equals(issueTargetType)) {
                navDirections = NavActionPair.openFirst();
            } else {
                navDirections = NavActionPair.openSecond();
            }
        } else {
            // Outside that flow, SIGNATURE_CERTIFICATE and BOTH go to the first target and
            // USER_CERTIFICATE to the second. Any other value logs and returns before navigateTo,
            // leaving the screen unchanged.
            switch (PreferencesRepositoryImpl.getInstance().getAuthTokens().getFirstIssueTargetType()) {
                case SIGNATURE_CERTIFICATE:
                case BOTH:
                    navDirections = NavActionPair.openFirst();
                    break;

                case USER_CERTIFICATE:
                    navDirections = NavActionPair.openSecond();
                    break;

                default:
                    Logger.logInfo(TAG, "--- Unknown IssueTargetType ---");
                    return;
            }
        }
        navigateTo(navDirections);
    }

    private void onCloseClicked(@NonNull final View v) {
        onCloseRequested();
    }

    /**
     * バックキーが押されたときの処理。ヘッダの閉じるボタン押下時の処理と同じ処理を行う。
     */
    @Override
    protected boolean handleBackPress() {
        /** ヘッダの閉じるボタンが押されたときの処理をコールし、結果trueを返す */
        onCloseRequested();
        return true;
    }

    /**
     * ダイアログを閉じた後の処理。対象のタイトルを持つダイアログであれば設定画面に戻る。
     */
    @Override
    protected void onDialogDismissed(@Nullable final androidx.fragment.app.DialogFragment dialogFragment) {
        // The null checks cover dialogs without arguments. A missing title key gives 0 from
        // getInt, which falls to default and does nothing.
        if (dialogFragment != null) {

            /** ID判断のためダイアログからBundleを取り出す。 */
            Bundle bundle = dialogFragment.getArguments();
            if (bundle != null) {

                /** ダイアログのタイトルのリソースIDを取得する */
                int dialogId = bundle.getInt("ARG_JPKI_COMMON_DIALOG_FRAGMENT_TITLE_RES_ID");
                switch (dialogId) {
                    // Only the dialog with the confirm-dialog title leads back to the mobile cert
                    // settings; other dismissed dialogs leave this screen in place.
                    case R.string.title_confirm_dialog:
                        returnToSettingForMobileCert();
                        break;

                    default:
                        break;
                }
            }
        }
    }
}
