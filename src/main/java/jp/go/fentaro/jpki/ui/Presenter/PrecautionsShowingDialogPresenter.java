/*
 * Routes the precautions dialog's button presses and its dismissal either to the view or to the
 * preference store. A local status flag starts unsuppressed, is set by suppressPrecaution and
 * reset by unsuppressPrecaution, and decides whether showPrecautionIfSuppressed and onDismissed
 * clear a stored preference. The two button handlers ignore that flag and read the stored
 * preferences instead.
 */
package jp.go.fentaro.jpki.ui.Presenter;

import app.common.PreferencesStore;

import precautions.PrecautionsDialogPresenter;
import precautions.PrecautionsDialogView;

/**
 * 注意事項ダイアログの抑止状態に応じてボタン押下時と dismiss 時の処理を行う
 */
public class PrecautionsShowingDialogPresenter implements PrecautionsDialogPresenter {

    private final PrecautionsDialogView view;
    private final PreferencesStore usecase;


    /**
     * Starts unsuppressed, so until suppressPrecaution is called neither
     * showPrecautionIfSuppressed nor onDismissed touches the store.
     */
    private STATUS status = STATUS.PRECAUTION_UNSUPPRESSED;

    public enum STATUS {
        PRECAUTION_SUPPRESSED,
        PRECAUTION_UNSUPPRESSED
    }

    /**
     * Private; instances come only from create.
     */
    private PrecautionsShowingDialogPresenter(PrecautionsDialogView view,
                                              PreferencesStore usecase) {
        this.view = view;
        this.usecase = usecase;
    }

    public static PrecautionsShowingDialogPresenter create(PrecautionsDialogView view, PreferencesStore usecase) {
        return new PrecautionsShowingDialogPresenter(view, usecase);
    }

    @Override
    public void suppressPrecaution() {
        status = STATUS.PRECAUTION_SUPPRESSED;
    }

    @Override
    public void onFirstButtonClicked() {
        // Reads the stored mobile flag, not the local status: true proceeds, false cancels.
        if (usecase.isPrecautionSuppressedForMobile()) {
            view.proceed();
        } else {
            view.cancel();
        }
    }

    @Override
    public void onSecondButtonClicked() {
        // Same pattern as the first button, but reads the stored card flag.
        if (usecase.isPrecautionSuppressedForCard()) {
            view.proceed();
        } else {
            view.cancel();
        }
    }

    @Override
    public void showPrecautionIfSuppressed() {
        if (STATUS.PRECAUTION_SUPPRESSED.equals(status)) {
            usecase.clearPrecautionSuppressedForCard();
        }
    }

    @Override
    public void unsuppressPrecaution() {
        status = STATUS.PRECAUTION_UNSUPPRESSED;
    }

    @Override
    public void onDismissed() {
        if (STATUS.PRECAUTION_SUPPRESSED.equals(status)) {
            usecase.clearPrecautionSuppressedForMobile();
        }
    }
}
