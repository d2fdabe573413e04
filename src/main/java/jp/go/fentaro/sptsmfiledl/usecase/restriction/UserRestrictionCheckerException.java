/*
 * Carries a failure of the usage-restriction list check as a checker error type plus an HTTP
 * status code. It is built either directly from a checker error type, with the status left at 0,
 * or from a UserRestrictionGetServiceException, whose service error type is mapped to a checker
 * error type and whose status code is copied.
 */
package jp.go.fentaro.sptsmfiledl.usecase.restriction;

import jp.go.fentaro.sptsmfiledl.errortype.restriction.UserRestrictionCheckerErrorType;

/**
 * 取得した利用制限端末リストのチェック時に発生する例外クラス.
 */
public class UserRestrictionCheckerException extends Exception {
    /**
     * コンストラクタ生成時にローカルのフィールドに利用制限端末リストチェックのエラータイプと
     * Webサービスから返却されたエラーのhttpstatusCodeを格納する
     */
    private final UserRestrictionCheckerErrorType mUserRestrictionCheckerErrorType;
    private final int mHttpStatusCode;

    /**
     *
     * @param userRestrictionCheckerErrorType 利用制限端末リストのチェック時のエラータイプ
     */
    public UserRestrictionCheckerException(final UserRestrictionCheckerErrorType userRestrictionCheckerErrorType) {
        mUserRestrictionCheckerErrorType = userRestrictionCheckerErrorType;
        // Exceptions built with this constructor always report 0 from getHttpStatusCode.
        mHttpStatusCode = 0;
    }

    /**
     * Wraps a get-service failure so that callers at the checker level deal only with checker
     * error types and still keep the service's HTTP status.
     */
    public UserRestrictionCheckerException(final UserRestrictionGetServiceException userRestrictionGetServiceException) {
        // 利用制限端末リストのチェック時は利用制限端末リストのエラータイプとして定義する
        mUserRestrictionCheckerErrorType = UserRestrictionCheckerErrorType
                .convertToUserRestrictionCheckerErrorTypeFrom(userRestrictionGetServiceException
                        .getUserRestrictionGetServiceErrorType());
        mHttpStatusCode = userRestrictionGetServiceException.getHttpStatusCode();
    }

    /**
     * UserRestrictionCheckerExceptionの内部プロパティを返す.
     *
     * @return mUserRestrictionCheckerErrorType
     */
    public UserRestrictionCheckerErrorType getUserRestrictionCheckerErrorType() {
        return mUserRestrictionCheckerErrorType;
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
