/*
 * Holds why fetching the restricted-terminal list failed: an error type of this service and an
 * HTTP status code, both final once built. Local failures use the first constructor and get status
 * 0. Failures from the download layer arrive as SpTsmFileException;
 * UserRestrictionGetServiceErrorType translates their error type and the status code is copied.
 * Callers read the two values through the getters and cannot change them.
 */
package jp.go.fentaro.sptsmfiledl.usecase.restriction;

import jp.go.fentaro.sptsmfiledl.errortype.restriction.UserRestrictionGetServiceErrorType;
import jp.go.fentaro.sptsmfiledl.usecase.SpTsmFileException;

/**
 * 利用制限端末リストの取得(TSM証明書/公開鍵データのダウンロード機能の取得)時に発生する例外クラス.
 */
public class UserRestrictionGetServiceException extends Exception {
    /**
     * コンストラクタ生成時にローカルのフィールドに利用制限端末リストのエラータイプと
     * Webサービスから返却されたエラーのhttpstatusCodeを格納する
     */
    private final UserRestrictionGetServiceErrorType mUserRestrictionGetServiceErrorType;
    /**
     * Zero when the failure did not come from an HTTP response.
     */
    private final int mHttpStatusCode;

    /**
     * UserRestrictionGetServiceExceptionのコンストラクタ.
     * 異常終了時に内部プロパティをセットする
     *
     * @param userRestrictionGetServiceErrorType 利用制限端末リスト取得エラータイプ
     */
    public UserRestrictionGetServiceException(final UserRestrictionGetServiceErrorType
                                                      userRestrictionGetServiceErrorType) {
        // For errors raised inside the service itself, where there is no response status to keep.
        mUserRestrictionGetServiceErrorType = userRestrictionGetServiceErrorType;
        // Zero means no HTTP status applies.
        mHttpStatusCode = 0;
    }

    /**
     * UserRestrictionGetServiceExceptionのコンストラクタ.
     * コンストラクタ生成時に利用制限端末リスト取得(サービス)のエラータイプをセットする
     *
     * @param spTsmFileException 証明書/公開鍵ダウンロードサービスインターフェースの例外(SpTsmFileException)
     */
    public UserRestrictionGetServiceException(final SpTsmFileException spTsmFileException) {
        // Translates the download error type into this service's error type and copies the status
        // code, so a non-200 code from the download layer stays visible to callers two levels up.
        mUserRestrictionGetServiceErrorType = UserRestrictionGetServiceErrorType
                .convertToUserRestrictionGetServiceErrorTypeFrom(spTsmFileException.getSpTsmFileErrorType());
        mHttpStatusCode = spTsmFileException.getHttpStatusCode();
    }

    /**
     * UserRestrictionGetServiceExceptionの内部プロパティを返す.
     *
     * @return mUserRestrictionGetServiceErrorType
     */
    public UserRestrictionGetServiceErrorType getUserRestrictionGetServiceErrorType() {
        // Returns the type in this service's terms. For a wrapped download failure this is the
        // translated value, not the SpTsmFileException's own type.
        return mUserRestrictionGetServiceErrorType;
    }

    /**
     * HTTPステータスコードの値を返す.
     *
     * @return mHttpStatusCode
     */
    public int getHttpStatusCode() {
        return mHttpStatusCode;
    }
}
