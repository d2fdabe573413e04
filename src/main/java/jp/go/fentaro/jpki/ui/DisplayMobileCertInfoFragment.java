/*
 * Shows a decoded certificate in two tabs, basic and detail, by swapping child fragments into one
 * frame, and offers actions that depend on who owns the certificate. onViewCreated copies the
 * navigation arguments into a CertificateViewModel, starts decoding the hex certificate data,
 * builds the buttons in a disabled state and observes the view model's status. When showSuccess
 * receives the decode tag, the buttons are enabled and the current tab is drawn. The selected tab
 * is held in the view model's cert-check flag, which isDetailShown reads and setDetailShown
 * writes. The validate button asks the view model to validate, and success for that tag navigates
 * on, with the target chosen from the second serial number.
 */
package jp.go.fentaro.jpki.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.binding.JpkiFragmentDisplayMobileCertInfoBinding;
import app.cert.CertListFragment;
import app.cert.CertSummaryListFragment;
import app.common.HexUtil;
import app.common.Logger;
import app.nav.DisplayMobileCertInfoFragmentArgs;
import app.nav.GuidanceNavigationActions;
import app.viewmodel.CertificateViewModel;

import jp.go.fentaro.jpki.R;
import jp.go.fentaro.jpki.constants.CertOwnerType;
import jp.go.fentaro.jpki.constants.ConfirmationCertType;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.ui.base.EventObserver;
import jp.go.fentaro.jpki.ui.base.JpkiBaseFragment;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;

/**
 * 証明書を表示するフラグメントを表している。
 */
public class DisplayMobileCertInfoFragment extends JpkiBaseFragment {

    /** ログフィルタリング用のタグ */
    private static final String TAG = DisplayMobileCertInfoFragment.class.getSimpleName();

    /** 証明書の基本情報を表示するフラグメント */
    @NonNull
    private final CertListFragment basicInfoFragment = CertListFragment.newInstance();

    /** 証明書の詳細情報を表示するフラグメント */
    @NonNull
    private final CertSummaryListFragment detailInfoFragment = CertSummaryListFragment.newInstance();

    /** この画面のデータバインド用（レイアウトXMLの変数へのアクセス用）オブジェクトを保持する */
    private JpkiFragmentDisplayMobileCertInfoBinding binding;

    /** 証明書確認/有効化用ViewModelを保持する */
    private CertificateViewModel viewModel;

    /**
     * コンストラクタ
     */
    public DisplayMobileCertInfoFragment() {
        super(R.string.mjpki_page_display_mobile_cert_info);
    }

    /**
     * 証明書の基本情報を表示するタブに切り替える。
     * 証明書の詳細情報のタブが表示されている場合のみ、切り替える。
     *
     * @param force 強制的に基本情報を表示するフラグ
     */
    private void showBasicInfoTab(final boolean force) {

        // The flag and force decide together: a click on the basic tab when the flag already says
        // basic only logs. Force redraws the tab regardless, which onDecodeCertDone needs for the
        // first display.
        boolean detailShown = isDetailShown();
        if (force || detailShown) {
            final JpkiFragmentDisplayMobileCertInfoBinding binding = getBinding();
            final Context context = requireContext();

            // Both buttons swap their selected and unselected drawables and text colours, so the
            // look of the tabs matches the fragment placed in the frame.
            binding.basicInfoButton.setBackgroundResource(R.drawable.cert_info_tab_selected);
            binding.basicInfoButton.setTextColor(ContextCompat.getColor(context, R.color.cert_info_tab_selected_text));
            binding.detailInfoButton.setBackgroundResource(R.drawable.cert_info_tab_unselected);
            binding.detailInfoButton.setTextColor(ContextCompat.getColor(context, R.color.cert_info_tab_unselected_text));
            showTabFragment(basicInfoFragment);

            /* 詳細情報表示フラグ */
            setDetailShown(false);
        } else {
            Logger.logVerbose(TAG, "showBasicInfoTab() is called at isDetailShown = false");
        }
    }

    /**
     * Logs the button text as an event, then switches without force, so a repeated click on a
     * detail tab that is already shown adds only a log line.
     */
    private void onDetailTabButtonClick(final Button button) {
        logEvent(button.getText());

        showDetailInfoTab(false);
    }

    private void showDetailInfoTab(final boolean force) {
        boolean detailShown = isDetailShown();
        // Mirrors showBasicInfoTab: it proceeds when forced or when the basic tab is current, and
        // afterwards records true in the view model flag.
        if (force || !detailShown) {
            final JpkiFragmentDisplayMobileCertInfoBinding binding = getBinding();
            final Context context = requireContext();

            binding.basicInfoButton.setBackgroundResource(R.drawable.cert_info_tab_unselected);
            binding.basicInfoButton.setTextColor(ContextCompat.getColor(context, R.color.cert_info_tab_unselected_text));
            binding.detailInfoButton.setBackgroundResource(R.drawable.cert_info_tab_selected);
            binding.detailInfoButton.setTextColor(ContextCompat.getColor(context, R.color.cert_info_tab_selected_text));
            showTabFragment(detailInfoFragment);

            /* 詳細情報表示フラグ */
            setDetailShown(true);
        } else {
            Logger.logVerbose(TAG, "showDetailInfoTab() is called at isDetailShown = true");
        }
    }

    /**
     * Every button is registered on one shared SafeClickListener and disabled here. They are
     * enabled only in onDecodeCertDone, so nothing can be tapped before the certificate is
     * decoded. The owner type must already be in the view model, as onViewCreated ensures.
     */
    private void setUpButtons() {
        final JpkiFragmentDisplayMobileCertInfoBinding binding = getBinding();

        /* クリックリスナ */
        SafeClickListener oneClickListener = new SafeClickListener();

        /* 証明書の基本情報切り替えボタンの設定 */
        oneClickListener.setClickListener(binding.basicInfoButton, v -> onBasicTabClicked(binding, v));
        binding.basicInfoButton.setEnabled(false);

        /* 証明書の詳細情報切り替えボタンの設定 */
        oneClickListener.setClickListener(binding.detailInfoButton, v -> onDetailTabClicked(binding, v));
        binding.detailInfoButton.setEnabled(false);

        CertOwnerType ownerType = getViewModel().getOwnerType();
        // MINE shows the validate and next buttons, PUBLISHER shows only a message, and any other
        // owner type hides both buttons and clears the message.
        switch (ownerType) {
            case MINE:
                setUpOwnCertButtons(oneClickListener);
                break;

            case PUBLISHER:
                setUpPublisherButtons();
                break;

            default:
                hideOwnerButtons();
                break;
        }

        /* 閉じるボタンの設定 */
        oneClickListener.setClickListener(binding.closeButton, v -> onCloseClicked(binding, v));
        binding.closeButton.setEnabled(false);
    }

    /**
     * The clicked view is ignored and the button is taken from the binding, so the logged text is
     * always that tab's label.
     */
    private void onBasicTabClicked(@NonNull final JpkiFragmentDisplayMobileCertInfoBinding binding, @NonNull final View v) {
        onBasicTabButtonClick(binding.basicInfoButton);
    }

    @SuppressWarnings("SameReturnValue")
    private void onDetailTabClicked(@NonNull final JpkiFragmentDisplayMobileCertInfoBinding binding, @NonNull final View v) {
        onDetailTabButtonClick(binding.detailInfoButton);
    }

    @SuppressWarnings("SameReturnValue")
    private void onCloseClicked(@NonNull final JpkiFragmentDisplayMobileCertInfoBinding binding, @NonNull final View v) {
        onCloseButtonClick(binding.closeButton);
    }

    /**
     * The message id comes from the certificate type, where 0 means the type is unhandled. In that
     * case the text is cleared instead of passing 0 to setText.
     */
    private void setUpOwnCertButtons(@NonNull SafeClickListener oneClickListener) {
        final JpkiFragmentDisplayMobileCertInfoBinding binding = getBinding();

        int msgId = getMineMessageResId();
        if (msgId != 0) {
            binding.messageText.setText(msgId);
        } else {
            binding.messageText.setText("");
        }

        /* 有効化ボタンの設定 */
        binding.validateButton.setVisibility(View.VISIBLE);
        oneClickListener.setClickListener(binding.validateButton, v -> onDetailsButtonClicked(binding, v));
        binding.validateButton.setEnabled(false);

        /* 次へボタンの設定 */
        binding.nextButton.setVisibility(View.VISIBLE);
        oneClickListener.setClickListener(binding.nextButton, v -> onNextButtonClicked(binding, v));
        binding.nextButton.setEnabled(false);
    }

    @SuppressWarnings("SameReturnValue")
    private void onDetailsButtonClicked(@NonNull final JpkiFragmentDisplayMobileCertInfoBinding binding, @NonNull final View v) {
        onPrimaryButtonClick(binding.validateButton);
    }

    @SuppressWarnings("SameReturnValue")
    private void onNextButtonClicked(@NonNull final JpkiFragmentDisplayMobileCertInfoBinding binding, @NonNull final View v) {
        onSecondaryButtonClick(binding.nextButton);
    }

    /**
     * Buttons set to GONE here also stay disabled after decoding, because onDecodeCertDone enables
     * validate and next only when they are VISIBLE.
     */
    private void hideOwnerButtons() {
        final JpkiFragmentDisplayMobileCertInfoBinding binding = getBinding();

        binding.messageText.setText("");

        /* 有効化ボタンの設定 */
        binding.validateButton.setVisibility(View.GONE);

        /* 次へボタンの設定 */
        binding.nextButton.setVisibility(View.GONE);
    }

    /**
     * The publisher view keeps the type-specific message but removes both action buttons from the
     * layout.
     */
    private void setUpPublisherButtons() {
        final JpkiFragmentDisplayMobileCertInfoBinding binding = getBinding();

        int msgId = getPublisherMessageResId();
        if (msgId != 0) {
            binding.messageText.setText(msgId);
        } else {
            binding.messageText.setText("");
        }

        /* 有効化ボタンの設定 */
        binding.validateButton.setVisibility(View.GONE);

        /* 次へボタンの設定 */
        binding.nextButton.setVisibility(View.GONE);
    }

    /**
     * SIGNATURE and USER_CERTIFICATION map to their own-certificate message strings. Any other
     * value is logged and returns 0, which callers treat as no message.
     */
    private int getMineMessageResId() {

        ConfirmationCertType confirmationCertType = getViewModel().getConfirmationCertType();
        switch (confirmationCertType) {
            case SIGNATURE:
                return R.string.display_cert_info_message_mine_signature;

            case USER_CERTIFICATION:
                return R.string.display_cert_info_message_mine_user;

            default:
                Logger.logInfo(TAG, "Cannot handle ConfirmationCertType = \"" + confirmationCertType.name() + "\"");
                return 0;
        }
    }

    private int getPublisherMessageResId() {

        ConfirmationCertType confirmationCertType = getViewModel().getConfirmationCertType();
        switch (confirmationCertType) {
            case SIGNATURE:
                return R.string.display_cert_info_message_publisher_signature;

            case USER_CERTIFICATION:
                return R.string.display_cert_info_message_publisher_user;

            default:
                Logger.logInfo(TAG, "Cannot handle ConfirmationCertType = \"" + confirmationCertType.name() + "\"");
                return 0;
        }
    }

    /**
     * After a successful validation, a second serial number equal to "0000" leads to the signature
     * flow. Anything else, including null because the literal is the receiver of equals, leads to
     * the biometrics flow.
     */
    private androidx.navigation.NavDirections getValidatedNavAction() {
        // 「0000」かどうかで遷移先を切り替える
        if ("0000".equals(getViewModel().getSerialNumber2())) {
            return GuidanceNavigationActions.toSignatureFlow();
        }
        else {
            return GuidanceNavigationActions.toBiometricsFlow();
        }
    }

    @Nullable
    private androidx.navigation.NavDirections getNavActionForCertType() {
        ConfirmationCertType confirmationCertType = getViewModel().getConfirmationCertType();
        switch (confirmationCertType) {
            case SIGNATURE:
                return GuidanceNavigationActions.toCertDisplay();

            case USER_CERTIFICATION:
                return GuidanceNavigationActions.toPasswordSetting();

            default:
                Logger.logInfo(TAG, "Cannot handle ConfirmationCertType = \"" + confirmationCertType.name() + "\"");
                return null;
        }
    }

    private CertificateViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Reached through showSuccess with the decode tag. It enables the tab and close buttons, and
     * validate and next only if visible. It then redraws the current tab with force, so the frame
     * gets its first child fragment even though the flag already matches that tab.
     */
    private void onDecodeCertDone() {
        final JpkiFragmentDisplayMobileCertInfoBinding binding = getBinding();

        binding.basicInfoButton.setEnabled(true);
        binding.detailInfoButton.setEnabled(true);
        if (binding.validateButton.getVisibility() == View.VISIBLE) {
            binding.validateButton.setEnabled(true);
        }
        if (binding.nextButton.getVisibility() == View.VISIBLE) {
            binding.nextButton.setEnabled(true);
        }
        binding.closeButton.setEnabled(true);

        if (isDetailShown()) {
            showDetailInfoTab(true);
        } else {
            showBasicInfoTab(true);
        }
    }

    /**
     * タブに対応するフラグメントを表示する。
     *
     * @param fragment 表示用フラグメント
     */
    private void showTabFragment(@NonNull final Fragment fragment) {
        // Starts a fragment transaction on the child fragment manager, replaces the content frame
        // with the tab fragment, and commits it.
        final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Using replace keeps a single tab fragment in the frame. Both tab fragment instances are
        // created once with this fragment and reused on every switch.
        transaction.replace(R.id.jfph_content_frame, fragment);
        transaction.commit();
    }

    /**
     * Navigation after validation happens here, not in onPrimaryButtonClick, which only starts
     * validateCert.
     */
    private void onValidateCertDone() {
        navigateTo(getValidatedNavAction());
    }

    private void setViewModel(final CertificateViewModel viewModel) {
        this.viewModel = viewModel;
    }

    private void onBasicTabButtonClick(final Button button) {
        logEvent(button.getText());

        showBasicInfoTab(false);
    }

    @SuppressWarnings("SameReturnValue")
    private void onCloseButtonClick(final Button button) {
        logEvent(button.getText());

        returnToSettingForMobileCert();
    }

    @SuppressWarnings("SameReturnValue")
    private void onPrimaryButtonClick(final Button button) {
        logEvent(button.getText());

        // This only starts validation; the screen moves on later, in onValidateCertDone.
        getViewModel().validateCert();
    }

    @SuppressWarnings("SameReturnValue")
    private void onSecondaryButtonClick(final Button button) {
        logEvent(button.getText());

        androidx.navigation.NavDirections action = getNavActionForCertType();
        // A null action, meaning an unhandled certificate type, leaves the user on this screen.
        if (action != null) {
            navigateTo(action);
        }
    }

    /**
     * 初期化。
     *
     * @param savedInstanceState フラグメントが再構築された場合にフレームワークから与えられる
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // ViewModelProvider(this) scopes the view model to this fragment. It must be stored before
        // setUpButtons, isDetailShown or any handler runs, because all of them read it through
        // getViewModel.
        CertificateViewModel certificateViewModel = new androidx.lifecycle.ViewModelProvider(this).get(CertificateViewModel.class);
        setPageListener(certificateViewModel);
        setViewModel(certificateViewModel);

        // Owner and certificate types are copied into the view model before setUpButtons reads
        // them. The certificate arrives as a hex string and is turned into bytes for decodeCert.
        DisplayMobileCertInfoFragmentArgs args = DisplayMobileCertInfoFragmentArgs.fromBundle(getArguments());
        certificateViewModel.setOwnerType(args.getOwnerType());
        certificateViewModel.setConfirmationCertType(args.getCertType());

        certificateViewModel.decodeCert(HexUtil.fromHexString(args.getCertData()));

        // The buttons are built after decodeCert is called but start disabled, so they wait for
        // the decode success however soon it arrives.
        setUpButtons();

        // 証明書のデコード完了とエラーをhandleViewModelStatusに委譲する
        viewModel.status.observe(getViewLifecycleOwner(), new EventObserver<>(status -> handleViewModelStatus(status)));
    }

    /**
     * Viewの作成。XMLレイアウトのインフレートするとともに、DataBinding初期化を行う。
     *
     * @param savedInstanceState フラグメントが再構築された場合にフレームワークから与えられる
     * @return ビュー
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is created here, before onViewCreated runs, so onViewCreated and the setup methods can use
        // getBinding().
        binding = (JpkiFragmentDisplayMobileCertInfoBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.jpki_fragment_display_mobile_cert_info, container, false);
        return binding.getRoot();
    }

    /**
     * The result is set only from onCreateView onward. Every setup and tab method reads the
     * binding through here.
     */
    public JpkiFragmentDisplayMobileCertInfoBinding getBinding() {
        return binding;
    }

    /**
     * The selected tab lives in the view model's cert-check flag rather than in a field; true
     * means the detail tab.
     */
    public boolean isDetailShown() {
        return getViewModel().isCertCheckEnabled();
    }

    @Override
    protected Boolean handleErrorButtonAction(@NonNull final DialogInterface dialog, final int which, @NonNull final String dialogTag, @NonNull UsecaseErrorResponse errorResponse, @NonNull final UiRequestCode uiRequestCode) {
        return super.handleErrorButtonAction(dialog, which, dialogTag, errorResponse, uiRequestCode);
    }

    @Override
    protected void showSuccess(@NonNull final String tagParam) {
        // Dispatches on the success tag: decode completion enables the screen, validation
        // completion navigates, and any other tag is ignored.
        if ("TAG_DECODE_CERT".equals(tagParam)) {
            onDecodeCertDone();
        } else if ("TAG_VALIDATE_CERT".equals(tagParam)) {
            onValidateCertDone();
        }
    }

    /**
     * Each tab switch calls this after drawing, so the flag always names the tab currently in the
     * frame.
     */
    public void setDetailShown(boolean detailShown) {
        getViewModel().setCertCheckEnabled(detailShown);
    }
}
