/*
 * Immutable, serializable pair of an access key and the QR login service it belongs to; both are
 * set once in the constructor and only read afterwards.
 */
package jp.go.fentaro.mpa.domain.model.login;

import java.io.Serializable;

import jp.go.fentaro.mpa.domain.model.login.constant.QRLoginServiceID;

public final class QRLoginTicket implements Serializable {

    private final String mAccessKey;
    private final QRLoginServiceID mServiceId;

    public QRLoginTicket(String accessKey, QRLoginServiceID sericeId) {
        mAccessKey = accessKey;
        mServiceId = sericeId;
    }

    public String getAccessKey() {
        return mAccessKey;
    }

    public QRLoginServiceID getServiceId() {
        return mServiceId;
    }
}
