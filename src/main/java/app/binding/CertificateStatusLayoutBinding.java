/*
 * Exposes the views of one large status screen as public final fields, each assigned once by the
 * protected constructor that a subclass calls with the inflated views. Nothing here reads, changes
 * or listens to those views; the class only hands the references to callers after ViewDataBinding
 * has been set up by the super call. The field types mix plain Views, Buttons, ImageViews,
 * ConstraintLayouts, Guidelines, one NestedScrollView, two status-layout components and one field
 * typed as TwoTextLayoutBinding. No view model variable or setter is declared, so any data shown
 * must be pushed into these views by outside code or by a subclass.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.jpki.ui.component.MjpkiSignatureCertificateStatusLayout;
import jp.go.fentaro.jpki.ui.component.MjpkiUserCertificateStatusLayout;

/**
 * Abstract, so it is only usable through a subclass that supplies every view to the constructor;
 * the fields stay fixed for the life of the object because they are final.
 */
public abstract class CertificateStatusLayoutBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ConstraintLayout actionLayout;
    @NonNull
    public final MjpkiTextView actionText;
    @NonNull
    public final View bottomDivider;
    @NonNull
    public final Button bottomLeftButton;
    @NonNull
    public final ConstraintLayout bottomLayout;
    @NonNull
    public final ConstraintLayout confirmLayout;
    /**
     * A NestedScrollView from androidx.core, not the platform ScrollView used by the password and
     * image bindings, so code that casts or looks up the scroll container must use this type.
     */
    @NonNull
    public final NestedScrollView scrollView;
    /**
     * Typed as TwoTextLayoutBinding rather than as a View, so callers reach that part of the
     * screen through whatever that object exposes, not through a field declared here.
     */
    @NonNull
    public final TwoTextLayoutBinding informationLayout;
    @NonNull
    public final Button bottomRightButton;
    @NonNull
    public final Button closeButton;
    /**
     * Guideline is a ConstraintLayout helper that stays invisible and only serves as an anchor for
     * constraints; changing its position shifts whatever views are constrained to it.
     */
    @NonNull
    public final Guideline expiryGuideline;
    @NonNull
    public final Button footerLeftButton;
    /**
     * Typed as a plain View with no text or content, so only generic View calls such as
     * setVisibility apply to it; the same holds for the other divider fields.
     */
    @NonNull
    public final View divider;
    @NonNull
    public final Button footerRightButton;
    @NonNull
    public final Button nextButton;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final ConstraintLayout footerLayout;
    @NonNull
    public final MjpkiTextView expiryDateText;
    @NonNull
    public final ConstraintLayout issuerLayout;
    @NonNull
    public final MjpkiTextView footerText;
    /**
     * Named only layout, beside a separate rootLayout; both are ConstraintLayouts, so the type
     * alone does not tell them apart and a maintainer must follow the constructor argument that
     * fills each one.
     */
    @NonNull
    public final ConstraintLayout layout;
    @NonNull
    public final ConstraintLayout leadingLayout;
    @NonNull
    public final ImageView signatureImage;
    @NonNull
    public final MjpkiTextView issuerText;
    @NonNull
    public final MjpkiTextView signatureStatusLabelText;
    /**
     * One of three Button fields with obtain in their names, with signatureObtainButton and
     * userCertificateStatusObtainButton; they share a type, so only the constructor argument
     * position decides which view each refers to.
     */
    @NonNull
    public final Button obtainButton;
    @NonNull
    public final Button signatureObtainButton;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ConstraintLayout signatureLayout;
    @NonNull
    public final ImageView userCertificateStatusImage;
    @NonNull
    public final MjpkiTextView signatureStatusValueText;
    @NonNull
    public final MjpkiTextView statusInfoText;
    @NonNull
    public final Button topLeftButton;
    @NonNull
    public final Button topRightButton;
    @NonNull
    public final ConstraintLayout signatureStatusLayout;
    @NonNull
    public final MjpkiTextView statusText;
    /**
     * Same helper type as expiryGuideline; it draws nothing, so it has no text or click behaviour
     * to set.
     */
    @NonNull
    public final Guideline contentGuideline;
    /**
     * One of several nested ConstraintLayout containers; setting a container's visibility also
     * applies to all of its own child views, so hiding a container is broader than hiding one text
     * field.
     */
    @NonNull
    public final ConstraintLayout signatureStatusLayoutBottomLayout;
    @NonNull
    public final MjpkiTextView subjectText;
    @NonNull
    public final ConstraintLayout statusContainer;
    @NonNull
    public final MjpkiTextView titleText;
    @NonNull
    public final View signatureLayoutBottomDivider;
    @NonNull
    public final ConstraintLayout statusInfoLayout;
    @NonNull
    public final MjpkiTextView userCertificateStatusLabelText;
    @NonNull
    public final ConstraintLayout statusLayout;
    @NonNull
    public final ConstraintLayout subjectInfoLayout;
    /**
     * Label and value text fields come in pairs here, signatureStatusLabelText with
     * signatureStatusValueText and userCertificateStatusLabelText with this one; each is a
     * separate MjpkiTextView set independently.
     */
    @NonNull
    public final MjpkiTextView userCertificateStatusValueText;
    /**
     * A dedicated component type rather than a ConstraintLayout, so anything it offers beyond View
     * comes from that class, not from this binding.
     */
    @NonNull
    public final MjpkiSignatureCertificateStatusLayout signatureCertificateStatus;
    @NonNull
    public final View statusDivider;
    @NonNull
    public final View subjectInfoLayoutTopDivider;
    @NonNull
    public final View topDivider;
    @NonNull
    public final ConstraintLayout subjectLayout;
    @NonNull
    public final Button trailingButton;
    @NonNull
    public final ConstraintLayout titleLayout;
    @NonNull
    public final MjpkiTextView descriptionText;
    @NonNull
    public final ConstraintLayout userRegisterLayout;
    @NonNull
    public final MjpkiTextView detailText;
    @NonNull
    public final Button userCertificateStatusObtainButton;
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final View separatorView;
    @NonNull
    public final ConstraintLayout userStatusLayout;
    @NonNull
    public final ConstraintLayout userCertificateStatusLayout;
    @NonNull
    public final MjpkiTextView messageText;
    /**
     * cancelButton, bottomCancelButton and footerCancelButton are separate Button references; code
     * that wires a cancel action must pick the one for the intended view, since nothing here links
     * them.
     */
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final Button helpButton;
    @NonNull
    public final ConstraintLayout userCertificateStatusLayoutBottomLayout;
    @NonNull
    public final MjpkiTextView noteText;
    /**
     * Paired with signatureCertificateStatus but of the distinct MjpkiUserCertificateStatusLayout
     * type, so the compiler rejects passing one component where the other is expected.
     */
    @NonNull
    public final MjpkiUserCertificateStatusLayout userCertificateStatus;
    @NonNull
    public final MjpkiTextView captionText;
    @NonNull
    public final MjpkiTextView headerText;
    @NonNull
    public final ConstraintLayout userCertificateStatusLayoutTopLayout;

    /**
     * Fields from here down are declared in their own spaced-out block and are filled by the
     * trailing constructor parameters, in the same order as declared.
     */
    @NonNull
    public final Button backButton;

    @NonNull
    public final ConstraintLayout biometricsLayout;

    @NonNull
    public final Button bottomButton;

    @NonNull
    public final Button bottomCancelButton;

    @NonNull
    public final ConstraintLayout bottomInfoLayout;

    @NonNull
    public final MjpkiTextView bottomInfoText;

    @NonNull
    public final ConstraintLayout expiryLayout;

    @NonNull
    public final ConstraintLayout extraLayout;

    @NonNull
    public final Button footerButton;

    @NonNull
    public final Button footerCancelButton;

    @NonNull
    public final Button retryButton;

    @NonNull
    public final ConstraintLayout serialLayout;

    @NonNull
    public final Button signatureButton;

    @NonNull
    public final Button signatureDetailButton;

    /**
     * signatureLabel, signatureValue and signatureValueLayout form a second label and value set,
     * separate from the signatureStatus fields above; updating one set leaves the other untouched.
     */
    @NonNull
    public final MjpkiTextView signatureLabel;

    @NonNull
    public final MjpkiTextView signatureValue;

    @NonNull
    public final ConstraintLayout signatureValueLayout;

    @NonNull
    public final Button userButton;

    @NonNull
    public final MjpkiTextView userCertificateText;

    @NonNull
    public final Button userDetailButton;

    @NonNull
    public final View userDivider;

    /**
     * Matches the signature label set on the user side: userLabel, userValue and userValueLayout
     * are each filled from their own parameter.
     */
    @NonNull
    public final MjpkiTextView userLabel;

    @NonNull
    public final MjpkiTextView userValue;

    @NonNull
    public final ConstraintLayout userValueLayout;

    /**
     * Takes every view positionally in the same order the fields are declared. Many neighbours
     * share a type, for example bottomLeftButton and bottomRightButton are both Button, so
     * swapping two arguments still compiles but wires the wrong view into each field; the caller's
     * argument order is the only thing that keeps each field pointing at its intended view.
     */
    protected CertificateStatusLayoutBinding(Object bindingComponent, View root, int localFieldCount
                                                    , ConstraintLayout actionLayout, MjpkiTextView actionText, View bottomDivider, Button bottomLeftButton
                                                    , ConstraintLayout bottomLayout, ConstraintLayout confirmLayout, NestedScrollView scrollView, TwoTextLayoutBinding informationLayout
                                                    , Button bottomRightButton, Button closeButton, Guideline expiryGuideline, Button footerLeftButton
                                                    , View divider, Button footerRightButton, Button nextButton, ConstraintLayout contentLayout
                                                    , ConstraintLayout footerLayout, MjpkiTextView expiryDateText, ConstraintLayout issuerLayout, MjpkiTextView footerText
                                                    , ConstraintLayout layout, ConstraintLayout leadingLayout, ImageView signatureImage, MjpkiTextView issuerText
                                                    , MjpkiTextView signatureStatusLabelText, Button obtainButton, Button signatureObtainButton, ConstraintLayout rootLayout
                                                    , ConstraintLayout signatureLayout, ImageView userCertificateStatusImage, MjpkiTextView signatureStatusValueText, MjpkiTextView statusInfoText
                                                    , Button topLeftButton, Button topRightButton, ConstraintLayout signatureStatusLayout, MjpkiTextView statusText
                                                    , Guideline contentGuideline, ConstraintLayout signatureStatusLayoutBottomLayout, MjpkiTextView subjectText, ConstraintLayout statusContainer
                                                    , MjpkiTextView titleText, View signatureLayoutBottomDivider, ConstraintLayout statusInfoLayout, MjpkiTextView userCertificateStatusLabelText
                                                    , ConstraintLayout statusLayout, ConstraintLayout subjectInfoLayout, MjpkiTextView userCertificateStatusValueText
                                                    , MjpkiSignatureCertificateStatusLayout signatureCertificateStatus, View statusDivider, View subjectInfoLayoutTopDivider, View topDivider
                                                    , ConstraintLayout subjectLayout, Button trailingButton, ConstraintLayout titleLayout, MjpkiTextView descriptionText
                                                    , ConstraintLayout userRegisterLayout, MjpkiTextView detailText, Button userCertificateStatusObtainButton, Button confirmButton
                                                    , View separatorView, ConstraintLayout userStatusLayout, ConstraintLayout userCertificateStatusLayout, MjpkiTextView messageText
                                                    , Button cancelButton, Button helpButton, ConstraintLayout userCertificateStatusLayoutBottomLayout, MjpkiTextView noteText
                                                    , MjpkiUserCertificateStatusLayout userCertificateStatus, MjpkiTextView captionText, MjpkiTextView headerText
                                                    , ConstraintLayout userCertificateStatusLayoutTopLayout
                                                    , Button backButton
                                                    , ConstraintLayout biometricsLayout
                                                    , Button bottomButton
                                                    , Button bottomCancelButton
                                                    , ConstraintLayout bottomInfoLayout
                                                    , MjpkiTextView bottomInfoText
                                                    , ConstraintLayout expiryLayout
                                                    , ConstraintLayout extraLayout
                                                    , Button footerButton
                                                    , Button footerCancelButton
                                                    , Button retryButton
                                                    , ConstraintLayout serialLayout
                                                    , Button signatureButton
                                                    , Button signatureDetailButton
                                                    , MjpkiTextView signatureLabel
                                                    , MjpkiTextView signatureValue
                                                    , ConstraintLayout signatureValueLayout
                                                    , Button userButton
                                                    , MjpkiTextView userCertificateText
                                                    , Button userDetailButton
                                                    , View userDivider
                                                    , MjpkiTextView userLabel
                                                    , MjpkiTextView userValue
                                                    , ConstraintLayout userValueLayout
                                                    ) {
        // Must run before any field assignment, as Java requires; it hands the component, root and
        // local field count to ViewDataBinding so the base can track the root for data binding.
        super(bindingComponent, root, localFieldCount);
        // Each assignment below copies one parameter to the field of the same name; the @NonNull
        // marks are annotations only, so a null argument is stored as is and only fails when a
        // caller uses that field.
        this.actionLayout = actionLayout;
        this.actionText = actionText;
        this.bottomDivider = bottomDivider;
        this.bottomLeftButton = bottomLeftButton;
        this.bottomLayout = bottomLayout;
        this.confirmLayout = confirmLayout;
        this.scrollView = scrollView;
        // Stores the TwoTextLayoutBinding object itself, not a view taken from it, so the field
        // gives access to that object's own members.
        this.informationLayout = informationLayout;
        this.bottomRightButton = bottomRightButton;
        this.closeButton = closeButton;
        this.expiryGuideline = expiryGuideline;
        this.footerLeftButton = footerLeftButton;
        this.divider = divider;
        this.footerRightButton = footerRightButton;
        this.nextButton = nextButton;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.expiryDateText = expiryDateText;
        this.issuerLayout = issuerLayout;
        this.footerText = footerText;
        this.layout = layout;
        this.leadingLayout = leadingLayout;
        this.signatureImage = signatureImage;
        this.issuerText = issuerText;
        this.signatureStatusLabelText = signatureStatusLabelText;
        this.obtainButton = obtainButton;
        this.signatureObtainButton = signatureObtainButton;
        this.rootLayout = rootLayout;
        this.signatureLayout = signatureLayout;
        this.userCertificateStatusImage = userCertificateStatusImage;
        this.signatureStatusValueText = signatureStatusValueText;
        this.statusInfoText = statusInfoText;
        this.topLeftButton = topLeftButton;
        this.topRightButton = topRightButton;
        this.signatureStatusLayout = signatureStatusLayout;
        this.statusText = statusText;
        this.contentGuideline = contentGuideline;
        this.signatureStatusLayoutBottomLayout = signatureStatusLayoutBottomLayout;
        this.subjectText = subjectText;
        this.statusContainer = statusContainer;
        this.titleText = titleText;
        this.signatureLayoutBottomDivider = signatureLayoutBottomDivider;
        this.statusInfoLayout = statusInfoLayout;
        this.userCertificateStatusLabelText = userCertificateStatusLabelText;
        this.statusLayout = statusLayout;
        this.subjectInfoLayout = subjectInfoLayout;
        this.userCertificateStatusValueText = userCertificateStatusValueText;
        // The two status components are assigned like every other field; this class does no setup
        // on them, so their state is whatever they had when passed in.
        this.signatureCertificateStatus = signatureCertificateStatus;
        this.statusDivider = statusDivider;
        this.subjectInfoLayoutTopDivider = subjectInfoLayoutTopDivider;
        this.topDivider = topDivider;
        this.subjectLayout = subjectLayout;
        this.trailingButton = trailingButton;
        this.titleLayout = titleLayout;
        this.descriptionText = descriptionText;
        this.userRegisterLayout = userRegisterLayout;
        this.detailText = detailText;
        this.userCertificateStatusObtainButton = userCertificateStatusObtainButton;
        this.confirmButton = confirmButton;
        this.separatorView = separatorView;
        this.userStatusLayout = userStatusLayout;
        this.userCertificateStatusLayout = userCertificateStatusLayout;
        this.messageText = messageText;
        this.cancelButton = cancelButton;
        this.helpButton = helpButton;
        this.userCertificateStatusLayoutBottomLayout = userCertificateStatusLayoutBottomLayout;
        this.noteText = noteText;
        this.userCertificateStatus = userCertificateStatus;
        this.captionText = captionText;
        this.headerText = headerText;
        this.userCertificateStatusLayoutTopLayout = userCertificateStatusLayoutTopLayout;
        // Start of the assignments for the trailing parameters; they mirror the later field block
        // one-to-one, so adding a view there means adding a parameter and an assignment here in
        // matching order.
        this.backButton = backButton;
        this.biometricsLayout = biometricsLayout;
        this.bottomButton = bottomButton;
        this.bottomCancelButton = bottomCancelButton;
        this.bottomInfoLayout = bottomInfoLayout;
        this.bottomInfoText = bottomInfoText;
        this.expiryLayout = expiryLayout;
        this.extraLayout = extraLayout;
        this.footerButton = footerButton;
        this.footerCancelButton = footerCancelButton;
        this.retryButton = retryButton;
        this.serialLayout = serialLayout;
        this.signatureButton = signatureButton;
        this.signatureDetailButton = signatureDetailButton;
        this.signatureLabel = signatureLabel;
        this.signatureValue = signatureValue;
        this.signatureValueLayout = signatureValueLayout;
        this.userButton = userButton;
        this.userCertificateText = userCertificateText;
        this.userDetailButton = userDetailButton;
        this.userDivider = userDivider;
        this.userLabel = userLabel;
        this.userValue = userValue;
        // Last assignment; after it every final field holds its argument, which Java enforces
        // because a final field left unassigned in the constructor would not compile.
        this.userValueLayout = userValueLayout;
    }

}
