/*
 * Screen that shows the uploaded signature photo and lets the user leave with a result code.
 * onCreate binds the layout and shrinks the image view to fit narrow screens. It then wires the
 * three buttons, attaches the ViewModel and asks it to load the photo. Every exit, including the
 * back key, goes through finishWithResult, which sets the result, finishes and applies a
 * transition animation.
 */
package jp.go.fentaro.passport.view.signphotouploadresult;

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

import app.binding.SignPhotoUploadResultBinding;

import jp.go.fentaro.passport.R;

public class SignPhotoUploadResultActivity extends BaseSignPhotoUploadResultActivity {
    private SignPhotoUploadResultViewModel viewModel;
    private SignPhotoUploadResultBinding binding;

    /**
     * Scales the image view down in proportion when the screen is narrower than
     * picture_view_max_width. For example, a 720 px screen and a 900 px max width give rate 0.8,
     * so a 600 px height becomes 480 px and the width becomes 720 px.
     */
    private void resizeImageView() {
        int screenWidth = getScreenWidth();
        Resources resources = getResources();
        int maxWidth = resources.getDimensionPixelSize(R.dimen.picture_view_max_width);

        // A zero max width returns here before it could become the divisor. Screens at least as
        // wide as the max keep the layout's own size.
        if (maxWidth == 0 || screenWidth >= maxWidth) {
            // サイズ変更しない場合はここで終了
            return;
        }

        // サイズを変更する場合は、現在の画面幅と xml 定義の最大幅との比率を求めて両者を乗じる
        double rate = (double) screenWidth / (double) maxWidth;
        int srcHeight = resources.getDimensionPixelSize(R.dimen.picture_view_height);

        // サイズの変更は View の LayoutParams を置き換える形で行う
        ViewGroup.LayoutParams params = binding.photoImageView.getLayoutParams();
        // maxWidth times rate equals the screen width, up to truncation by the int cast.
        params.width = (int) (maxWidth * rate);
        params.height = (int) (srcHeight * rate);
        // The params are set back on the view so it lays out again with the new size.
        binding.photoImageView.setLayoutParams(params);
    }

    /**
     * Reads the default display's current width in pixels.
     */
    private int getScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics.widthPixels;
    }

    private void onCloseClicked(View v) {
        finishWithResult(RESULT_CANCELED);
    }

    private void onCancelClicked(View v) {
        finishWithResult(RESULT_OK);
    }

    private void onConfirmClicked(View v) {
        finishWithResult(RESULT_CANCELED);
    }

    /**
     * Sets only the target class and puts no extras on the Intent.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, SignPhotoUploadResultActivity.class);
    }

    /**
     * The result is set before finish so the caller receives it. The animation is applied once
     * finish has been requested.
     */
    private void finishWithResult(int result) {
        setResult(result);
        finish();
        applyTransitionAnimation(1);
    }

    private void setupClickListeners() {
        binding.header.toolbar.closeButton.setOnClickListener(this::onCloseClicked);

        binding.cancelButton.setOnClickListener(this::onCancelClicked);

        binding.confirmButton.setOnClickListener(this::onConfirmClicked);
    }

    private void setupViewModel() {
        viewModel = new ViewModelProvider(this).get(SignPhotoUploadResultViewModel.class);
        binding.setViewModel(viewModel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sign_photo_upload_result);
        binding.setLifecycleOwner(this);

        // Must follow setContentView, because it reads the binding's image view.
        resizeImageView();

        setupClickListeners();
        // Must run before loadPhoto, which would otherwise be called on a null viewModel.
        setupViewModel();
        viewModel.loadPhoto(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key ends the screen through the same path as the buttons, and returning true
        // consumes it. Every other key returns false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishWithResult(RESULT_CANCELED);
                return true;
        }

        return false;
    }
}
