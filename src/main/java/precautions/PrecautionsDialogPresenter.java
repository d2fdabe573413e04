/*
 * Contract for the precaution dialog's presenter: suppression toggles, two button clicks, and
 * dismissal handling.
 */
package precautions;

/**
 * 注意事項ダイアログの表示・抑止を扱うプレゼンター。
 */
public interface PrecautionsDialogPresenter {
    void suppressPrecaution();

    void unsuppressPrecaution();

    void onFirstButtonClicked();

    void onSecondButtonClicked();

    void showPrecautionIfSuppressed();

    void onDismissed();
}
