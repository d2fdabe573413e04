package jp.go.fentaro.passport.view.basicfourinformation;

/**
 * Hilt injector interface for BasicFourInformationInputPasswordActivity
 */
public interface InputPasswordActivityInjector {
    /**
     * Called once per activity instance from HiltInputPasswordActivityBase.inject.
     */
    void inject(BasicFourInformationInputPasswordActivity activity);
}
