/*
 * Carries the state of one external-interface call through its flow. It holds the caller's URL
 * scheme parameter, which can be replaced later. The constructor chosen decides the rest: a QR
 * business ticket, a target certificate, or neither, never both. The business response, the
 * digital certificate type and the card issue number start as null and are filled in later through
 * setters. Only the ticket and the target certificate are fixed for the life of the object.
 */
package jp.go.fentaro.jpki.model;

import java.io.Serializable;

import jp.go.fentaro.jpki.constants.MpaDigitalCertType;
import jp.go.fentaro.mpa.domain.model.login.QRBusinessTicket;
import jp.go.fentaro.mpa.domain.model.urlscheme.URLSchemeParameter;

/**
 * 外部インターフェース用パラメータ型
 */
public class ExternalInterfaceParameter implements Serializable {
    private final QRBusinessTicket mTicket;
    /**
     * Set only by the String constructor; the other two constructors leave it null.
     */
    private final String mTargetCertificate;
    // 呼び出し元から渡されるURLスキームパラメータ
    private URLSchemeParameter mUrlSchemeParameter;
    // 業務応答データ
    private ExternalInterfaceResponse mExternalInterfaceResponse;
    private MpaDigitalCertType mMpaDigitalCertType;
    //　使用するカード
    private byte[] mCardIssueNumber;

    public ExternalInterfaceParameter(URLSchemeParameter urlSchemeParameter, QRBusinessTicket ticket) {
        mUrlSchemeParameter = urlSchemeParameter;
        mTicket = ticket;
        mTargetCertificate = null;
    }

    public ExternalInterfaceParameter(URLSchemeParameter urlSchemeParameter) {
        mUrlSchemeParameter = urlSchemeParameter;
        mTicket = null;
        mTargetCertificate = null;
    }

    public ExternalInterfaceParameter(URLSchemeParameter urlSchemeParameter, String targetCertificate) {
        mUrlSchemeParameter = urlSchemeParameter;
        mTicket = null;
        mTargetCertificate = targetCertificate;
    }

    public byte[] getCardIssueNumber() {
        return mCardIssueNumber;
    }

    public ExternalInterfaceResponse getExternalInterfaceResponse() {
        return mExternalInterfaceResponse;
    }

    public MpaDigitalCertType getMpaDigitalCertType() {
        return mMpaDigitalCertType;
    }

    public QRBusinessTicket getQRBusinessTicket() {
        return mTicket;
    }

    public String getTargetCertificate() {
        return mTargetCertificate;
    }

    public URLSchemeParameter getUrlSchemeParameter() {
        return mUrlSchemeParameter;
    }

    public void setCardIssueNumber(byte[] cardIssueNumber) {
        this.mCardIssueNumber = cardIssueNumber;
    }

    public void setExternalInterfaceResponse(ExternalInterfaceResponse externalInterfaceResponse) {
        mExternalInterfaceResponse = externalInterfaceResponse;
    }

    public void setMpaDigitalCertType(MpaDigitalCertType mpaDigitalCertType) {
        mMpaDigitalCertType = mpaDigitalCertType;
    }

    public void setUrlSchemeParameter(URLSchemeParameter urlSchemeParameter) {
        mUrlSchemeParameter = urlSchemeParameter;
    }
}
