/*
 * Builds the app's dependency graph by hand: a root component creates the app-wide providers, and
 * every child component reaches them through the SingletonCImpl reference it is given, so all
 * children share one set of app-wide objects. Control starts at builder(), which needs an
 * ApplicationContextModule before build() returns the root; the root hands out builders for
 * retained and service components, and a retained component hands out activity builders. Each
 * activity component gives Hilt the set of ViewModel keys plus a ViewModel builder. Hilt then
 * builds a ViewModelCImpl for a ViewModel request and takes the provider stored under that
 * ViewModel's class name in its map.
 */
package jp.go.fentaro.mpa.domain.usecase;

// The Hilt component of ApplicationState, written by hand in the shape Dagger generates (no
// annotation processing). Component tree: SingletonC (FragmentComponentBase) -> ActivityRetainedC
// (ActivityComponentBase) -> ActivityC (PassportViewBase's role) -> ViewModelC; SingletonC -> ServiceC
// (ServiceComponentBase).
// To add a binding, in this file only:
//  - a ViewModel with a *_Factory and *_HiltModules_KeyModule_ProvideFactory: add its key in
//    ActivityCImpl.getViewModelKeys(), a Provider field in ViewModelCImpl built in initialize() from
//    its _Factory.create(...), and a put(...) of that provider in ViewModelCImpl.getHiltViewModelMap();
//  - a dependency (an *Impl_Factory, a ProvidesModule_*Factory ...): a Provider field in the component
//    whose scope it has (SingletonCImpl for app-wide ones), built in its initialize(); an interface is
//    bound by reusing the provider of its Impl (as @Binds does);
//  - an activity injector (*ActivityInjector / *EntryPoint): add the interface to PassportViewBase
//    (which ActivityCImpl extends) and its inject(...) method in ActivityCImpl.

import android.app.Activity;
import android.app.Service;
import android.content.Context;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import jp.go.fentaro.passport.view.facephotoresult.FacePhotoResultViewModel;
import jp.go.fentaro.passport.view.facephotoresult.FacePhotoResultViewModel_Factory;
import jp.go.fentaro.passport.view.facephotoresult.FacePhotoResultViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.go.fentaro.passport.view.facephotoshoot.FacePhotoShootViewModel;
import jp.go.fentaro.passport.view.facephotoshoot.FacePhotoShootViewModel_Factory;
import jp.go.fentaro.passport.view.facephotoshoot.FacePhotoShootViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.go.fentaro.passport.view.facephotoupload.FacePhotoUploadViewModel;
import jp.go.fentaro.passport.view.facephotoupload.FacePhotoUploadViewModel_Factory;
import jp.go.fentaro.passport.view.facephotoupload.FacePhotoUploadViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.go.fentaro.passport.view.facephotouploadresult.FacePhotoUploadResultViewModel;
import jp.go.fentaro.passport.view.facephotouploadresult.FacePhotoUploadResultViewModel_Factory;
import jp.go.fentaro.passport.view.facephotouploadresult.FacePhotoUploadResultViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.go.fentaro.passport.view.personalidentityphotoresult.PersonalIdentityBackSidePhotoResultViewModel;
import jp.go.fentaro.passport.view.personalidentityphotoresult.PersonalIdentityBackSidePhotoResultViewModel_Factory;
import jp.go.fentaro.passport.view.personalidentityphotoresult.PersonalIdentityBackSidePhotoResultViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.go.fentaro.passport.view.personalidentityphotoresult.PersonalIdentityFrontSidePhotoResultViewModel;
import jp.go.fentaro.passport.view.personalidentityphotoresult.PersonalIdentityBearerPhotoResultViewModel;
import jp.go.fentaro.passport.view.personalidentityphotoresult.PersonalIdentityBearerPhotoResultViewModel_Factory;
import jp.go.fentaro.passport.view.personalidentityphotoresult.PersonalIdentityBearerPhotoResultViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.go.fentaro.passport.view.personalidentityphotoresult.PersonalIdentityFrontSidePhotoResultViewModel_Factory;
import jp.go.fentaro.passport.view.personalidentityphotoresult.PersonalIdentityFrontSidePhotoResultViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.go.fentaro.passport.view.personalidentityphotoshoot.PersonalIdentityBackSidePhotoShootViewModel;
import jp.go.fentaro.passport.view.personalidentityphotoshoot.PersonalIdentityBackSidePhotoShootViewModel_Factory;
import jp.go.fentaro.passport.view.personalidentityphotoshoot.PersonalIdentityBackSidePhotoShootViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.go.fentaro.passport.view.personalidentityphotoshoot.PersonalIdentityBearerPhotoShootViewModel;
import jp.go.fentaro.passport.view.personalidentityphotoshoot.PersonalIdentityBearerPhotoShootViewModel_Factory;
import jp.go.fentaro.passport.view.personalidentityphotoshoot.PersonalIdentityBearerPhotoShootViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.go.fentaro.passport.view.personalidentityphotoshoot.PersonalIdentityFrontSidePhotoShootViewModel;
import jp.go.fentaro.passport.view.personalidentityphotoshoot.PersonalIdentityFrontSidePhotoShootViewModel_Factory;
import jp.go.fentaro.passport.view.personalidentityphotoshoot.PersonalIdentityFrontSidePhotoShootViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.go.fentaro.passport.view.signphotoresult.SignPhotoResultViewModel;
import jp.go.fentaro.passport.view.signphotoresult.SignPhotoResultViewModel_Factory;
import jp.go.fentaro.passport.view.signphotoresult.SignPhotoResultViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.go.fentaro.passport.view.signphotoshoot.SignPhotoShootViewModel;
import jp.go.fentaro.passport.view.signphotoshoot.SignPhotoShootViewModel_Factory;
import jp.go.fentaro.passport.view.signphotoshoot.SignPhotoShootViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.go.fentaro.passport.view.signphotoupload.SignPhotoUploadViewModel;
import jp.go.fentaro.passport.view.signphotoupload.SignPhotoUploadViewModel_Factory;
import jp.go.fentaro.passport.view.signphotoupload.SignPhotoUploadViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.go.fentaro.passport.view.signphotouploadresult.SignPhotoUploadResultViewModel;
import jp.go.fentaro.passport.view.signphotouploadresult.SignPhotoUploadResultViewModel_Factory;
import jp.go.fentaro.passport.view.signphotouploadresult.SignPhotoUploadResultViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.go.fentaro.passport.view.basicfourinformation.BasicFourInformationCardSetActivity;
import jp.go.fentaro.passport.view.basicfourinformation.BasicFourInformationInputPasswordActivity;
import jp.go.fentaro.passport.view.cardsurfaceinformation.CardSurfaceAPCardSetActivity;
import jp.go.fentaro.passport.view.cardsurfaceinformation.ReferenceNumberBInputActivity;
import jp.go.fentaro.passport.view.cardsurfaceinformation.ReferenceNumberBInputViewModel;
import jp.go.fentaro.passport.view.cardsurfaceinformation.ReferenceNumberBInputViewModel_Factory;
import jp.go.fentaro.passport.view.cardsurfaceinformation.CardSurfaceAPCardSetViewModel;
import jp.go.fentaro.passport.view.cardsurfaceinformation.CardSurfaceAPCardSetViewModel_Factory;
import jp.go.fentaro.passport.repository.impl.CardSurfaceAPRepositoryImpl_Factory;
import jp.go.fentaro.passport.di.providesmodule.ProvidesModule_ProvideCardFaceInfoReaderFactory;
import jp.go.fentaro.passport.usecase.impl.BirthdayPatternMapperImpl_Factory;
import jp.go.fentaro.passport.usecase.impl.JapaneseEraCalendarConverterImpl_Factory;
import jp.go.fentaro.passport.usecase.impl.WesternEraCalendarConverterImpl_Factory;
import jp.go.fentaro.passport.usecase.impl.CardSurfaceAPReadErrorCodeMapperImpl_Factory;
import jp.go.fentaro.passport.view.certificateforuser.CertificateForUserCardSetActivity;
import jp.go.fentaro.passport.view.certificateforuser.CertificateForUserInputPasswordActivity;
import jp.go.fentaro.passport.view.facephotoresult.FacePhotoResultActivity;
import jp.go.fentaro.passport.view.facephotoshoot.FacePhotoShootActivity;
import jp.go.fentaro.passport.view.facephotoupload.FacePhotoUploadActivity;
import jp.go.fentaro.passport.view.facephotouploadresult.FacePhotoUploadResultActivity;
import jp.go.fentaro.passport.view.loading.LoadingActivity;
import jp.go.fentaro.passport.view.mrzscan.MRZScanActivity;
import jp.go.fentaro.passport.view.passportset.PassportSetActivity;
import jp.go.fentaro.passport.view.passportset.PassportSetViewModel;
import jp.go.fentaro.passport.view.passportset.PassportSetViewModel_Factory;
import jp.go.fentaro.passport.view.passportset.PassportSetViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.go.fentaro.passport.di.providesmodule.ProvidesModule_ProvideAccessEPassportFactory;
import jp.go.fentaro.passport.di.providesmodule.ProvidesModule_ProvideAppExecutorsFactory;
import jp.go.fentaro.passport.di.providesmodule.ProvidesModule_ProvideMnbCardReaderFactory;
import jp.go.fentaro.passport.di.providesmodule.qr.QRProvidesModule;
import jp.go.fentaro.passport.di.providesmodule.qr.QRProvidesModule_BindOkHttpClientImplFactory;
import jp.go.fentaro.passport.di.providesmodule.qr.QRProvidesModule_ProvideMoshiFactory;
import jp.go.fentaro.passport.repository.impl.PassportICChipDetectRepositoryImpl_Factory;
import jp.go.fentaro.passport.repository.impl.PassportReadRepositoryImpl_Factory;
import jp.go.fentaro.passport.repository.qr.impl.QRAPICallRepositoryImpl_Factory;
import jp.go.fentaro.passport.usecase.impl.MRZStringExtractorImpl_Factory;
import jp.go.fentaro.passport.usecase.impl.PassportReadErrorCodeMapperImpl_Factory;
import jp.go.fentaro.passport.usecase.qr.impl.QRPassportReadAPICallHandlerImpl_Factory;
import jp.go.fentaro.passport.view.basicfourinformation.BasicFourInformationCardSetViewModel;
import jp.go.fentaro.passport.view.basicfourinformation.BasicFourInformationCardSetViewModel_Factory;
import jp.go.fentaro.passport.view.basicfourinformation.BasicFourInformationCardSetViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.go.fentaro.passport.view.basicfourinformation.BasicFourInformationInputPasswordViewModel;
import jp.go.fentaro.passport.view.basicfourinformation.BasicFourInformationInputPasswordViewModel_Factory;
import jp.go.fentaro.passport.view.basicfourinformation.BasicFourInformationInputPasswordViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.go.fentaro.passport.di.providesmodule.ProvidesModule_ProvidePreferenceUtilFactory;
import jp.go.fentaro.passport.repository.impl.BasicFourInformationRepositoryImpl_Factory;
import jp.go.fentaro.passport.repository.impl.CardIssueNumberRepositoryImpl_Factory;
import jp.go.fentaro.passport.repository.impl.ICChipDetectRepositoryImpl_Factory;
import jp.go.fentaro.passport.view.certificateforuser.CertificateForUserCardSetViewModel;
import jp.go.fentaro.passport.view.certificateforuser.CertificateForUserCardSetViewModel_Factory;
import jp.go.fentaro.passport.view.certificateforuser.CertificateForUserCardSetViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.go.fentaro.passport.view.certificateforuser.CertificateForUserInputPasswordViewModel;
import jp.go.fentaro.passport.view.certificateforuser.CertificateForUserInputPasswordViewModel_Factory;
import jp.go.fentaro.passport.view.certificateforuser.CertificateForUserInputPasswordViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.go.fentaro.passport.repository.impl.CertificateForUserRepositoryImpl_Factory;
import jp.go.fentaro.passport.view.signaturegrant.SignatureGrantCardSetViewModel;
import jp.go.fentaro.passport.view.signaturegrant.SignatureGrantCardSetViewModel_Factory;
import jp.go.fentaro.passport.view.signaturegrant.SignatureGrantCardSetViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.go.fentaro.passport.view.signaturegrant.SignatureGrantInputPasswordViewModel;
import jp.go.fentaro.passport.view.signaturegrant.SignatureGrantInputPasswordViewModel_Factory;
import jp.go.fentaro.passport.view.signaturegrant.SignatureGrantInputPasswordViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.go.fentaro.passport.repository.impl.SignatureGrantRepositoryImpl_Factory;
import jp.go.fentaro.passport.view.passportwebview.PassportWebViewViewModel;
import jp.go.fentaro.passport.view.passportwebview.PassportWebViewViewModel_Factory;
import jp.go.fentaro.passport.view.passportwebview.PassportWebViewViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.go.fentaro.passport.view.loading.LoadingViewModel;
import jp.go.fentaro.passport.view.mrzscan.MRZScanViewModel;
import jp.go.fentaro.passport.view.mrzscan.MRZScanViewModel_Factory;
import jp.go.fentaro.passport.repository.impl.MRZScanRepositoryImpl_Factory;
import jp.go.fentaro.passport.di.providesmodule.ProvidesModule_ProvideTextRecognitionFromImageFactory;
import jp.go.fentaro.passport.view.loading.LoadingViewModel_Factory;
import jp.go.fentaro.passport.view.loading.LoadingViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.go.fentaro.passport.usecase.qr.impl.QRMRZScanAPICallHandlerImpl_Factory;
import jp.go.fentaro.passport.usecase.qr.impl.QRPassportReadAPICallHandlerImpl_Factory;
import jp.go.fentaro.passport.usecase.qr.impl.QRCardSurfaceAPReadAPICallHandlerImpl_Factory;
import jp.go.fentaro.passport.repository.qr.impl.QRAPICallRepositoryImpl_Factory;
import jp.go.fentaro.passport.di.providesmodule.qr.QRProvidesModule;
import jp.go.fentaro.passport.di.providesmodule.qr.QRProvidesModule_BindOkHttpClientImplFactory;
import jp.go.fentaro.passport.di.providesmodule.qr.QRProvidesModule_ProvideMoshiFactory;
import jp.go.fentaro.passport.di.providesmodule.ProvidesModule;
import jp.go.fentaro.passport.di.providesmodule.ProvidesModule_ProvideContentResolverFactory;
import jp.go.fentaro.passport.usecase.impl.DownloadFileDeleterImpl_Factory;
import jp.go.fentaro.passport.usecase.impl.DownloadFileSaverImpl_Factory;
import jp.go.fentaro.passport.usecase.impl.PassportWebViewQueryParameterCheckerImpl_Factory;
import jp.go.fentaro.passport.usecase.impl.PassportWebViewUrlCheckerImpl_Factory;
import jp.go.fentaro.passport.usecase.impl.PassportWebViewUrlMapperImpl_Factory;
import jp.go.fentaro.passport.view.passportwebview.PassportWebViewActivity;
import jp.go.fentaro.passport.view.personalidentityphotoresult.PersonalIdentityBackSidePhotoResultActivity;
import jp.go.fentaro.passport.view.personalidentityphotoresult.PersonalIdentityBearerPhotoResultActivity;
import jp.go.fentaro.passport.view.personalidentityphotoresult.PersonalIdentityFrontSidePhotoResultActivity;
import jp.go.fentaro.passport.view.personalidentityphotoshoot.PersonalIdentityBackSidePhotoShootActivity;
import jp.go.fentaro.passport.view.personalidentityphotoshoot.PersonalIdentityBearerPhotoShootActivity;
import jp.go.fentaro.passport.view.personalidentityphotoshoot.PersonalIdentityFrontSidePhotoShootActivity;
import jp.go.fentaro.passport.view.signaturegrant.SignatureGrantCardSetActivity;
import jp.go.fentaro.passport.view.signaturegrant.SignatureGrantInputPasswordActivity;
import jp.go.fentaro.passport.view.signphotoresult.SignPhotoResultActivity;
import jp.go.fentaro.passport.view.signphotoshoot.SignPhotoShootActivity;
import jp.go.fentaro.passport.view.signphotoupload.SignPhotoUploadActivity;
import jp.go.fentaro.passport.view.signphotouploadresult.SignPhotoUploadResultActivity;
import jp.go.fentaro.passport.usecase.impl.PhotoFileDeleterImpl_Factory;
import jp.go.fentaro.passport.usecase.impl.PhotoFileGetterImpl_Factory;
import jp.go.fentaro.passport.usecase.impl.PhotoFileSaverImpl_Factory;
import photo.PhotoFileDeleter;
import photo.PhotoFileGetter;
import photo.PhotoFileSaver;

/**
 * Every nested class except Builder is private, so outside code reaches the graph only through
 * builder() and the FragmentComponentBase that build() returns.
 */
public final class DaggerApplicationState_HiltComponents_SingletonC {
  /**
   * Private and empty: the holder keeps no state of its own, and nothing in this class creates an
   * instance of it.
   */
  private DaggerApplicationState_HiltComponents_SingletonC() {
  }

  /**
   * Each call gives a fresh Builder, and each build() makes a separate root, so the one-instance
   * behaviour of the DoubleCheck providers below holds only within a single built graph.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the one module the root component takes from outside; every other module used here is
   * created with new inside the components.
   */
  public static final class Builder {
    /**
     * Stays null until applicationContextModule(...) is called; build() checks it.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // Preconditions.checkNotNull throws NullPointerException on a null module, so a bad argument
      // fails here rather than at build(); calling the setter twice keeps the last module.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Returns the root typed as FragmentComponentBase, the base that SingletonCImpl extends; each
     * call makes a new SingletonCImpl and with it a new set of app-wide providers.
     */
    public FragmentComponentBase build() {
      // Throws IllegalStateException naming ApplicationContextModule if the setter was never
      // called, so a root is not built without an application context.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Builder handed out by SingletonCImpl.retainedComponentBuilder(); it carries only the root
   * reference because the retained component needs nothing else from its caller.
   */
  private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityComponentBase build() {
      // Each build() gives a new ActivityRetainedCImpl and so a new retained-lifecycle provider,
      // while the root's providers stay shared.
      return new ActivityRetainedCImpl(singletonCImpl);
    }
  }

  /**
   * Made by ActivityRetainedCImpl with both parent references, so every activity component it
   * builds sees the same root and the same retained component.
   */
  private static final class ActivityCBuilder implements ActivityComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Required: set through activity(...) and checked in build().
     */
    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // A null activity throws NullPointerException here; the method returns this for chaining,
      // typed as ActivityCBuilder through a covariant override of the interface method.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponent build() {
      // Throws IllegalStateException if activity(...) was skipped before build().
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Builder that Hilt's ViewModel factory uses to make a ViewModel component; ActivityCImpl
   * creates one in getHiltInternalFactoryFactory() with its own parent references.
   */
  private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Both this handle and the lifecycle below are required; build() rejects the builder if either
     * was not set.
     */
    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // A null handle throws NullPointerException at once instead of at build().
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      // Same null check as savedStateHandle; the two setters may be called in either order since
      // both values are only read in build().
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public ViewModelComponent build() {
      // The checks run in this order, so with both values missing the IllegalStateException names
      // SavedStateHandle first.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // A new ViewModelCImpl per build(), so its initialize() runs again and builds fresh factory
      // chains for every ViewModel each time a ViewModel component is made; only the root's
      // providers carry over.
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Builder handed out by SingletonCImpl.serviceComponentBuilder(); a service component has the
   * root as its only parent.
   */
  private static final class ServiceCBuilder implements ServiceComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      // A null service throws NullPointerException; the value is kept for build().
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public ServiceComponent build() {
      // Throws IllegalStateException if service(...) was not called before build().
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Per-ViewModel component: it holds one Provider for each ViewModel this graph can create and
   * exposes them to HiltViewModelFactory through getHiltViewModelMap(); the factory chains it
   * builds draw app-wide parts from the root's providers.
   */
  private static final class ViewModelCImpl implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Each Provider field is assigned once in initialize(), which the constructor calls, so all
     * are set before the map is read; a field added without an assignment there would enter the
     * map as null.
     */
    private Provider<FacePhotoResultViewModel> facePhotoResultViewModelProvider;

    private Provider<FacePhotoShootViewModel> facePhotoShootViewModelProvider;

    private Provider<FacePhotoUploadViewModel> facePhotoUploadViewModelProvider;

    private Provider<FacePhotoUploadResultViewModel> facePhotoUploadResultViewModelProvider;

    private Provider<SignPhotoResultViewModel> signPhotoResultViewModelProvider;

    private Provider<SignPhotoShootViewModel> signPhotoShootViewModelProvider;

    private Provider<SignPhotoUploadViewModel> signPhotoUploadViewModelProvider;

    private Provider<SignPhotoUploadResultViewModel> signPhotoUploadResultViewModelProvider;

    private Provider<PersonalIdentityBackSidePhotoResultViewModel> personalIdentityBackSidePhotoResultViewModelProvider;

    private Provider<PersonalIdentityFrontSidePhotoResultViewModel> personalIdentityFrontSidePhotoResultViewModelProvider;

    private Provider<PersonalIdentityBearerPhotoResultViewModel> personalIdentityBearerPhotoResultViewModelProvider;

    private Provider<PersonalIdentityBackSidePhotoShootViewModel> personalIdentityBackSidePhotoShootViewModelProvider;

    private Provider<PersonalIdentityBearerPhotoShootViewModel> personalIdentityBearerPhotoShootViewModelProvider;

    private Provider<PersonalIdentityFrontSidePhotoShootViewModel> personalIdentityFrontSidePhotoShootViewModelProvider;

    private Provider<PassportWebViewViewModel> passportWebViewViewModelProvider;

    private Provider<PassportSetViewModel> passportSetViewModelProvider;

    private Provider<BasicFourInformationInputPasswordViewModel> basicFourInformationInputPasswordViewModelProvider;

    private Provider<BasicFourInformationCardSetViewModel> basicFourInformationCardSetViewModelProvider;

    private Provider<CertificateForUserInputPasswordViewModel> certificateForUserInputPasswordViewModelProvider;

    private Provider<CertificateForUserCardSetViewModel> certificateForUserCardSetViewModelProvider;

    private Provider<SignatureGrantInputPasswordViewModel> signatureGrantInputPasswordViewModelProvider;

    private Provider<SignatureGrantCardSetViewModel> signatureGrantCardSetViewModelProvider;

    private Provider<LoadingViewModel> loadingViewModelProvider;

    private Provider<MRZScanViewModel> mRZScanViewModelProvider;

    private Provider<ReferenceNumberBInputViewModel> referenceNumberBInputViewModelProvider;

    private Provider<CardSurfaceAPCardSetViewModel> cardSurfaceAPCardSetViewModelProvider;

    /**
     * The two parameters come from ViewModelCBuilder.build(), which has already rejected null
     * values.
     */
    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      // Runs in the constructor because getHiltViewModelMap() reads the provider fields and may be
      // called right after build() returns.
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Result ViewModels take only the photo getter; the getter, saver and deleter providers are
      // the root's fields, so every ViewModel built here uses the same provider objects.
      this.facePhotoResultViewModelProvider = FacePhotoResultViewModel_Factory.create(singletonCImpl.photoFileGetterImplProvider);
      // Shoot and upload ViewModels take the saver then the deleter; the argument order must match
      // the parameter order of each _Factory.create.
      this.facePhotoShootViewModelProvider = FacePhotoShootViewModel_Factory.create(singletonCImpl.photoFileSaverImplProvider, singletonCImpl.photoFileDeleterImplProvider);
      this.facePhotoUploadViewModelProvider = FacePhotoUploadViewModel_Factory.create(singletonCImpl.photoFileSaverImplProvider, singletonCImpl.photoFileDeleterImplProvider);
      this.facePhotoUploadResultViewModelProvider = FacePhotoUploadResultViewModel_Factory.create(singletonCImpl.photoFileGetterImplProvider);
      this.signPhotoResultViewModelProvider = SignPhotoResultViewModel_Factory.create(singletonCImpl.photoFileGetterImplProvider);
      this.signPhotoShootViewModelProvider = SignPhotoShootViewModel_Factory.create(singletonCImpl.photoFileSaverImplProvider, singletonCImpl.photoFileDeleterImplProvider);
      this.signPhotoUploadViewModelProvider = SignPhotoUploadViewModel_Factory.create(singletonCImpl.photoFileSaverImplProvider, singletonCImpl.photoFileDeleterImplProvider);
      this.signPhotoUploadResultViewModelProvider = SignPhotoUploadResultViewModel_Factory.create(singletonCImpl.photoFileGetterImplProvider);
      this.personalIdentityBackSidePhotoResultViewModelProvider = PersonalIdentityBackSidePhotoResultViewModel_Factory.create(singletonCImpl.photoFileGetterImplProvider);
      this.personalIdentityFrontSidePhotoResultViewModelProvider = PersonalIdentityFrontSidePhotoResultViewModel_Factory.create(singletonCImpl.photoFileGetterImplProvider);
      // The raw (Provider) cast lets a Provider of the Impl stand where the factory expects a
      // Provider of its interface, as a @Binds binding would; this handler is built over the
      // root's QR repository and Moshi providers, so its HTTP repository and Moshi are the
      // app-wide ones.
      this.personalIdentityBearerPhotoResultViewModelProvider = PersonalIdentityBearerPhotoResultViewModel_Factory.create(singletonCImpl.photoFileGetterImplProvider, singletonCImpl.photoFileDeleterImplProvider,
          (Provider) QRPassportReadAPICallHandlerImpl_Factory.create(singletonCImpl.qrAPICallRepositoryImplProvider, singletonCImpl.provideMoshiProvider));
      this.personalIdentityBackSidePhotoShootViewModelProvider = PersonalIdentityBackSidePhotoShootViewModel_Factory.create(singletonCImpl.photoFileSaverImplProvider, singletonCImpl.photoFileDeleterImplProvider);
      this.personalIdentityBearerPhotoShootViewModelProvider = PersonalIdentityBearerPhotoShootViewModel_Factory.create(singletonCImpl.photoFileSaverImplProvider, singletonCImpl.photoFileDeleterImplProvider);
      this.personalIdentityFrontSidePhotoShootViewModelProvider = PersonalIdentityFrontSidePhotoShootViewModel_Factory.create(singletonCImpl.photoFileSaverImplProvider, singletonCImpl.photoFileDeleterImplProvider);
      // LoadingViewModel takes three QR handlers (MRZ scan, passport read, card-surface read),
      // each a new factory chain over the same root repository and Moshi providers; the three
      // arguments must follow the order LoadingViewModel_Factory.create declares.
      this.loadingViewModelProvider = LoadingViewModel_Factory.create(
          (Provider) QRMRZScanAPICallHandlerImpl_Factory.create(singletonCImpl.qrAPICallRepositoryImplProvider, singletonCImpl.provideMoshiProvider),
          (Provider) QRPassportReadAPICallHandlerImpl_Factory.create(singletonCImpl.qrAPICallRepositoryImplProvider, singletonCImpl.provideMoshiProvider),
          (Provider) QRCardSurfaceAPReadAPICallHandlerImpl_Factory.create(singletonCImpl.qrAPICallRepositoryImplProvider, singletonCImpl.provideMoshiProvider));
      // The download saver and deleter both read the root's ContentResolver provider; the URL
      // checker, query-parameter checker and URL mapper factories take no dependencies.
      this.passportWebViewViewModelProvider = PassportWebViewViewModel_Factory.create(singletonCImpl.photoFileGetterImplProvider, singletonCImpl.photoFileDeleterImplProvider, DownloadFileSaverImpl_Factory.create(singletonCImpl.provideContentResolverProvider), (Provider) DownloadFileDeleterImpl_Factory.create(singletonCImpl.provideContentResolverProvider), (Provider) PassportWebViewUrlCheckerImpl_Factory.create(), (Provider) PassportWebViewQueryParameterCheckerImpl_Factory.create(), (Provider) PassportWebViewUrlMapperImpl_Factory.create());
      // These module objects are new for each ViewModelCImpl and nothing reached through them is
      // wrapped in DoubleCheck, so this code keeps none of what they provide beyond the current
      // factory call.
      ProvidesModule providesModule = new ProvidesModule();
      QRProvidesModule qrProvidesModule = new QRProvidesModule();
      // Unlike the handlers above, this passport-read QR handler is built over its own
      // QRAPICallRepositoryImpl_Factory and Moshi factory from the local qrProvidesModule, not the
      // root's DoubleCheck providers, so it does not share their repository or Moshi instance;
      // chip detection still uses the root's card reader.
      this.passportSetViewModelProvider = PassportSetViewModel_Factory.create((Provider) PassportICChipDetectRepositoryImpl_Factory.create(singletonCImpl.provideMnbCardReaderProvider), (Provider) PassportReadRepositoryImpl_Factory.create(ProvidesModule_ProvideAccessEPassportFactory.create(providesModule), ProvidesModule_ProvideAppExecutorsFactory.create(providesModule)), (Provider) MRZStringExtractorImpl_Factory.create(), (Provider) PassportReadErrorCodeMapperImpl_Factory.create(), (Provider) QRPassportReadAPICallHandlerImpl_Factory.create((Provider) QRAPICallRepositoryImpl_Factory.create(QRProvidesModule_BindOkHttpClientImplFactory.create(qrProvidesModule)), QRProvidesModule_ProvideMoshiFactory.create(qrProvidesModule)));
      // Each of the three password-input ViewModels gets a preference helper made through the
      // local ProvidesModule and the root's application-context provider.
      this.basicFourInformationInputPasswordViewModelProvider = BasicFourInformationInputPasswordViewModel_Factory.create(ProvidesModule_ProvidePreferenceUtilFactory.create(providesModule, singletonCImpl.provideContextProvider));
      // The chip-detect, four-information and card-issue-number repositories all wrap the root's
      // card reader provider, so the NFC accessor they reach is one object for the whole graph.
      this.basicFourInformationCardSetViewModelProvider = BasicFourInformationCardSetViewModel_Factory.create((Provider) ICChipDetectRepositoryImpl_Factory.create(singletonCImpl.provideMnbCardReaderProvider), (Provider) BasicFourInformationRepositoryImpl_Factory.create(singletonCImpl.provideMnbCardReaderProvider), (Provider) CardIssueNumberRepositoryImpl_Factory.create(singletonCImpl.provideMnbCardReaderProvider));
      this.certificateForUserInputPasswordViewModelProvider = CertificateForUserInputPasswordViewModel_Factory.create(ProvidesModule_ProvidePreferenceUtilFactory.create(providesModule, singletonCImpl.provideContextProvider));
      this.certificateForUserCardSetViewModelProvider = CertificateForUserCardSetViewModel_Factory.create((Provider) ICChipDetectRepositoryImpl_Factory.create(singletonCImpl.provideMnbCardReaderProvider), (Provider) CertificateForUserRepositoryImpl_Factory.create(singletonCImpl.provideMnbCardReaderProvider), (Provider) CardIssueNumberRepositoryImpl_Factory.create(singletonCImpl.provideMnbCardReaderProvider));
      this.signatureGrantInputPasswordViewModelProvider = SignatureGrantInputPasswordViewModel_Factory.create(ProvidesModule_ProvidePreferenceUtilFactory.create(providesModule, singletonCImpl.provideContextProvider));
      // Unlike the other card-set ViewModels, this one takes no card-issue-number repository; only
      // chip detection and the signature repository are passed.
      this.signatureGrantCardSetViewModelProvider = SignatureGrantCardSetViewModel_Factory.create((Provider) ICChipDetectRepositoryImpl_Factory.create(singletonCImpl.provideMnbCardReaderProvider), (Provider) SignatureGrantRepositoryImpl_Factory.create(singletonCImpl.provideMnbCardReaderProvider));
      // Text recognition comes from the local ProvidesModule, while the QR handler uses the root's
      // shared repository and Moshi providers.
      this.mRZScanViewModelProvider = MRZScanViewModel_Factory.create((Provider) MRZScanRepositoryImpl_Factory.create(ProvidesModule_ProvideTextRecognitionFromImageFactory.create(providesModule)), (Provider) QRMRZScanAPICallHandlerImpl_Factory.create(singletonCImpl.qrAPICallRepositoryImplProvider, singletonCImpl.provideMoshiProvider));
      // The birthday mapper and both calendar converters take no dependencies; only the preference
      // helper needs the application context.
      this.referenceNumberBInputViewModelProvider = ReferenceNumberBInputViewModel_Factory.create((Provider) BirthdayPatternMapperImpl_Factory.create(), (Provider) JapaneseEraCalendarConverterImpl_Factory.create(), (Provider) WesternEraCalendarConverterImpl_Factory.create(), ProvidesModule_ProvidePreferenceUtilFactory.create(providesModule, singletonCImpl.provideContextProvider));
      // The card-surface reader and executors come from the local ProvidesModule, while chip
      // detection and the issue-number repository use the root's card reader; five providers are
      // passed in the order CardSurfaceAPCardSetViewModel_Factory.create expects.
      this.cardSurfaceAPCardSetViewModelProvider = CardSurfaceAPCardSetViewModel_Factory.create((Provider) ICChipDetectRepositoryImpl_Factory.create(singletonCImpl.provideMnbCardReaderProvider), (Provider) CardSurfaceAPRepositoryImpl_Factory.create(ProvidesModule_ProvideCardFaceInfoReaderFactory.create(providesModule), ProvidesModule_ProvideAppExecutorsFactory.create(providesModule)), (Provider) CardIssueNumberRepositoryImpl_Factory.create(singletonCImpl.provideMnbCardReaderProvider), (Provider) CardSurfaceAPReadErrorCodeMapperImpl_Factory.create(),
          (Provider) QRCardSurfaceAPReadAPICallHandlerImpl_Factory.create(singletonCImpl.qrAPICallRepositoryImplProvider, singletonCImpl.provideMoshiProvider));
    }

    /**
     * HiltViewModelFactory looks a ViewModel up here by its fully qualified class name, so each
     * key string must equal exactly the name that ViewModel's KeyModule returns in
     * ActivityCImpl.getViewModelKeys().
     */
    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // The raw (Provider) casts widen each typed provider to Provider<ViewModel>, the value type
      // the map declares.
      return MapBuilder.<String, Provider<ViewModel>>newMapBuilder(24)
          .put("jp.go.fentaro.passport.view.facephotoresult.FacePhotoResultViewModel", (Provider) facePhotoResultViewModelProvider)
          .put("jp.go.fentaro.passport.view.loading.LoadingViewModel", (Provider) loadingViewModelProvider)
          .put("jp.go.fentaro.passport.view.mrzscan.MRZScanViewModel", (Provider) mRZScanViewModelProvider)
          .put("jp.go.fentaro.passport.view.cardsurfaceinformation.ReferenceNumberBInputViewModel", (Provider) referenceNumberBInputViewModelProvider)
          .put("jp.go.fentaro.passport.view.cardsurfaceinformation.CardSurfaceAPCardSetViewModel", (Provider) cardSurfaceAPCardSetViewModelProvider)
          .put("jp.go.fentaro.passport.view.facephotoshoot.FacePhotoShootViewModel", (Provider) facePhotoShootViewModelProvider)
          .put("jp.go.fentaro.passport.view.facephotoupload.FacePhotoUploadViewModel", (Provider) facePhotoUploadViewModelProvider)
          .put("jp.go.fentaro.passport.view.facephotouploadresult.FacePhotoUploadResultViewModel", (Provider) facePhotoUploadResultViewModelProvider)
          .put("jp.go.fentaro.passport.view.signphotoresult.SignPhotoResultViewModel", (Provider) signPhotoResultViewModelProvider)
          .put("jp.go.fentaro.passport.view.signphotoshoot.SignPhotoShootViewModel", (Provider) signPhotoShootViewModelProvider)
          .put("jp.go.fentaro.passport.view.signphotoupload.SignPhotoUploadViewModel", (Provider) signPhotoUploadViewModelProvider)
          .put("jp.go.fentaro.passport.view.signphotouploadresult.SignPhotoUploadResultViewModel", (Provider) signPhotoUploadResultViewModelProvider)
          .put("jp.go.fentaro.passport.view.personalidentityphotoresult.PersonalIdentityBackSidePhotoResultViewModel", (Provider) personalIdentityBackSidePhotoResultViewModelProvider)
          .put("jp.go.fentaro.passport.view.personalidentityphotoresult.PersonalIdentityFrontSidePhotoResultViewModel", (Provider) personalIdentityFrontSidePhotoResultViewModelProvider)
          .put("jp.go.fentaro.passport.view.personalidentityphotoresult.PersonalIdentityBearerPhotoResultViewModel", (Provider) personalIdentityBearerPhotoResultViewModelProvider)
          .put("jp.go.fentaro.passport.view.personalidentityphotoshoot.PersonalIdentityBackSidePhotoShootViewModel", (Provider) personalIdentityBackSidePhotoShootViewModelProvider)
          .put("jp.go.fentaro.passport.view.personalidentityphotoshoot.PersonalIdentityBearerPhotoShootViewModel", (Provider) personalIdentityBearerPhotoShootViewModelProvider)
          .put("jp.go.fentaro.passport.view.personalidentityphotoshoot.PersonalIdentityFrontSidePhotoShootViewModel", (Provider) personalIdentityFrontSidePhotoShootViewModelProvider)
          .put("jp.go.fentaro.passport.view.passportwebview.PassportWebViewViewModel", (Provider) passportWebViewViewModelProvider)
          .put("jp.go.fentaro.passport.view.passportset.PassportSetViewModel", (Provider) passportSetViewModelProvider)
          .put("jp.go.fentaro.passport.view.basicfourinformation.BasicFourInformationInputPasswordViewModel", (Provider) basicFourInformationInputPasswordViewModelProvider)
          .put("jp.go.fentaro.passport.view.basicfourinformation.BasicFourInformationCardSetViewModel", (Provider) basicFourInformationCardSetViewModelProvider)
          .put("jp.go.fentaro.passport.view.certificateforuser.CertificateForUserInputPasswordViewModel", (Provider) certificateForUserInputPasswordViewModelProvider)
          .put("jp.go.fentaro.passport.view.certificateforuser.CertificateForUserCardSetViewModel", (Provider) certificateForUserCardSetViewModelProvider)
          .put("jp.go.fentaro.passport.view.signaturegrant.SignatureGrantInputPasswordViewModel", (Provider) signatureGrantInputPasswordViewModelProvider)
          .put("jp.go.fentaro.passport.view.signaturegrant.SignatureGrantCardSetViewModel", (Provider) signatureGrantCardSetViewModelProvider)
          .build();
    }
  }

  /**
   * Activity component: it gives Hilt the ViewModel keys and a ViewModel builder, and holds the
   * inject methods PassportViewBase declares for the passport activities.
   */
  private static final class ActivityCImpl extends PassportViewBase {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    /**
     * Stored from ActivityCBuilder and fixed for the life of this component.
     */
    private final Activity activity;

    /**
     * Arguments come from ActivityCBuilder.build(), which has already checked the activity
     * non-null.
     */
    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activity = activityParam;
    }

    /**
     * Hilt calls this to make the activity's default ViewModel factory; it pairs the key set with
     * a new ViewModelCBuilder bound to this component's root and retained parents, so each
     * ViewModel component made for the activity shares them.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // getViewModelKeys() runs again on each call, so the key set is rebuilt every time this
      // method is used.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * Each KeyModule provide() returns the class name used as a key in getHiltViewModelMap();
     * Hilt's factory treats a ViewModel as one of its own only if its name is in this set.
     */
    public Set<String> getViewModelKeys() {
      return SetBuilder.<String>newSetBuilder(24)
          .add(FacePhotoResultViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .add(FacePhotoShootViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .add(FacePhotoUploadViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .add(FacePhotoUploadResultViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .add(SignPhotoResultViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .add(SignPhotoShootViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .add(SignPhotoUploadViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .add(SignPhotoUploadResultViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .add(PersonalIdentityBackSidePhotoResultViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .add(PersonalIdentityFrontSidePhotoResultViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .add(PersonalIdentityBearerPhotoResultViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .add(PersonalIdentityBackSidePhotoShootViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .add(PersonalIdentityBearerPhotoShootViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .add(PersonalIdentityFrontSidePhotoShootViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .add(PassportWebViewViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .add(PassportSetViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .add(BasicFourInformationInputPasswordViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .add(BasicFourInformationCardSetViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .add(CertificateForUserInputPasswordViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .add(CertificateForUserCardSetViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .add(SignatureGrantInputPasswordViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .add(SignatureGrantCardSetViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .add(LoadingViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .add(jp.go.fentaro.passport.view.mrzscan.MRZScanViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .add(jp.go.fentaro.passport.view.cardsurfaceinformation.ReferenceNumberBInputViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .add(jp.go.fentaro.passport.view.cardsurfaceinformation.CardSurfaceAPCardSetViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .build();
    }

    // The passport activities hold no @Inject members (their ViewModels come from the
    // HiltViewModelFactory), so each method below has nothing to set, as in Dagger's output for
    // such classes; add the assignments here when an activity gains injected fields.
    @Override
    public void inject(BasicFourInformationCardSetActivity activity) {
    }

    @Override
    public void inject(BasicFourInformationInputPasswordActivity activity) {
    }

    @Override
    public void injectActivity(CardSurfaceAPCardSetActivity activity) {
    }

    @Override
    public void injectActivity(ReferenceNumberBInputActivity activity) {
    }

    @Override
    public void inject(CertificateForUserCardSetActivity activity) {
    }

    @Override
    public void inject(CertificateForUserInputPasswordActivity activity) {
    }

    @Override
    public void inject(FacePhotoResultActivity activity) {
    }

    @Override
    public void inject(FacePhotoShootActivity activity) {
    }

    @Override
    public void inject(FacePhotoUploadActivity activity) {
    }

    @Override
    public void inject(FacePhotoUploadResultActivity activity) {
    }

    @Override
    public void injectActivity(LoadingActivity activity) {
    }

    @Override
    public void inject(MRZScanActivity activity) {
    }

    @Override
    public void inject(PassportSetActivity activity) {
    }

    @Override
    public void injectPassportWebViewActivity(PassportWebViewActivity activity) {
    }

    /**
     * The three personal-identity result activities use the bindActivity name; like the other
     * methods here it sets nothing.
     */
    @Override
    public void bindActivity(PersonalIdentityBackSidePhotoResultActivity activity) {
    }

    @Override
    public void bindActivity(PersonalIdentityBearerPhotoResultActivity activity) {
    }

    @Override
    public void bindActivity(PersonalIdentityFrontSidePhotoResultActivity activity) {
    }

    @Override
    public void inject(PersonalIdentityBackSidePhotoShootActivity activity) {
    }

    @Override
    public void inject(PersonalIdentityBearerPhotoShootActivity activity) {
    }

    @Override
    public void inject(PersonalIdentityFrontSidePhotoShootActivity activity) {
    }

    @Override
    public void inject(SignatureGrantCardSetActivity activity) {
    }

    @Override
    public void inject(SignatureGrantInputPasswordActivity activity) {
    }

    @Override
    public void inject(SignPhotoResultActivity activity) {
    }

    @Override
    public void injectSignPhotoShootActivity(SignPhotoShootActivity activity) {
    }

    @Override
    public void inject(SignPhotoUploadActivity activity) {
    }

    @Override
    public void inject(SignPhotoUploadResultActivity activity) {
    }
  }

  /**
   * Sits between the root and the activity components: it hands out ActivityCBuilder instances
   * that carry both references and owns one retained-lifecycle object.
   */
  private static final class ActivityRetainedCImpl extends ActivityComponentBase {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Wrapped in DoubleCheck in initialize(), so on one retained component every
     * getActivityRetainedLifecycle() call returns the same object, while a new retained component
     * gets a new one.
     */
    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    /**
     * initialize() runs in the constructor because getActivityRetainedLifecycle() reads the
     * provider it sets.
     */
    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;

      initialize();

    }

    private void initialize() {
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.create());
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Passes this component, through its self reference, as the retained parent, so activity
      // components built later share its lifecycle object.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The first call creates the lifecycle through the wrapped factory; later calls return that
      // cached object.
      return provideActivityRetainedLifecycleProvider.get();
    }
  }

  /**
   * Service component: it keeps the root reference for app-wide bindings and declares no bindings
   * of its own.
   */
  private static final class ServiceCImpl extends ServiceComponentBase {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;
    }
  }

  /**
   * Root component: it creates the app-wide providers once in initialize(), every child component
   * reads them through its singletonCImpl field, and it builds the retained and service builders.
   */
  private static final class SingletonCImpl extends FragmentComponentBase {
    private final ApplicationContextModule applicationContextModule;

    private final SingletonCImpl singletonCImpl = this;

    /**
     * Application context from ApplicationContextModule; the ContentResolver provider and the
     * ViewModels' preference helpers take it.
     */
    private Provider<Context> provideContextProvider;

    private Provider<PhotoFileGetter> photoFileGetterImplProvider;

    private Provider<PhotoFileSaver> photoFileSaverImplProvider;

    private Provider<PhotoFileDeleter> photoFileDeleterImplProvider;

    /**
     * Built from the context provider and not wrapped in DoubleCheck.
     */
    private Provider<android.content.ContentResolver> provideContentResolverProvider;

    /** One card reader for the whole app: its detection (which keeps the context) and its reads share it. */
    private Provider<nfc.IsoDepCardAccessor> provideMnbCardReaderProvider;

    /**
     * Typed by the HttpCallback interface but filled with the QRAPICallRepositoryImpl factory
     * under DoubleCheck, so every QR handler built with this provider shares one repository
     * object.
     */
    private Provider<net.melsatia.HttpCallback> qrAPICallRepositoryImplProvider;

    /**
     * Also under DoubleCheck: one Moshi per root for the handlers that take this provider.
     */
    private Provider<com.squareup.moshi.Moshi> provideMoshiProvider;

    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      // initialize() runs in the constructor, before any child builder can be handed out, so child
      // components only see providers that are already set.
      initialize(applicationContextModuleParam);

    }

    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // Assigned first because the ContentResolver provider below takes it as an argument; moving
      // that line above this one would pass a null provider.
      this.provideContextProvider = ApplicationContextModule_ProvideContextFactory.create(applicationContextModuleParam);
      // The raw cast assigns the Impl factory to a field typed by the PhotoFileGetter interface;
      // the saver and deleter lines do the same for their interfaces.
      this.photoFileGetterImplProvider = (Provider) PhotoFileGetterImpl_Factory.create();
      this.photoFileSaverImplProvider = (Provider) PhotoFileSaverImpl_Factory.create();
      this.photoFileDeleterImplProvider = (Provider) PhotoFileDeleterImpl_Factory.create();
      // This ProvidesModule object is separate from the one used for the card reader below and
      // from those made in each ViewModelCImpl.
      this.provideContentResolverProvider = ProvidesModule_ProvideContentResolverFactory.create(new ProvidesModule(), provideContextProvider);
      // DoubleCheck makes this provider create the reader on the first get() and return that same
      // object afterward; for example, chip detection in one ViewModel and a card read in another
      // both receive the one accessor.
      this.provideMnbCardReaderProvider = dagger.internal.DoubleCheck.provider(ProvidesModule_ProvideMnbCardReaderFactory.create(new ProvidesModule()));
      QRProvidesModule qrProvidesModule = new QRProvidesModule();
      // The QR module object is shared by the OkHttp client factory and the Moshi factory; only
      // the repository is cached, and the client factory is reached through it when the repository
      // is created.
      this.qrAPICallRepositoryImplProvider = DoubleCheck.provider((Provider) QRAPICallRepositoryImpl_Factory.create(QRProvidesModule_BindOkHttpClientImplFactory.create(qrProvidesModule)));
      // Cached like the repository, so the Moshi instance is made once per root on first use.
      this.provideMoshiProvider = DoubleCheck.provider(QRProvidesModule_ProvideMoshiFactory.create(qrProvidesModule));
    }

    /**
     * Left empty: nothing in this component is injected into ApplicationState, and the method only
     * fulfils the base class contract.
     */
    @Override
    public void inject(ApplicationState appState) {
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Passes the root itself so every retained component built from here reuses these app-wide
      // providers.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // As for retained components, the builder keeps this root and asks each service component
      // for nothing beyond the service itself.
      return new ServiceCBuilder(singletonCImpl);
    }
  }
}
