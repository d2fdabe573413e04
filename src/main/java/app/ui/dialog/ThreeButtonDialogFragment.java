/*
 * Shows a non-cancelable three-button dialog about a card of the same kind already being issued.
 * Its texts come from string resources, and each caller-supplied click listener is wrapped in a
 * SafeClickListener. Callers create an instance, set the listeners, then add it with show or
 * showSameCardIssued, both of which commit with state loss allowed. onActivityCreated then gives
 * the dialog window a transparent background and a custom animation.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.common.Logger;
import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;
import jp.go.fentaro.mpa.R;

/**
 * The listeners are read in onCreateDialog, so setButtonListeners must run before the dialog is created.
 */
public class ThreeButtonDialogFragment extends androidx.fragment.app.DialogFragment{
    /**
     * Takes JpkiCommonDialogFragment's simple name, so this class logs under that name.
     */
    private final String TAG = JpkiCommonDialogFragment.class.getSimpleName();
    private View.OnClickListener firstButtonListener;
    private View.OnClickListener secondButtonListener;
    private View.OnClickListener thirdButtonListener;

    //　同じ種別カード発行ダイアログ
    public static ThreeButtonDialogFragment create(){
        return new ThreeButtonDialogFragment();
    }

    @Override
    public void dismiss() {
        // Only delegates to the base class, which closes the dialog and removes the fragment.
        super.dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getString needs the fragment to be attached, as requireActivity below does.
        String titleMessage = getString(R.string.same_card_issued_dialog_title);
        String message = getString(R.string.same_card_issued_dialog_message);
        String firstButtonMessage = getString(R.string.same_card_issued_dialog_apply);
        String secondButtonMessage = getString(R.string.same_card_issued_dialog_another_card);
        String thirdButtonMessage = getString(R.string.check_operation_user_cert_dialog_later);

        // requireActivity() is used here, so onCreateDialog needs the fragment to be attached.
        AlertDialog.Builder mDialogBuilder = new AlertDialog.Builder(this.requireActivity());

        // Inflated with a null parent because AlertDialog attaches the view itself through
        // setView.
        View view = this.requireActivity().getLayoutInflater().inflate(R.layout.jpki_fragment_dialog_same_card_issued, null);

        MjpkiTextView title = view.findViewById(R.id.same_card_issued_title);
        title.setText(titleMessage);
        MjpkiTextView contents = view.findViewById(R.id.same_card_issued_message);
        contents.setText(message);

        // Left, center and right buttons take the first, second and third listeners, with the
        // apply, another-card and later texts.
        Button leftButton = view.findViewById(R.id.same_card_issued_left_button);
        leftButton.setText(firstButtonMessage);
        SafeClickListener safeFirstClickListener = new SafeClickListener();
        safeFirstClickListener.setClickListener(leftButton, firstButtonListener);

        Button centerButton = view.findViewById(R.id.same_card_issued_center_button);
        centerButton.setText(secondButtonMessage);
        SafeClickListener safeSecondClickListener = new SafeClickListener();
        safeSecondClickListener.setClickListener(centerButton, secondButtonListener);

        Button rightButton = view.findViewById(R.id.same_card_issued_right_button);
        rightButton.setText(thirdButtonMessage);
        SafeClickListener safeThirdClickListener = new SafeClickListener();
        safeThirdClickListener.setClickListener(rightButton, thirdButtonListener);

        mDialogBuilder.setView(view);

        // Back presses and taps outside do not close the dialog, so closing is left to code that
        // calls dismiss.
        this.setCancelable(false);

        return mDialogBuilder.create();
    }

    @Override
    public void show(androidx.fragment.app.FragmentManager fragmentManager, String tag) {
        // Committing with state loss allowed avoids an IllegalStateException when the transaction
        // runs after the host saved its state. The fragment is not put on the back stack.
        fragmentManager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    public void setButtonListeners(View.OnClickListener listenerLeft, View.OnClickListener listenerCenter, View.OnClickListener listenerRight) {
        Logger.logDebug(TAG,"setOnClickListener() start");
        // Fields are only stored here. Buttons pick them up the next time onCreateDialog runs.
        firstButtonListener=listenerLeft;
        secondButtonListener=listenerCenter;
        thirdButtonListener=listenerRight;
    }

    /**
     * Same path as show but always uses its fixed tag.
     */
    public void showSameCardIssued(androidx.fragment.app.FragmentManager fragmentManager) {
        // The fixed tag lets callers find this dialog again with findFragmentByTag.
        fragmentManager.beginTransaction().add(this, "TAG_SAME_CARD_ISSUED_DIALOG_FRAGMENT").commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateDialog has already run by this point. The null checks cover a fragment whose
        // dialog or window is missing.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().getAttributes().windowAnimations = R.style.dialog_window_animation;
            // A transparent window background leaves only the inflated layout's own drawing
            // visible, without the default dialog frame.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
