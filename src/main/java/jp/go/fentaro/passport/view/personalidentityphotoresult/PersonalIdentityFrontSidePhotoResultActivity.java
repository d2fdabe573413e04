/*
 * Shows the saved front-side identity photo and, on Next, launches the back-side shooting screen,
 * then relays that screen's outcome as its own result. Intent extras choose between the plain MRZ
 * flow and the QR flow, which also carries the MRZ strings and QR data forward. Clicks go to the
 * view model, which calls back through the presenter methods here. Close, retry and the Back key
 * end the screen with RESULT_CANCELED, while result codes -1, 2, 4 and 5 from the launched screen
 * are passed through unchanged.
 */
package jp.go.fentaro.passport.view.personalidentityphotoresult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import app.binding.PersonalIdentityFrontSidePhotoResultBinding;

import jp.go.fentaro.passport.R;
import jp.go.fentaro.passport.constants.TransitionType;
import jp.go.fentaro.passport.model.MRZStringsModel;
import jp.go.fentaro.passport.model.qr.QRAPIFlowNeededData;
import jp.go.fentaro.passport.view.personalidentityphotoshoot.PersonalIdentityBackSidePhotoShootActivity;

public class PersonalIdentityFrontSidePhotoResultActivity extends PersonalIdentityFrontSidePhotoResultHiltActivity implements PersonalIdentityFrontSidePhotoResultPresenter {

    private PersonalIdentityFrontSidePhotoResultBinding binding;
    private PersonalIdentityFrontSidePhotoResultViewModel viewModel;

    private TransitionType transitionType;
    private MRZStringsModel mrzStrings;
    private QRAPIFlowNeededData qrData;

    /**
     * Registered in the instance initializer, during construction, because AndroidX accepts result
     * registrations only before the activity is started.
     */
    private final ActivityResultLauncher<Intent> photoShootLauncher;
    {
        photoShootLauncher = registerForActivityResult(new StartActivityForResult(),
                this::handleShootResult);
    }

    private void handleShootResult(ActivityResult result){
        viewModel.handleActivityResult(result);
    }

    // Binding Listeners
    private void onCloseClicked(View view){ finishWithResult(RESULT_CANCELED); }
    /**
     * Next does nothing when the transition type is missing or unknown, since the view model
     * matches only the two scan types.
     */
    private void onNextClicked(View view){ viewModel.navigateForTransition(transitionType); }
    private void onCancelClicked(View view){ finishWithResult(RESULT_CANCELED);}

    /**
     * The extra keys must match readIntentExtras; this intent carries no MRZ strings or QR data,
     * so those fields read back as null.
     */
    public static Intent createMrzIntent(Context context){
        Intent intent = new Intent(context, PersonalIdentityFrontSidePhotoResultActivity.class);
        intent.putExtra("keyExtraTransitionTypeString", TransitionType.MRZ_PASSPORT_SCAN);
        return intent;
    }

    public static Intent createQrIntent(Context context, MRZStringsModel mrzStrings, QRAPIFlowNeededData qrData){
        Intent intent = new Intent(context, PersonalIdentityFrontSidePhotoResultActivity.class);
        intent.putExtra("keyExtraTransitionTypeString", TransitionType.QR_CODE_MRZ_PASSPORT_SCAN);
        intent.putExtra("keyExtraOCRMRZStrings", mrzStrings);
        intent.putExtra("keyQRPassportNeededData",qrData);
        return intent;
    }

    /**
     * The result code is set before finish so the caller receives it, and the transition animation
     * is applied after finishing.
     */
    private void finishWithResult(int resultCode) {
        setResult(resultCode);
        finish();
        applyTransitionAnimation(1);
    }
    private void readIntentExtras(){
        Intent intent = getIntent();
        transitionType = (TransitionType)intent.getSerializableExtra("keyExtraTransitionTypeString");
        mrzStrings = (MRZStringsModel) intent.getSerializableExtra("keyExtraOCRMRZStrings");
        qrData = (QRAPIFlowNeededData) intent.getSerializableExtra("keyQRPassportNeededData");
    }
    /**
     * The retry button is bound to the cancel handler, so it also returns RESULT_CANCELED.
     */
    private void bindClickListeners(){
        binding.headerBinding.titleText.closeButton.setOnClickListener(this::onCloseClicked);
        binding.nextButton.setOnClickListener(this::onNextClicked);
        binding.retryButton.setOnClickListener(this::onCancelClicked);
    }
    /**
     * Obtained through the Hilt-wrapped default factory; attaching this activity lets the view
     * model call the presenter methods below.
     */
    private void setupViewModel(){
        viewModel = new ViewModelProvider(this).get(PersonalIdentityFrontSidePhotoResultViewModel.class);
        binding.setModel(viewModel);
        viewModel.attachView(this);
    }

    /**
     * The QR path forwards the MRZ strings and QR data read from the intent to the back-side
     * shooting screen.
     */
    @Override
    public void onQrPhotoReady() {
        Intent intent = PersonalIdentityBackSidePhotoShootActivity.createQrBackSideIntent(this, mrzStrings, qrData);
        photoShootLauncher.launch(intent);
        applyTransitionAnimation(0);
    }

    @Override
    public void onPhotoReady() {
        Intent intent = PersonalIdentityBackSidePhotoShootActivity.createBackSideIntent(this);
        photoShootLauncher.launch(intent);
        applyTransitionAnimation(0);
    }

    /**
     * These four relay the launched screen's result: for example, a result of 5 reaches
     * handleActivityResult, which calls onRetake, which finishes this screen with 5 too.
     */
    @Override
    public void onRetake() { finishWithResult(5); }

    @Override
    public void onConfirm() { finishWithResult(4); }

    @Override
    public void onClose() { finishWithResult(RESULT_OK); }

    @Override
    public void onBack() { finishWithResult(2); }

    /**
     * Extras are read before the view model is set up, and the photo is loaded last, after the
     * model is bound to the layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_personal_identity_front_side_photo_result);
        binding.setLifecycleOwner(this);

        readIntentExtras();
        bindClickListeners();
        setupViewModel();
        viewModel.loadPhoto(this);
    }

    /**
     * The Back key finishes with RESULT_CANCELED and consumes the event; any other key returns
     * false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                finishWithResult(RESULT_CANCELED);
                return true;
            default:
                return false;
        }
    }
}
