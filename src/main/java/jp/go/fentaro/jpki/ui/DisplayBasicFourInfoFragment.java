/*
 * Shows four basic information values taken from the view model's BasicInfoEntity, with the
 * birthday formatted by JapaneseEraDateUtils and converted to full-width digits. The entity's
 * acquisition destination picks which of two bullet texts is visible. The screen flow type picks
 * what the ok button does. In the app-cooperation flow it hands the entity and the request nonce
 * straight to the base class. In the browser flow it asks the view model for a response, which
 * comes back through browserCooperationResponse. That response's URL then goes to the base class.
 */
package jp.go.fentaro.jpki.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.binding.TextViewsBinding;

import app.common.Logger;
import app.nav.DisplayBasicFourInfoFragmentArgs;
import app.util3.JapaneseEraDateUtils;
import viewmodel.DisplayBasicFourInfoViewModel;

import jp.go.fentaro.jpki.model.BasicInfoEntity;
import jp.go.fentaro.jpki.model.ExternalInterfaceResponse;
import jp.go.fentaro.jpki.ui.base.CooperationFragment;
import jp.go.fentaro.jpki.ui.base.EventObserver;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;
import jp.go.fentaro.mpa.R;

public class DisplayBasicFourInfoFragment extends CooperationFragment {
    @SuppressWarnings("all")
    private static final String TAG4 = DisplayBasicFourInfoFragment.class.getSimpleName();
    /**
     * Assigned in onCreateView, which runs before onViewCreated uses it.
     */
    private TextViewsBinding binding;
    private DisplayBasicFourInfoViewModel viewModel;

    public DisplayBasicFourInfoFragment() {
        super(R.string.screen_display_basic_four_info);
    }

    /**
     * Receives each browserCooperationResponse event once, through EventObserver, and passes only
     * its URL on.
     */
    private void showBrowserCooperation(@NonNull ExternalInterfaceResponse res) {
        Logger.logDebug(TAG4, "show browser cooperation web app: interfaceId = MPA-II-A04");
        onBrowserCooperationResult(res.getUrl());
    }

    private void onActionClick(@NonNull View v) {
        logEvent(binding.okButton.getText());
        // Flow types other than the two M08_01 cases leave the click with no action.
        switch (getScreenFlowType()) {
            case M08_01_APP_COOPERATION_GET_BASIC_FOUR_INFO:
                onBasicInfoResult(viewModel.getBasicInfo(), viewModel.getRequestParameter().getNonce());
                break;
            case M08_01_BROWSER_COOPERATION_GET_BASIC_FOUR_INFO:
                // The result is not returned here; it arrives later through the
                // browserCooperationResponse observer.
                viewModel.requestBrowserCooperation();
                break;
            default:
                break;
        }
    }

    @NonNull
    private String toFullWidthDigits(@NonNull String in) {
        StringBuffer buff = new StringBuffer(in);
        for (int i = 0; i < in.length(); i++) {
            char ch = in.charAt(i);
            if (ch >= 0x0030 && ch <= 0x0039) {
                ch += 0xFF10 - 0x0030;
                buff.setCharAt(i, ch);
            }
        }
        return buff.toString();
    }

    private void showBasicInfo(@NonNull String kanaName,
                               @NonNull String name,
                               @NonNull String birthday, String gender) {
        binding.labelText.setText(kanaName);
        binding.titleText.setText(name);
        // The era-formatted date is converted to full width before display; its other characters
        // are not changed.
        final String fwBirthday = toFullWidthDigits(JapaneseEraDateUtils.formatDate(birthday));

        binding.subtitleText.setText(fwBirthday);
        binding.valueText.setText(gender);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // get dependency
        viewModel = new ViewModelProvider(this).get(DisplayBasicFourInfoViewModel.class);
        setPageListener(viewModel);
        // The external interface parameter has to be set before any later view model call that
        // needs it, such as getRequestParameter on the app-cooperation click.
        DisplayBasicFourInfoFragmentArgs args = DisplayBasicFourInfoFragmentArgs.fromBundle(getArguments());
        viewModel.setExternalInterfaceParameter(args.getExternalInterfaceParameter());

        // observe viewModel
        viewModel.status
                .observe(getViewLifecycleOwner(), new EventObserver<>(this::handleViewModelStatus));

        viewModel.browserCooperationResponse
                .observe(getViewLifecycleOwner(), new EventObserver<>(this::showBrowserCooperation));

        new SafeClickListener().setClickListener(binding.okButton, this::onActionClick);

        // When no entity exists, the texts keep their layout defaults and no bullet is chosen.
        BasicInfoEntity info = viewModel.getBasicInfo();
        if (info != null) {
            showBasicInfo(
                    info.getName(),
                    info.getAddress(),
                    info.getBirthday(),
                    info.getGenderString());
        }

        if (info == null) {
            return;
        }
        // Smartphone destinations show the second bullet and card destinations show the first.
        // NONE only logs, and any other value leaves both bullets as laid out.
        switch (info.getBasicInfoAcquisitionDestination()) {

            case APP_COOPERATION_SMART_PHONE:
            case BROWSER_COOPERATION_SMART_PHONE:
                binding.secondBulletText.setVisibility(View.VISIBLE);
                binding.firstBulletText.setVisibility(View.GONE);
                break;

            case APP_COOPERATION_CARD:
            case BROWSER_COOPERATION_CARD:
                binding.secondBulletText.setVisibility(View.GONE);
                binding.firstBulletText.setVisibility(View.VISIBLE);
                break;

            case NONE:
                Logger.logInfo(TAG4, "unknown BasicInfoAcquisitionDestinationType.");
                break;

            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment framework adds the root view itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.jpki_fragment_display_basic_four_info, container, false);
        return binding.getRoot();
    }
}
