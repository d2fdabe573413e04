/*
 * Immutable serializable result of extracting a certificate's contents: its serial number plus one
 * list of basic items and one list of detail items. The constructor stores the given list
 * references as they are, so later changes a caller makes to those lists show through the getters.
 */
package jp.go.fentaro.jpki.model;

import java.io.Serializable;
import java.util.List;

/**
 * 証明書内容の抽出結果データ
 */
public class DecodeCertResult implements Serializable {
    private final String mSerialNumber;
    private final List<CertListItem> mBasicInfoList;
    private final List<CertListItem> mDetailInfoList;

    public DecodeCertResult(String serialNumber, List<CertListItem> basicInfoList, List<CertListItem> detailInfoList) {
        mSerialNumber = serialNumber;
        mBasicInfoList = basicInfoList;
        mDetailInfoList = detailInfoList;
    }

    public List<CertListItem> getBasicInfoList() {
        return mBasicInfoList;
    }

    public List<CertListItem> getDetailInfoList() {
        return mDetailInfoList;
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }
}
