/*
 * Shows the face photo upload result screen. onCreate inflates the data-bound layout and shrinks
 * the thumbnail on narrow screens. It then wires the buttons, binds the view model with this
 * activity as lifecycle owner so bound LiveData updates, and asks the view model to load the
 * photo. Every exit (retake, retry, submit or back key) goes through finishWithResult, and only
 * the submit button returns RESULT_OK.
 */
package jp.go.fentaro.passport.view.facephotouploadresult;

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

import app.binding.FacePhotoUploadResultBinding;
import jp.go.fentaro.mpa.R;

public class FacePhotoUploadResultActivity extends HiltBaseActivity {
    private FacePhotoUploadResultBinding binding;
    private FacePhotoUploadResultViewModel viewModel;
    /**
     * Runs only when the screen is narrower than the thumbnail's max width. Width becomes
     * maxSize*ratio and height becomes the height dimension times the same ratio, so the aspect
     * ratio holds. For example, a 720 px screen with max 1000 and height 500 gives ratio 0.72 and
     * a 720×360 view. The maxSize != 0 test guards the division, and otherwise the layout's size
     * is kept.
     */
    private final void resizeImageView(){
        int width = getScreenWidth();
        Resources resources = getResources();
        int maxSize = resources.getDimensionPixelSize(R.dimen.passport_upload_result_thumbnail_max_width);
        if (maxSize !=0 && width < maxSize){
            // scale the preview down proportionally when the screen is narrower than its maximum width
            double ratio = (double) width/ maxSize;
            int height = (int) (ratio*resources.getDimensionPixelSize(R.dimen.passport_upload_result_thumbnail_height));
            ViewGroup.LayoutParams layoutParams = binding.thumbnailImage.getLayoutParams();
            layoutParams.width = (int)(maxSize * ratio);
            layoutParams.height = height;
            binding.thumbnailImage.setLayoutParams(layoutParams);
        }
        
    }
    /**
     * Returns the default display's width in pixels, the same unit that getDimensionPixelSize
     * returns.
     */
    private int getScreenWidth() {
        DisplayMetrics displayMetrics= new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }
    private void onRetakeClicked(View v) {
        finishWithResult(Activity.RESULT_CANCELED);
    }

    private void onCloseClicked(View v) {
        finishWithResult(Activity.RESULT_OK);
    }

    private void onConfirmClicked(View v) {
        finishWithResult(Activity.RESULT_CANCELED);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, FacePhotoUploadResultActivity.class);
    }

    /**
     * setResult must come before finish so the caller receives this code.
     */
    private void finishWithResult(int resultCode) {
        setResult(resultCode);
        finish();
        applyTransitionAnimation(1);
    }

    private void bindClickListeners() {
        binding.photoPreview.previewContainer.retakeButton.setOnClickListener(this::onRetakeClicked);
        binding.submitButton.setOnClickListener(this::onCloseClicked);
        binding.retryButton.setOnClickListener(this::onConfirmClicked);
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this)
                .get(FacePhotoUploadResultViewModel.class);

        binding.setViewModel(viewModel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before resizeImageView and bindClickListeners read its views.
        // viewModel stays null until initViewModel, so it must run before loadFacePhoto.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_face_photo_upload_result);

        binding.setLifecycleOwner(this);
        resizeImageView();

        bindClickListeners();
        initViewModel();
        viewModel.loadFacePhoto(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.unbind();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and reported as a cancel; every other key returns false without
        // reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(Activity.RESULT_CANCELED);
            return true;
        }

        return false;
    }
}
