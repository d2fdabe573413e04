/*
 * Immutable bundle of an access key, a QRFunctionID, a service ID and a SiteUrlProvider, all set
 * once in the constructor and only read back through getters.
 */
package jp.go.fentaro.mpa.domain.model.login;

import app.site.SiteUrlProvider;

import java.io.Serializable;

import jp.go.fentaro.mpa.domain.model.login.constant.QRFunctionID;

/**
 * 引き継ぎ情報諸々
 */
public final class QRBusinessTicket implements Serializable {

	private final String mAccessKey;
	private final QRFunctionID mFunctionID;
	private final String mServiceId;
	private final SiteUrlProvider mUrlSet;

	/**
	 * No argument is checked, so a null passed for any field is stored and returned unchanged by
	 * its getter.
	 */
	public QRBusinessTicket(final String accessKey, final QRFunctionID functionID, final String serviceId, final SiteUrlProvider urlSet) {
		mAccessKey = accessKey;
		mFunctionID = functionID;
		mServiceId = serviceId;
		mUrlSet = urlSet;
	}

	public String getAccessKey() {
		return mAccessKey;
	}

	public QRFunctionID getFunctionID() {
		return mFunctionID;
	}

	public String getServiceId() {
		return mServiceId;
	}

	public SiteUrlProvider getUrlSet() {
		return mUrlSet;
	}
}
