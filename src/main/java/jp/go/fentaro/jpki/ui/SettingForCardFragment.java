/*
 * Runs the card settings screen. Five buttons and the notice area are wired to actions inherited
 * from the base class, and one information item is shown in the toolbar area. On each resume a new
 * InformationRepository is created and refreshed. Its item callback is posted to the main thread,
 * which stores the item in selectedItem and binds it into the toolbar view. Tapping the toolbar
 * text opens the URL of the item currently stored there, choosing the English URL by the
 * repository's language, and logs the tapped text. The header text is set in onViewCreated and
 * cleared again in onDestroyView.
 */
package jp.go.fentaro.jpki.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.binding.MultiPanelScreenBinding;
import app.util.ChromeLauncher;
import app.information.InformationRepository;
import viewmodel.SettingForCardViewModel;

import java.util.Locale;

import jp.go.fentaro.jpki.ui.base.EventObserver;
import jp.go.fentaro.jpki.ui.base.JpkiSettingsBaseFragment;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.model.information.InformationListItem;

public class SettingForCardFragment extends JpkiSettingsBaseFragment {
    private static final String TAG = SettingForCardFragment.class.getSimpleName();

    private SettingForCardViewModel viewModel;
    private MultiPanelScreenBinding binding;

    private InformationListItem selectedItem;
    /**
     * Main-thread handler for repository callbacks, so displayItem touches views and selectedItem
     * on the main thread whatever thread the callback arrives on.
     */
    private final Handler mainHandler2 = new Handler(Looper.getMainLooper());

    public SettingForCardFragment() {
        super(R.string.page_Issuance_Card_Title);
    }

    private void displayItem(InformationListItem item, Context context) {
        // Stored before binding so a later link tap opens the item now on screen; it stays null
        // until the first callback arrives.
        selectedItem = item;

        InformationRepository.bindInformationView(item, binding.toolbarBinding.rootCl, context);
    }

    private void postDisplayItem(Context context, InformationListItem item) {
        mainHandler2.post(() -> {
            displayItem(item, context);
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        setHeaderText("");
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs before the null-context check, so the notice text is refreshed on every resume
        // even when no context is available.
        setNotificationStatusText(binding.noticeText);

        Context context = getContext();
        if (context == null) {
            return;
        }

        // Each resume builds a fresh repository; the context captured here is the one later passed
        // through postDisplayItem to displayItem.
        InformationRepository repository = new InformationRepository(context, item -> postDisplayItem(context, item));
        repository.refresh(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.jpki_fragment_setting_for_card, container, false);

        // Button names and handlers do not line up by number: thirdButton triggers the password
        // action, firstButton help, rightButton version, secondButton licence, and the notice
        // layout opens app settings.
        new SafeClickListener().setClickListener(binding.thirdButton, this::onFirstButtonClicked);
        new SafeClickListener().setClickListener(binding.noticeLayout, this::onSecondButtonClicked);
        new SafeClickListener().setClickListener(binding.firstButton, this::onThirdButtonClicked);
        new SafeClickListener().setClickListener(binding.rightButton, this::onFourthButtonClicked);
        new SafeClickListener().setClickListener(binding.secondButton, this::onFifthButtonClicked);

        setupLinkClickListener();

        return binding.getRoot();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        viewModel = new ViewModelProvider(this).get(SettingForCardViewModel.class);

        setPageListener(viewModel);

        viewModel.status.observe(getViewLifecycleOwner(), new EventObserver<>(this::handleViewModelStatus));

        setHeaderText(getString(R.string.page_Header_Settings_1));

        setVersionText(binding.extraTitleText);


        // The information layout is looked up by id inside mainLayout rather than read from a
        // binding field.
        LinearLayout lin_information = binding.mainLayout.findViewById(R.id.layout_information);
        setupOptionLayout(lin_information);

    }

    private void onFirstButtonClicked(View view) {
        onSelectPasswordButtonClicked(binding.thirdButton);
    }

    private void onSecondButtonClicked(View view) {
        openAppSettings(binding.noticeSubText.getText());
    }

    private void onThirdButtonClicked(View view) {
        onHelpButtonClicked(binding.firstButton);
    }

    private void onFourthButtonClicked(View view) {
        onVersionButtonClicked(binding.rightButton);
    }

    private void onFifthButtonClicked(View view) {
        onLicenceButtonClicked(binding.secondButton);
    }

    private void setupLinkClickListener() {
        TextView tv = binding.toolbarBinding.contentTv;
        tv.setOnClickListener(v -> onLinkClicked(tv, v));
    }

    private void onLinkClicked(TextView tv, View v) {
        // Until the repository has delivered an item, link taps do nothing and nothing is logged.
        if (selectedItem == null) {
            return;
        }

        openInformationUrl(selectedItem);
        logEventText(tv.getText().toString());
    }

    private void openInformationUrl(InformationListItem item) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // Example: if getLanguage returns "en", which equals Locale.ENGLISH.getLanguage(),
        // getUrlEn() is used; any other value, null included, falls back to getUrl().
        boolean isEnglish = Locale.ENGLISH.getLanguage().equals(InformationRepository.getLanguage(context));

        String url = isEnglish ? item.getUrlEn() : item.getUrl();

        ChromeLauncher.openChrome(url, getActivity(), R.string.dialog_title_browser_open_error, R.string.dialog_msg_information_open_error, true);
    }
}
