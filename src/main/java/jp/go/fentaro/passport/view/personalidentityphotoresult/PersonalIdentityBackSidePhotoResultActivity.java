/*
 * Displays the stored back-side identity photo. On Next, it opens the bearer photo shoot screen,
 * choosing the MRZ or QR variant from the transition type that the launching intent carried. The
 * shoot screen's result code goes to the view model. The view model calls back onRetry,
 * onCompleted, onCancelled or onDismissed, and each of these finishes this screen with the same
 * code (2, RESULT_OK, 4 or 5), so the result is relayed to this screen's own caller. Close, cancel
 * and the back key finish with RESULT_CANCELED instead.
 */
package jp.go.fentaro.passport.view.personalidentityphotoresult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.binding.PhotoResultBackSideBinding;
import jp.go.fentaro.mpa.R;

import jp.go.fentaro.passport.constants.TransitionType;
import jp.go.fentaro.passport.model.MRZStringsModel;
import jp.go.fentaro.passport.model.qr.QRAPIFlowNeededData;
import jp.go.fentaro.passport.view.personalidentityphotoshoot.PersonalIdentityBearerPhotoShootActivity;

public class PersonalIdentityBackSidePhotoResultActivity extends PersonalIdentityBackSidePhotoResultHiltActivity implements PersonalIdentityBackSidePhotoResultPresenter {

    /**
     * Extra keys written by createMrzIntent and createQrIntent and read back by readIntentExtras.
     * A key changed on one side only would leave the matching field null.
     */
    private static final String NAVIGATION_KEY_TRANSITION_TYPE = "keyExtraTransitionTypeString";
    private static final String NAVIGATION_KEY_MRZ_INFO_BEAN = "keyExtraOCRMRZStrings";
    private static final String NAVIGATION_KEY_QR_LOGIN_DATA = "keyQRPassportNeededData";

    /**
     * Filled from the launching intent in onCreate. The MRZ intent sets only the transition type,
     * so mrzStrings and qrData stay null in that flow.
     */
    private TransitionType transitionType;
    private MRZStringsModel mrzStrings;
    private QRAPIFlowNeededData qrData;

    private PhotoResultBackSideBinding binding;
    private PersonalIdentityBackSidePhotoResultViewModel viewModel;

    /**
     * Registered in a field initializer, so registration happens while the activity is
     * constructed, before it is started, as the Activity Result API requires. Results arrive in
     * handleShootResult.
     */
    private final ActivityResultLauncher<Intent> photoShootLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> this.handleShootResult(result)
            );

    /**
     * Leaves the mapping of result codes to callbacks to the view model. For example, code 2 leads
     * to onRetry and then to finishWithResult(2).
     */
    private void handleShootResult(ActivityResult result) {
        viewModel.handleActivityResult(result);
    }

    private void onCloseClicked(View view) {
        finishWithResult(RESULT_CANCELED);
    }

    /**
     * Nothing happens when transitionType is null or is neither scan type, because
     * navigateForTransition matches only MRZ_PASSPORT_SCAN and QR_CODE_MRZ_PASSPORT_SCAN.
     */
    private void onNextClicked(View view) {
        viewModel.navigateForTransition(transitionType);
    }

    private void onCancelClicked(View view) {
        finishWithResult(RESULT_CANCELED);
    }

    public static Intent createMrzIntent(Context context) {
        Intent intent = new Intent(context, PersonalIdentityBackSidePhotoResultActivity.class);
        intent.putExtra(NAVIGATION_KEY_TRANSITION_TYPE, TransitionType.MRZ_PASSPORT_SCAN);
        return intent;
    }

    public static Intent createQrIntent(Context context, MRZStringsModel mrzInfoBean, QRAPIFlowNeededData qrLoginData) {
        Intent intent = new Intent(context, PersonalIdentityBackSidePhotoResultActivity.class);
        intent.putExtra(NAVIGATION_KEY_TRANSITION_TYPE, TransitionType.QR_CODE_MRZ_PASSPORT_SCAN);
        intent.putExtra(NAVIGATION_KEY_MRZ_INFO_BEAN, mrzInfoBean);
        intent.putExtra(NAVIGATION_KEY_QR_LOGIN_DATA, qrLoginData);
        return intent;
    }

    /**
     * The code is set before finish() so the caller receives it, and the transition animation is
     * applied after finishing.
     */
    private void finishWithResult(int resultCode) {
        setResult(resultCode);
        finish();
        applyTransitionAnimation(1);
    }

    private void readIntentExtras() {
        Intent navigation = getIntent();
        transitionType = (TransitionType) navigation.getSerializableExtra(NAVIGATION_KEY_TRANSITION_TYPE);
        mrzStrings = (MRZStringsModel) navigation.getSerializableExtra(NAVIGATION_KEY_MRZ_INFO_BEAN);
        qrData = (QRAPIFlowNeededData) navigation.getSerializableExtra(NAVIGATION_KEY_QR_LOGIN_DATA);
    }

    private void bindClickListeners() {
        binding.photoSection.closeLayout.closeButton.setOnClickListener(this::onCloseClicked);
        binding.nextButton.setOnClickListener(this::onNextClicked);
        binding.cancelButton.setOnClickListener(this::onCancelClicked);
    }

    private void setupViewModel() {
        viewModel = new ViewModelProvider(this).get(PersonalIdentityBackSidePhotoResultViewModel.class);
        binding.setViewModel(viewModel);
        viewModel.attachView(this);
    }

    /**
     * The binding must exist before the listeners are bound, and the view model before loadPhoto
     * runs. setLifecycleOwner lets the layout follow the bitmap LiveData, and attachView in
     * setupViewModel runs before any callback the view model makes on this activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_personal_identity_back_side_photo_result);
        binding.setLifecycleOwner(this);
        readIntentExtras();
        bindClickListeners();
        setupViewModel();
        viewModel.loadPhoto(this);
    }

    /**
     * Back is consumed and finishes with RESULT_CANCELED. Any other key returns false without
     * reaching the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK)
            return false;

        finishWithResult(RESULT_CANCELED);
        return true;
    }

    /**
     * Forwards the MRZ strings and QR data this screen was started with, whereas navigateToShoot
     * passes none. Either way the result returns through photoShootLauncher.
     */
    @Override
    public void navigateToQrShoot() {
        Intent intent = PersonalIdentityBearerPhotoShootActivity.createQrIntent(this, mrzStrings, qrData);
        photoShootLauncher.launch(intent);
        applyTransitionAnimation(0);
    }

    @Override
    public void navigateToShoot() {
        Intent intent = PersonalIdentityBearerPhotoShootActivity.createIntent(this);
        photoShootLauncher.launch(intent);
        applyTransitionAnimation(0);
    }

    /**
     * Relay callbacks: each one finishes with the code the shoot screen returned. RESULT_OK is -1,
     * which is why the view model matches case -1 for onCompleted.
     */
    @Override
    public void onRetry() {
        finishWithResult(2);
    }

    @Override
    public void onCompleted() {
        finishWithResult(RESULT_OK);
    }

    @Override
    public void onCancelled() {
        finishWithResult(4);
    }

    @Override
    public void onDismissed() {
        finishWithResult(5);
    }
}
