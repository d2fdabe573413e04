/*
 * Bundles three URLs given at construction: a website URL, exposed through the SiteUrlProvider
 * interface, and the start and finish API endpoints. All fields are final and are read only
 * through getters, so one instance can be shared between API calls and serialized along with the
 * flow data that holds it.
 */
package jp.go.fentaro.passport.model.qr;

import app.site.SiteUrlProvider;

import java.io.Serializable;

/**
 * QRモードのパスポートシステムAPIに必要なURLセットを保持するクラス。
 */
public class QRPassportUrlSet implements Serializable, SiteUrlProvider {

    /**
     * An explicit value keeps the serialization identity from shifting with unrelated edits to the
     * class, but changing the field set still affects compatibility.
     */
    private static final long serialVersionUID = 1L;

    //================================================================================
    // Instance Field
    //================================================================================

    /** パスポートシステム関連のWebサイトのURL  */
    private final String mSiteUrl;

    /** 開始時のパスポートシステムAPIのURL */
    private final String mStartUrl;

    /** 完了時のパスポートシステムAPIのURL */
    private final String mFinishUrl;

    //================================================================================
    // Constructor
    //================================================================================

    /**
     * URLセットのデータクラスを生成するコンストラクタ。
     *
     * @param pSiteUrl パスポートシステム関連のWebサイトのURL
     * @param pStartUrl 開始時のパスポートシステムAPIのURL
     * @param pFinishUrl 完了時のパスポートシステムAPIのURL
     */
    public QRPassportUrlSet(final String pSiteUrl, final String pStartUrl, final String pFinishUrl) {
        // The values are stored unchecked, so a null or malformed URL only surfaces when a caller
        // uses it.
        mSiteUrl = pSiteUrl;
        mStartUrl = pStartUrl;
        mFinishUrl = pFinishUrl;
    }

    //================================================================================
    // Getter
    //================================================================================

    /**
     * 完了時のパスポートシステムAPIのURLを取得するゲッター。
     *
     * @return 完了時のパスポートシステムAPIのURL
     */
    public String getFinishUrl() {
        return mFinishUrl;
    }

    /**
     * パスポートシステム関連のWebサイトのURLを取得するゲッター。
     *
     * @return パスポートシステム関連のWebサイトのURL
     */
    @Override
    public String getSiteUrl() {
        return mSiteUrl;
    }

    /**
     * 開始時のパスポートシステムAPIのURLを取得するゲッター。
     *
     * @return 開始時のパスポートシステムAPIのURL
     */
    public String getStartUrl() {
        return mStartUrl;
    }

}
