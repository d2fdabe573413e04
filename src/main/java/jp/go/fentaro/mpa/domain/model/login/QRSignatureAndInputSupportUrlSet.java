/*
 * Immutable URL set for QR signature and input support. It holds a site URL, a start URL and a
 * finish URL each with a boolean named for GET use, and Japanese and English service names. Values
 * are fixed by the constructor and read back through getters, and only getSiteUrl comes from
 * SiteUrlProvider.
 */
package jp.go.fentaro.mpa.domain.model.login;

import app.site.SiteUrlProvider;

import java.io.Serializable;

/**
 * QR署名 and 入力補助用の URLセット
 */
public final class QRSignatureAndInputSupportUrlSet implements Serializable, SiteUrlProvider {

	private static final long serialVersionUID = 1L;

	private final String mFinishLoginUrl;
	private final String mServiceNameEn;
	private final String mServiceNameJa;
	private final String mSiteUrl;
	private final String mStartLoginUrl;
	private final boolean mStartLoginUseGetMethod;
	private final boolean mFinishLoginUseGetMethod;

	/**
	 * Argument order is site URL, start URL and flag, finish URL and flag, then the Japanese and
	 * English names. Adjacent arguments of the same type can be swapped without a compile error.
	 */
	public QRSignatureAndInputSupportUrlSet(final String siteUrl,
											final String startLoginUrl,
											final boolean startLoginUseGetMethod,
											final String finishLoginUrl,
											final boolean finishLoginUseGetMethod,
											final String serviceNameJa,
											final String serviceNameEn) {
		mSiteUrl = siteUrl;
		mStartLoginUrl = startLoginUrl;
		mStartLoginUseGetMethod = startLoginUseGetMethod;
		mFinishLoginUrl = finishLoginUrl;
		mFinishLoginUseGetMethod = finishLoginUseGetMethod;
		mServiceNameJa = serviceNameJa;
		mServiceNameEn = serviceNameEn;
	}

	public String getFinishUrl() {
		return mFinishLoginUrl;
	}

	public String getServiceNameEn() {
		return mServiceNameEn;
	}

	public String getServiceNameJa() {
		return mServiceNameJa;
	}

	@Override
	public String getSiteUrl() {
		return mSiteUrl;
	}

	public String getStartUrl() {
		return mStartLoginUrl;
	}

	public boolean isFinishLoginUseGetMethod() {
		return mFinishLoginUseGetMethod;
	}

	public boolean isStartLoginUseGetMethod() {
		return mStartLoginUseGetMethod;
	}
}
