package jp.go.fentaro.jpki.model;

import java.io.Serializable;
import java.util.List;

/**
 * 証明書内容の抽出結果データ
 */
public class DecodeCertResult implements Serializable {
    private final String mSerialNumber;
    private final List<BriteRiaListItem> mBasicInfoList;
    private final List<BriteRiaListItem> mDetailInfoList;

    /**
     * The lists are stored as passed, not copied, so later changes by the caller show through
     * here.
     */
    public DecodeCertResult(String serialNumber, List<BriteRiaListItem> basicInfoList, List<BriteRiaListItem> detailInfoList) {
        mSerialNumber = serialNumber;
        mBasicInfoList = basicInfoList;
        mDetailInfoList = detailInfoList;
    }

    public List<BriteRiaListItem> getBasicInfoList() {
        return mBasicInfoList;
    }

    public List<BriteRiaListItem> getDetailInfoList() {
        return mDetailInfoList;
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }
}
