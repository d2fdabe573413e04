/*
 * Abstract Hilt activity component type for the passport screens. It combines the activity
 * component, Hilt's default ViewModel factory entry point and the generated-component marker with
 * one injector or entry-point interface per screen. The screens covered are card set and password
 * input, card surface and reference number input, and certificate-for-user card set and password.
 * They also include face photo shoot, upload and result, loading, MRZ scan, passport set and web
 * view, and front, back and bearer personal identity photo shoot and result. Signature grant and
 * sign photo shoot, upload and result screens complete the set. Declaring them all on one type
 * lets a single generated activity component inject whichever of these screens is being created.
 */
package jp.go.fentaro.mpa.domain.usecase;

import jp.go.fentaro.passport.view.basicfourinformation.CardSetActivityInjector;
import jp.go.fentaro.passport.view.basicfourinformation.InputPasswordActivityInjector;
import jp.go.fentaro.passport.view.cardsurfaceinformation.CardSurfaceAPCardSetActivityEntryPoint;
import jp.go.fentaro.passport.view.cardsurfaceinformation.ReferenceNumberBInputActivityEntryPoint;
import jp.go.fentaro.passport.view.certificateforuser.CertificateForUserCardSetActivityInjector;
import jp.go.fentaro.passport.view.certificateforuser.CertificateForUserInputPasswordActivityInjector;
import jp.go.fentaro.passport.view.facephotoresult.FacePhotoResultActivityInjector;
import jp.go.fentaro.passport.view.facephotoshoot.FacePhotoShootInjector;
import jp.go.fentaro.passport.view.facephotoupload.FacePhotoUploadInjector;
import jp.go.fentaro.passport.view.loading.LoadingActivityInjector;
import jp.go.fentaro.passport.view.mrzscan.MRZScanActivityInjector;
import jp.go.fentaro.passport.view.passportset.PassportSetActivityInjector;
import jp.go.fentaro.passport.view.passportwebview.PassportWebViewActivityInjector;
import jp.go.fentaro.passport.view.personalidentityphotoresult.PersonalIdentityFrontSidePhotoResultBinder;
import jp.go.fentaro.passport.view.personalidentityphotoresult.PersonalIdentityBackSidePhotoResultBinder;
import jp.go.fentaro.passport.view.personalidentityphotoresult.PersonalIdentityBearerPhotoResultBinder;
import jp.go.fentaro.passport.view.personalidentityphotoshoot.PersonalIdentityBackSidePhotoShootInjector;
import jp.go.fentaro.passport.view.personalidentityphotoshoot.PersonalIdentityBearerPhotoShootInjector;
import jp.go.fentaro.passport.view.personalidentityphotoshoot.PersonalIdentityFrontSidePhotoShootInjector;
import jp.go.fentaro.passport.view.signaturegrant.SignatureGrantCardSetInjector;
import jp.go.fentaro.passport.view.signaturegrant.SignatureGrantInputPasswordInjector;
import jp.go.fentaro.passport.view.signphotoresult.SignPhotoResultInjector;
import jp.go.fentaro.passport.view.signphotoshoot.SignPhotoShootActivityInjector;
import jp.go.fentaro.passport.view.signphotoupload.SignPhotoUploadActivityInjector;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Declares no members of its own. Two interfaces share the simple name ActivityInjector, one in
 * the face photo upload result package and one in the sign photo upload result package, so both
 * are written with full package names to keep them distinct. Adding a new passport screen injector
 * means adding its interface to this list.
 */
public abstract class PassportViewBase implements
        ActivityComponent,
        DefaultViewModelFactories.ActivityEntryPoint,
        GeneratedComponent,
        CardSetActivityInjector,
        InputPasswordActivityInjector,
        CardSurfaceAPCardSetActivityEntryPoint,
        ReferenceNumberBInputActivityEntryPoint,
        CertificateForUserCardSetActivityInjector,
        CertificateForUserInputPasswordActivityInjector,
        FacePhotoResultActivityInjector,
        FacePhotoShootInjector,
        FacePhotoUploadInjector,
        jp.go.fentaro.passport.view.facephotouploadresult.ActivityInjector,
        LoadingActivityInjector,
        MRZScanActivityInjector,
        PassportSetActivityInjector,
        PassportWebViewActivityInjector,
        PersonalIdentityBackSidePhotoResultBinder,
        PersonalIdentityBearerPhotoResultBinder,
        PersonalIdentityFrontSidePhotoResultBinder,
        PersonalIdentityBackSidePhotoShootInjector,
        PersonalIdentityBearerPhotoShootInjector,
        PersonalIdentityFrontSidePhotoShootInjector,
        SignatureGrantCardSetInjector,
        SignatureGrantInputPasswordInjector,
        SignPhotoResultInjector,
        SignPhotoShootActivityInjector,
        SignPhotoUploadActivityInjector,
        jp.go.fentaro.passport.view.signphotouploadresult.ActivityInjector
{}
