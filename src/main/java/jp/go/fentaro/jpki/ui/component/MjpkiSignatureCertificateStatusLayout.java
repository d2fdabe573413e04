/*
 * Shows a certificate's status as a card with two icons, status, info and description texts, and
 * an action button, all inflated from signature_cert_status. initViews runs from the constructor:
 * it binds the child views and applies the XML attributes. The public setters then change a text,
 * the icon state or the button, and each one ends with invalidate and requestLayout so the card is
 * redrawn and remeasured. The button's tag records which of two modes it is in, and every place
 * that sets the tag sets the matching text with it.
 */
package jp.go.fentaro.jpki.ui.component;

import app.common.Logger;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import jp.go.fentaro.mpa.R;

public class MjpkiSignatureCertificateStatusLayout extends ConstraintLayout {

    private static final String LOG_TAG = MjpkiSignatureCertificateStatusLayout.class.getSimpleName();

    /**
     * These are the child views found in initViews. Every setter assumes initViews has already
     * run.
     */
    private ImageView mainIcon;
    private ImageView secondaryIcon;
    private TextView statusText;
    private TextView infoText;
    private TextView descriptionText;
    private Button actionButton;

    public MjpkiSignatureCertificateStatusLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs, 0, 0);
    }

    private void initViews(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        View view = View.inflate(getContext(), R.layout.signature_cert_status, this);
        mainIcon = view.findViewById(R.id.sign_cert_icon);
        infoText = view.findViewById(R.id.sign_cert_info_text);
        secondaryIcon = view.findViewById(R.id.sign_cert_status_logo);
        statusText = view.findViewById(R.id.sign_cert_status_text);
        descriptionText = view.findViewById(R.id.sign_cert_description);
        actionButton = view.findViewById(R.id.sign_cert_action_button);

        // init user attr
        Resources.Theme theme = context.getTheme();
        int certIcon;
        String strInfoText;
        String statusTextDescription;
        int buttonType;
        String description;
        // Attributes are read by their position in the styleable array, and the array is recycled
        // in finally. An absent integer gives 0 and an absent string gives null, which the
        // TextViews show as empty text.
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.MjpkiSignatureCertificateStatusLayout, defStyleAttr, defStyleRes);
        try {
            certIcon = typedArray.getInteger(1, 0);
            strInfoText = typedArray.getString(3);
            statusTextDescription = typedArray.getString(4);
            description = typedArray.getString(2);
            buttonType = typedArray.getInteger(0, 0);
        } finally {
            typedArray.recycle();
        }

        // A certIcon of 0, which is also the default, selects the _verified drawables and
        // ngstBlack. Any other value selects the _verify drawables and ngstBlack55.
        if (certIcon == 0) {
            mainIcon.setImageResource(R.drawable.jpki_ic_sign_verified);
            secondaryIcon.setImageResource(R.drawable.jpki_ic_cert_stas_verified);
            statusText.setTextColor(ContextCompat.getColor(getContext(), R.color.ngstBlack));
        } else {
            mainIcon.setImageResource(R.drawable.jpki_ic_sign_verify);
            secondaryIcon.setImageResource(R.drawable.jpki_ic_cert_verify);
            statusText.setTextColor(ContextCompat.getColor(getContext(), R.color.ngstBlack55));
        }

        infoText.setText(strInfoText);
        statusText.setText(statusTextDescription);
        descriptionText.setText(description);
        // A buttonType of 0 pairs the register title with the usage-start tag. Any other value
        // pairs the usage-start title with the register tag. setButtonTag keeps the same pairing.
        if (buttonType == 0) {
            actionButton.setText(R.string.title_signature_cert_register);
            actionButton.setTag("TAG_USAGE_START_BUTTON");
        } else {
            actionButton.setText(R.string.title_signature_cert_usage_start);
            actionButton.setTag("TAG_REGISTER_BUTTON");
        }
    }

    /**
     * Only the two known tags change the button. Any other string, including null, is just logged
     * and leaves the button as it was, though a redraw is still requested.
     */
    public void setButtonTag(String strButtonTag) {
        if(TextUtils.equals(strButtonTag, "TAG_USAGE_START_BUTTON")) {
            actionButton.setText(R.string.title_signature_cert_register);
            actionButton.setTag(strButtonTag);
        } else if(TextUtils.equals(strButtonTag, "TAG_REGISTER_BUTTON")) {
            actionButton.setText(R.string.title_signature_cert_usage_start);
            actionButton.setTag(strButtonTag);
        } else {
            Logger.logVerbose(LOG_TAG, "UnSupport Tag = " + strButtonTag);
        }
        invalidate();
        requestLayout();
    }

    /**
     * Mirrors the certIcon choice in initViews, with true matching a certIcon of 0. The secondary
     * icon gets the invalid description only when disabled and an empty one when enabled.
     */
    public void setCertIconEnabled(boolean enable) {
        mainIcon.setImageResource((enable ? R.drawable.jpki_ic_sign_verified : R.drawable.jpki_ic_sign_verify));
        secondaryIcon.setImageResource((enable ? R.drawable.jpki_ic_cert_stas_verified : R.drawable.jpki_ic_cert_verify));
        statusText.setTextColor(ContextCompat.getColor(getContext(), (enable ? R.color.ngstBlack : R.color.ngstBlack55)));
        String icDescription = getContext().getString(R.string.ngst_invalid);
        secondaryIcon.setContentDescription(enable ? "" : icDescription);

        invalidate();
        requestLayout();
    }

    /**
     * The argument is a string resource id, as it is for setInfoText and the int overload of
     * setStatusText. The String overload takes literal text.
     */
    public void setDescriptionText(int idxMode) {
        descriptionText.setText(idxMode);

        invalidate();
        requestLayout();
    }

    public void setInfoText(int strInfo) {
        infoText.setText(strInfo);

        invalidate();
        requestLayout();
    }

    public void setStatusText(int strStatus) {
        statusText.setText(strStatus);

        invalidate();
        requestLayout();
    }

    public void setStatusText(String strStatus) {
        statusText.setText(strStatus);

        invalidate();
        requestLayout();
    }
}
