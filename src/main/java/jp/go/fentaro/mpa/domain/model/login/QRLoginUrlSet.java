/*
 * Immutable URL set for the QR login flow. It holds a site URL and four endpoint URLs: start
 * login, check version, request challenge code and finish login. Each endpoint URL is paired with
 * a boolean named for GET use, and the set also carries Japanese and English service names. All
 * values come in through one constructor and are only read through getters. Only getSiteUrl
 * belongs to SiteUrlProvider, so code that holds the interface type sees just the site URL.
 */
package jp.go.fentaro.mpa.domain.model.login;

import app.site.SiteUrlProvider;

import java.io.Serializable;

/**
 * QRログインに使う URLセット and 表示用の名称
 */
public final class QRLoginUrlSet implements Serializable, SiteUrlProvider {

	/**
	 * A fixed serialVersionUID keeps instances serialized with this class readable as long as the
	 * field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	private final String mServiceNameEn;
	private final String mServiceNameJa;
	private final String mSiteUrl;
	private final String mStartLoginUrl;
	private final boolean mStartLoginUseGetMethod;
	private final String mCheckVersionUrl;
	private final boolean mCheckVersionUseGetMethod;
	private final String mRequestChallengeCodeUrl;
	private final boolean mRequestChallengeCodeUseGetMethod;
	private final String mFinishLoginUrl;
	private final boolean mFinishLoginUseGetMethod;

	/**
	 * Each URL is directly followed by its flag, and the Japanese name comes before the English
	 * one. Since most arguments are Strings or booleans, swapping two neighbours still compiles,
	 * so callers must keep this exact order.
	 */
	public QRLoginUrlSet(final String siteUrl,
						 final String startLoginUrl,
						 final boolean startLoginUseGetMethod,
						 final String checkVersionUrl,
						 final boolean checkVersionUseGetMethod,
						 final String requestChallengeCodeUrl,
						 final boolean requestChallengeCodeUseGetMethod,
						 final String finishLoginUrl,
						 final boolean finishLoginUseGetMethod,
						 final String serviceNameJa,
						 final String serviceNameEn) {
		mSiteUrl = siteUrl;

		mStartLoginUrl = startLoginUrl;
		mStartLoginUseGetMethod = startLoginUseGetMethod;
		mCheckVersionUrl = checkVersionUrl;
		mCheckVersionUseGetMethod = checkVersionUseGetMethod;
		mRequestChallengeCodeUrl = requestChallengeCodeUrl;
		mRequestChallengeCodeUseGetMethod = requestChallengeCodeUseGetMethod;
		mFinishLoginUrl = finishLoginUrl;
		mFinishLoginUseGetMethod = finishLoginUseGetMethod;

		mServiceNameJa = serviceNameJa;
		mServiceNameEn = serviceNameEn;
	}

	public String getCheckVersionUrl() {
		return mCheckVersionUrl;
	}

	public String getFinishUrl() {
		return mFinishLoginUrl;
	}

	public String getRequestChallengeCodeUrl() {
		return mRequestChallengeCodeUrl;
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

	public boolean isCheckVersionUseGetMethod() {
		return mCheckVersionUseGetMethod;
	}

	public boolean isFinishLoginUseGetMethod() {
		return mFinishLoginUseGetMethod;
	}

	public boolean isRequestChallengeCodeUseGetMethod() {
		return mRequestChallengeCodeUseGetMethod;
	}

	public boolean isStartLoginUseGetMethod() {
		return mStartLoginUseGetMethod;
	}
}
