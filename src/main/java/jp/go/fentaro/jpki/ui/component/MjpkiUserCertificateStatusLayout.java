/*
 * Displays a certificate status card built from user_cert_status: two icons, three texts and an
 * action button. The constructor runs initViews, which looks up the children by id and applies the
 * XML attributes. After that, each public setter updates one part and requests a redraw and a new
 * layout. The button's text and tag are always set together, using the same signature-certificate
 * strings and tags as the signature status card, so code that reads the tag can tell which text is
 * shown.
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

public class MjpkiUserCertificateStatusLayout extends ConstraintLayout {

    private static final String LOG_TAG = MjpkiUserCertificateStatusLayout.class.getSimpleName();

    public MjpkiUserCertificateStatusLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs, 0, 0);
    }

    /**
     * These fields are declared after the constructor but are assigned in initViews during
     * construction. The setters rely on that assignment having happened.
     */
    private ImageView mainIcon;
    private ImageView secondaryIcon;
    private TextView statusText;
    private TextView infoText;
    private TextView descriptionText;
    private Button actionButton;

    private void initViews(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        View view = View.inflate(getContext(), R.layout.user_cert_status, this);
        mainIcon = view.findViewById(R.id.imageview);
        infoText = view.findViewById(R.id.text_info_text);
        secondaryIcon = view.findViewById(R.id.logo_status);
        statusText = view.findViewById(R.id.text_status);
        descriptionText = view.findViewById(R.id.description_text);
        actionButton = view.findViewById(R.id.action_button);

        // init user attr
        Resources.Theme theme = context.getTheme();
        int certIcon;
        String strInfoText;
        String statusTextDescription;
        int buttonType;
        String description;
        // The attributes are read by index and recycled in finally. Missing integers default to 0,
        // which means the enabled icons and the register title. Missing strings come back as null
        // and show as empty text.
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.MjpkiUserCertificateStatusLayout, defStyleAttr, defStyleRes);
        try {
            certIcon = typedArray.getInteger(1, 0);
            strInfoText = typedArray.getString(3);
            statusTextDescription = typedArray.getString(4);
            description = typedArray.getString(2);
            buttonType = typedArray.getInteger(0, 0);
        } finally {
            typedArray.recycle();
        }

        // Any certIcon other than 0 gives the _verify drawables and the lighter ngstBlack55 status
        // colour.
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
        // The text and tag are crossed: type 0 shows the register title under the usage-start tag,
        // and any other type shows the usage-start title under the register tag.
        if (buttonType == 0) {
            actionButton.setText(R.string.title_signature_cert_register);
            actionButton.setTag("TAG_USAGE_START_BUTTON");
        } else {
            actionButton.setText(R.string.title_signature_cert_usage_start);
            actionButton.setTag("TAG_REGISTER_BUTTON");
        }
    }

    /**
     * An unknown or null tag is logged and changes nothing on the button. invalidate and
     * requestLayout still run.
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
     * true reproduces the certIcon 0 look from initViews. Only the disabled state gives the
     * secondary icon a spoken invalid description; enabled sets it to empty.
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
     * This takes a string resource id, not literal text.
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

    /**
     * This overload takes literal text, while the int overload takes a resource id.
     */
    public void setStatusText(String strStatus) {
        statusText.setText(strStatus);

        invalidate();
        requestLayout();
    }
}
