/*
 * Result data handed back from an external-interface step. Each constructor sets at most one of
 * the three fixed payloads: a URL, basic card-face info, or a card signature result. It leaves the
 * other two null, and the no-argument form sets none of them. The provider names, certificate flow
 * and screen-call URL start as null and stay mutable, so they can be attached after construction.
 * toEvent wraps the object so it can be passed along as a ConsumableEvent.
 */
package jp.go.fentaro.jpki.model;

import java.io.Serializable;

import jp.co.renriza.mnb.card.access.usecase.mnb.jpki.CardSignatureResult;
import jp.go.fentaro.jpki.constants.CertificateFlow;
import jp.go.fentaro.jpki.ui.base.ConsumableEvent;

/**
 * 外部インターフェース用データ型
 */
public class ExternalInterfaceResponse implements Serializable {
    private final String mUrl;
    private final BasicInfoEntity mBasicInfoEntity;
    private final CardSignatureResult mCertificateAndSignaturesEntity;
    private ProviderNameList mProviderNameList;
    private CertificateFlow mCertificateFlow;
    private String mScreenCallUrl;


    /**
     * Leaves every field null; callers must null-check each getter.
     */
    public ExternalInterfaceResponse() {
        mUrl = null;
        mBasicInfoEntity = null;
        mCertificateAndSignaturesEntity = null;
        mProviderNameList = null;
        mCertificateFlow = null;
        mScreenCallUrl = null;
    }

    public ExternalInterfaceResponse(BasicInfoEntity basicInfoEntity) {
        mBasicInfoEntity = basicInfoEntity;
        mUrl = null;
        mCertificateAndSignaturesEntity = null;
        mProviderNameList = null;
        mCertificateFlow = null;
        mScreenCallUrl = null;
    }

    public ExternalInterfaceResponse(CardSignatureResult certificateAndSignaturesEntity) {
        mCertificateAndSignaturesEntity = certificateAndSignaturesEntity;
        mUrl = null;
        mBasicInfoEntity = null;
        mProviderNameList = null;
        mCertificateFlow = null;
        mScreenCallUrl = null;
    }

    /**
     * Only mUrl is set here; the screen-call URL is a separate field, settable only through
     * setScreenCallUrl.
     */
    public ExternalInterfaceResponse(String url) {
        mUrl = url;
        mBasicInfoEntity = null;
        mCertificateAndSignaturesEntity = null;
        mProviderNameList = null;
        mCertificateFlow = null;
        mScreenCallUrl = null;
    }

    public BasicInfoEntity getBasicInfoEntity() {
        return mBasicInfoEntity;
    }

    public CardSignatureResult getCertificateAndSignaturesEntity() {
        return mCertificateAndSignaturesEntity;
    }

    public CertificateFlow getCertificateFlow() {
        return mCertificateFlow;
    }

    public ProviderNameList getProviderNameList() {
        return mProviderNameList;
    }

    public String getScreenCallUrl() {
        return mScreenCallUrl;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setCertificateFlow(CertificateFlow certificateFlow) {
        mCertificateFlow = certificateFlow;
    }

    public void setProviderNameList(ProviderNameList providerNameList) {
        mProviderNameList = providerNameList;
    }

    public void setScreenCallUrl(String screenCallUrl) {
        mScreenCallUrl = screenCallUrl;
    }

    /**
     * Builds a new wrapper around this same instance on every call.
     */
    public ConsumableEvent<ExternalInterfaceResponse> toEvent() {
        return new ConsumableEvent<>(this);
    }
}
