/*
 * Shows the stored signature photo and returns RESULT_OK or RESULT_CANCELED to the caller.
 * onCreate sets the layout, shrinks the image view on narrow screens, wires the buttons, and then
 * has the view model load the photo into LiveData that the layout binds. The secondary button
 * confirms; the primary button, the header back button and the back key all cancel.
 */
package jp.go.fentaro.passport.view.signphotoresult;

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

import app.binding.SignPhotoResultFragmentBinding;

import jp.go.fentaro.passport.R;

public class SignPhotoResultActivity extends SignPhotoResultHiltActivity {

    private SignPhotoResultFragmentBinding binding;

    private SignPhotoResultViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_sign_photo_result);
        // Without a lifecycle owner, the bound photo LiveData would not update the image view.
        binding.setLifecycleOwner(this);

        adjustPhotoSize();
        setupClickListeners();
        setupViewModel();

        // Must follow setupViewModel, because it uses viewModel.
        viewModel.loadPhoto(this);
    }

    /**
     * Adjust photo view size for smaller screens
     */
    private void adjustPhotoSize() {
        int targetWidth = getScreenWidth();
        Resources resources = getResources();
        int baseWidth = resources.getDimensionPixelSize(R.dimen.photo_width);

        // A zero base width would divide by zero. Screens at least as wide as the base keep the
        // layout size.
        if (baseWidth == 0 || targetWidth >= baseWidth) {
            return;
        }

        // The width and height are scaled by the same ratio, which keeps the aspect ratio. For
        // example, a base of 400×500 px on a 300 px screen gives a scale of 0.75 and 300×375 px,
        // with the int cast truncating any fraction.
        double scale = ((double) targetWidth) / baseWidth;
        int baseHeight = resources.getDimensionPixelSize(R.dimen.photo_height);
        ViewGroup.LayoutParams params = binding.imageView.getLayoutParams();
        params.width = (int) (baseWidth * scale);
        params.height = (int) (baseHeight * scale);
        binding.imageView.setLayoutParams(params);
    }

    private int getScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The width of the whole default display in pixels, not the width of this window.
        return displayMetrics.widthPixels;
    }

    private void onBackClick(View v) {
        finishWithResult(Activity.RESULT_CANCELED);
    }

    private void onConfirmClick(View v) {
        finishWithResult(Activity.RESULT_OK);
    }

    private void onCancelClick(View v) {
        finishWithResult(Activity.RESULT_CANCELED);
    }

    /**
     * No extras; the photo is loaded from storage by type.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, SignPhotoResultActivity.class);
    }

    private void finishWithResult(int resultCode) {
        setResult(resultCode);
        finish();
        // Called after finish, so the exit transition applies to this close.
        applyTransitionAnimation(1);
    }

    private void setupClickListeners() {
        binding.header.toolbar.backButton.setOnClickListener(this::onBackClick);
        // The secondary button is the one that returns RESULT_OK.
        binding.secondaryButton.setOnClickListener(this::onConfirmClick);
        binding.primaryButton.setOnClickListener(this::onCancelClick);
    }

    private void setupViewModel() {
        this.viewModel = new ViewModelProvider(this).get(SignPhotoResultViewModel.class);
        binding.setViewModel(this.viewModel);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is consumed and cancels; other keys return false without calling
                // the superclass.
                finishWithResult(Activity.RESULT_CANCELED);
                return true;
        }
        return false;
    }
}
