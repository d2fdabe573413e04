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

/**
 * The listeners are read in b2, so setButtonListeners must run before the dialog is created.
 */
public class ThreeButtonDialogFragment extends androidx.fragment.app.d_2{
    private final String TAG = JpkiCommonDialogFragment.class.getSimpleName();
    private View.OnClickListener firstButtonListener;
    private View.OnClickListener secondButtonListener;
    private View.OnClickListener thirdButtonListener;

    //　同じ種別カード発行ダイアログ
    public static ThreeButtonDialogFragment create(){
        return new ThreeButtonDialogFragment();
    }

    @Override
    public void W1() {
        super.W1();
    }

    @Override
    public Dialog b2(Bundle savedInstanceState) {
        String titleMessage = V(2131887737);
        String message = V(2131887430);
        String firstButtonMessage = V(2131887674);
        String secondButtonMessage = V(2131887675);
        String thirdButtonMessage = V(2131887667);

        // x1 is used here, so b2 needs the fragment to be attached.
        AlertDialog.Builder mDialogBuilder = new AlertDialog.Builder(this.x1());

        View view = this.x1().getLayoutInflater().inflate(2131492976, null);

        MjpkiTextView title = view.findViewById(2131296975);
        title.setText(titleMessage);
        MjpkiTextView contents = view.findViewById(2131296969);
        contents.setText(message);

        Button leftButton = view.findViewById(2131296972);
        leftButton.setText(firstButtonMessage);
        // Each button gets its own SafeClickListener, wrapping the listener passed in, which may
        // be null.
        SafeClickListener safeFirstClickListener = new SafeClickListener();
        safeFirstClickListener.setClickListener(leftButton, firstButtonListener);

        Button centerButton = view.findViewById(2131296974);
        centerButton.setText(secondButtonMessage);
        SafeClickListener safeSecondClickListener = new SafeClickListener();
        safeSecondClickListener.setClickListener(centerButton, secondButtonListener);

        Button rightButton = view.findViewById(2131296971);
        rightButton.setText(thirdButtonMessage);
        SafeClickListener safeThirdClickListener = new SafeClickListener();
        safeThirdClickListener.setClickListener(rightButton, thirdButtonListener);

        mDialogBuilder.setView(view);

        // The dialog cannot be cancelled this way; only the three buttons are meant to close it.
        this.g2(false);

        return mDialogBuilder.create();
    }

    /**
     * Adds itself with the tag in a transaction and does not use the super implementation.
     */
    @Override
    public void j2(androidx.fragment.app.m_2 fragmentManager, String tag) {
        fragmentManager.l().d(this, tag).i();
    }

    public void setButtonListeners(View.OnClickListener listenerLeft, View.OnClickListener listenerCenter, View.OnClickListener listenerRight) {
        Logger.logDebug(TAG,"setOnClickListener() start");
        firstButtonListener=listenerLeft;
        secondButtonListener=listenerCenter;
        thirdButtonListener=listenerRight;
    }

    /**
     * Same path as j2 but always uses its fixed tag.
     */
    public void showSameCardIssued(androidx.fragment.app.m_2 fragmentManager) {
        fragmentManager.l().d(this, "TAG_SAME_CARD_ISSUED_DIALOG_FRAGMENT").i();
    }

    @Override
    public void p0(Bundle savedInstanceState) {
        super.p0(savedInstanceState);
        // The window may not exist yet, so the animation and the transparent background are only
        // set when both are present.
        if (Z1() != null && Z1().getWindow() != null) {
            Z1().getWindow().getAttributes().windowAnimations = 2131952351;
            Z1().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
