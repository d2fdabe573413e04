/*
 * Shows the stored face photo and closes with a result code for the caller. onCreate sets the
 * data-bound layout and makes the activity the binding's lifecycle owner. It then shrinks the
 * photo view on narrow screens, wires the buttons, obtains FacePhotoResultViewModel through the
 * activity's default factory and asks it to load the face photo. Every exit goes through
 * finishWithResult.
 */
package jp.go.fentaro.passport.view.facephotoresult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.binding.FacePhotoResultBinding;

import jp.go.fentaro.passport.R;

public class FacePhotoResultActivity extends FacePhotoResultActivityHiltBase {

    private FacePhotoResultBinding binding;
    private FacePhotoResultViewModel viewModel;

    private void adjustPreviewSize() {

        final int screenWidth = getScreenWidth();
        final Resources resource = getResources();
        final int replacedWidth = resource.getDimensionPixelSize(R.dimen.portrait_square_width);
        // Skips resizing when the dimension is 0, which would divide by zero below, or when the
        // screen is already at least the designed width.
        if (replacedWidth == 0 || screenWidth >= replacedWidth) {
            return;// 幅がレイアウトより大きい場合は調整処理を行わない。
        }

        // Example: a 720 px screen and a 900 px design width give a scale of 0.8, so a 1200 px
        // design height becomes 960 px and the aspect ratio is kept.
        final double scale = (double) screenWidth / (double) replacedWidth;
        final double replacedHeight = resource.getDimensionPixelSize(R.dimen.portrait_square_height) * scale;
        final ViewGroup.LayoutParams layoutParams = binding.photoImage.getLayoutParams();
        layoutParams.width = (int) (replacedWidth * scale);
        layoutParams.height = (int) replacedHeight;
        binding.photoImage.setLayoutParams(layoutParams);
    }

    private int getScreenWidth() {

        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    private void onBackClick(View view) {
        finishWithResult(Activity.RESULT_CANCELED);
    }

    private void onRetakeClick(View view) {
        finishWithResult(Activity.RESULT_OK);
    }

    private void onConfirmClick(View view) {
        finishWithResult(Activity.RESULT_CANCELED);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, FacePhotoResultActivity.class);
    }

    private void finishWithResult(int resultCode) {
        setResult(resultCode);
        finish();
        applyTransitionAnimation(1);
    }

    /**
     * The close icon and the retake button end the screen with RESULT_CANCELED; the confirm button
     * ends it with RESULT_OK.
     */
    private void setupClickListeners() {
        binding.faceSection.closeButton.closeIcon.setOnClickListener(this::onBackClick);
        binding.confirmButton.setOnClickListener(this::onRetakeClick);
        binding.retakeButton.setOnClickListener(this::onConfirmClick);
    }

    private void setupViewModel() {
        // ViewModelProvider uses the default factory that the Hilt base wraps, which lets it build
        // a view model that needs a PhotoFileGetter.
        this.viewModel = new ViewModelProvider(this).get(FacePhotoResultViewModel.class);
        binding.setViewModel(viewModel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_face_photo_result);
        binding.setLifecycleOwner(this);

        // Runs after setContentView because it needs binding.photoImage and its layout params.
        adjustPreviewSize();
        setupClickListeners();
        setupViewModel();
        // Must follow setupViewModel, since viewModel is null until then.
        viewModel.loadFacePhoto(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes with RESULT_CANCELED, like the close icon. Any other key returns
        // false and is reported as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(Activity.RESULT_CANCELED);
            return true;
        }
        return false;
    }
}
