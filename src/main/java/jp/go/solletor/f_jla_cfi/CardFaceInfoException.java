package jp.go.solletor.f_jla_cfi;

/**
 * 券面事前確認アプレット事前確認ライブラリが投げる例外です。
 */
public final class CardFaceInfoException extends Exception {

    /**
     * Both fields start as empty strings, so the one-argument constructor leaves the detail empty
     * rather than null.
     */
    private String mErrorCode = "";
    private String mErrorDetail = "";

    /**
     * コンストラクタです。
     *
     * @param errorCode エラーコードです。
     */
    public CardFaceInfoException(String errorCode) {

        super(errorCode);
        this.mErrorCode = errorCode;
    }

    /**
     * コンストラクタです。
     *
     * @param errorCode エラーコードです。
     * @param errorDetail エラー詳細情報です。
     */
    public CardFaceInfoException(String errorCode, String errorDetail) {

        super(errorCode);
        this.mErrorCode = errorCode;
        this.mErrorDetail = errorDetail;
    }

    /**
     * エラーコードを取得します。
     *
     * @return エラーコード
     */
    public final String getErrorCode() {

        return mErrorCode;
    }

    /**
     * エラー詳細情報を取得します。
     *
     * @return エラー詳細情報
     */
    public final String getErrorDetail() {

        return mErrorDetail;
    }
}
