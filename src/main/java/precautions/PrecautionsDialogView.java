package precautions;

/**
 * 注意事項ダイアログの結果を受け取る画面。
 */
public interface PrecautionsDialogView {
    /** 処理を続ける */
    void proceed();

    /** 処理を取りやめる */
    void cancel();
}
