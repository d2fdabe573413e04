/*
 * Holds an access key, a URL set, a UUID and a signature value in final fields that the
 * constructor sets once, so one instance can be reused across the QR-mode API calls. The request
 * classes here read only the access key and UUID from it, copying them into their accessKey and
 * uuid JSON fields. Both field types are Serializable, so the whole object, including its
 * QRPassportUrlSet, can go through Java serialization.
 */
package jp.go.fentaro.passport.model.qr;

import java.io.Serializable;

/**
 * QRモードのパスポートシステムAPIに対するリクエスト生成に必要なデータの保持（使い回し用）を担うクラス。
 */
public class QRAPIFlowNeededData implements Serializable {

    //================================================================================
    // Instance Field
    //================================================================================

    /**  アクセスキー  */
    private final String mAccessKey;

    /**  パスポートシステム関連のURL  */
    private final QRPassportUrlSet mUrlSet;

    /**
     * QR解析に使われるUUID。
     */
    private final String mUUID;

    /**
     * 改竄チェックのためにQR読み取り時点で取得できる署名値。
     */
    private final String mSignValue;

    //================================================================================
    // Constructor
    //================================================================================

    /**
     * 使い回し用データ保持用クラスを生成するコンストラクタ。
     *
     * @param pAccessKey アクセスキー
     * @param pUrlSet パスポートシステム関連のURL
     * @param pUUID QR解析に使われるUUID
     * @param pSignValue 改竄チェックのためにQR読み取り時点で取得できる署名値
     */
    public QRAPIFlowNeededData(final String pAccessKey, final QRPassportUrlSet pUrlSet,
                               final String pUUID, final String pSignValue) {
        // No null or format checks are made: each argument is stored as given, and because every
        // field is final it cannot change afterwards.
        mAccessKey = pAccessKey;
        mUrlSet = pUrlSet;
        mUUID = pUUID;
        mSignValue = pSignValue;
    }

    //================================================================================
    // Getter
    //================================================================================

    /**
     * アクセスキーを取得するゲッター。
     *
     * @return アクセスキー
     */
    public String getAccessKey() {
        return mAccessKey;
    }

    /**
     * 改竄チェックのためにQR読み取り時点で取得できる署名値を取得するゲッター。
     *
     * @return 改竄チェックのためにQR読み取り時点で取得できる署名値
     */
    public String getSignValue() {
        return mSignValue;
    }

    /**
     * QR解析に使われるUUIDを取得するゲッター。
     *
     * @return QR解析に使われるUUID
     */
    public String getUUID() {
        return mUUID;
    }

    /**
     * パスポートシステム関連のURLを保持するデータクラスを取得するゲッター。
     *
     * @return パスポートシステム関連のURLを保持するデータクラス
     */
    public QRPassportUrlSet getUrlSet() {
        // Returns the same URL set object that was passed to the constructor, not a copy.
        return mUrlSet;
    }

}
