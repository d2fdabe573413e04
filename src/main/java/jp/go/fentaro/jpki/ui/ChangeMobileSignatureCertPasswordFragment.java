/*
 * Collects an old, a new and a confirmation password through a data-bound view model and submits
 * the three values with one changePassword call. onCreateView inflates the binding, and
 * onViewCreated depends on it, so it must run first. onViewCreated attaches the view model and
 * ties the submit button's enabled state to canSubmit. It also sends status events to the base
 * class handler. When the base class reports success, showSuccess navigates to the single-screen
 * destination.
 */
package jp.go.fentaro.jpki.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.binding.FormLayoutBinding;

import app.nav.NavActionSingle;
import app.viewmodel.ChangePasswordViewModel;

import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.ui.base.EventObserver;
import jp.go.fentaro.jpki.ui.base.InputFocusHandler;
import jp.go.fentaro.jpki.ui.base.JpkiBaseFragment;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;
import jp.go.fentaro.mpa.R;

@SuppressWarnings({"WeakerAccess", "unused", "MismatchedQueryAndUpdateOfCollection"})
public class ChangeMobileSignatureCertPasswordFragment extends JpkiBaseFragment {
    @SuppressWarnings("all")
    private static final String TAG = ChangeMobileSignatureCertPasswordFragment.class.getSimpleName();

    // Assigned in onCreateView and read by every later callback, so it is null until the view has
    // been inflated.
    private FormLayoutBinding binding;
    // Read back from the binding after setViewModel, so the layout expressions and this fragment
    // use the same instance.
    private ChangePasswordViewModel viewModel;

    public ChangeMobileSignatureCertPasswordFragment() {
        super(R.string.mjpki_page_change_mobile_signature_cert_password);
    }

    // Called only from showSuccess; the screen ends by navigating, not by returning a result
    // value.
    private void finishWithResult() {
        navigateTo(NavActionSingle.openSingle());
    }

    // The clicked view is ignored, and the bound submit button is passed instead so its label is
    // what gets logged.
    private void onSubmitClick(@NonNull View v) {
        submitPassword(binding.submitButton);
    }

    // Reads the current value of each input LiveData at click time; a field that never received a
    // value yields null, which goes to changePassword unchanged.
    private void submitPassword(@NonNull Button button) {
        logEvent(button.getText());
        viewModel.changePassword(viewModel.oldPasswordInput.getValue(), viewModel.newPasswordInput.getValue(), viewModel.confirmPasswordInput.getValue());
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The provider scopes the view model to this fragment, so it survives view re-creation
        // while the binding is rebuilt.
        binding.setViewModel(new ViewModelProvider(this).get(ChangePasswordViewModel.class));
        binding.setLifecycleOwner(getViewLifecycleOwner()); // needs to bind this lifecycle
        viewModel = binding.getViewModel();
        // The view model must be taken from the binding before it is registered here or observed
        // below.
        setPageListener(viewModel);

        // setup
        binding.submitButton.setEnabled(false);

        // click
        new SafeClickListener().setClickListener(binding.submitButton, this::onSubmitClick);

        // focus
        binding.contentLayout.setFocusable(true);
        // A focusable container can take focus when it is cleared from the input fields.
        binding.contentLayout.setFocusableInTouchMode(true);
        // Only the email field gets enter-key handling; the other inputs keep their default
        // behaviour.
        new InputFocusHandler(this, binding.contentLayout).bindEnterKey(binding.emailInput);

        // viewModel observer
        viewModel.canSubmit
                .observe(getViewLifecycleOwner(), event -> binding.submitButton.setEnabled(event.peekContent()));

        // EventObserver wraps the status callback, so each emitted event is handled once.
        viewModel.status
                .observe(getViewLifecycleOwner(), new EventObserver<>(this::handleViewModelStatus));
    }

    @Override
    protected void showSuccess(@NonNull String successMessage) {
        // The success message is not shown; success simply leaves the screen.
        finishWithResult();
    }

    @Override
    protected Boolean handleErrorButtonAction(@NonNull DialogInterface dialog,
                                              int which,
                                              @NonNull String tag,
                                              @NonNull UsecaseErrorResponse errorRes,
                                              @NonNull UiRequestCode req) {
        // No screen-specific handling: every error button press goes to the base class as is.
        return super.handleErrorButtonAction(dialog, which, tag, errorRes, req);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment framework adds the returned root view to
        // the container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.jpki_fragment_change_mobile_signature_cert_password, container, false);
        return binding.getRoot();
    }
}
