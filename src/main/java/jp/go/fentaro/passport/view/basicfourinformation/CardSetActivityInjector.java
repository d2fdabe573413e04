package jp.go.fentaro.passport.view.basicfourinformation;

/**
 * Hilt injector interface for BasicFourInformationCardSetActivity
 */
public interface CardSetActivityInjector {
    /**
     * Called once from HiltCardSetActivityBase.inject for each activity instance.
     */
    void inject(BasicFourInformationCardSetActivity activity);
}
