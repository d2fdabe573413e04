/*
 * Moshi model for the information web service response; the JSON array "informations" is read into
 * a list of InformationListItem.
 */
package jp.go.fentaro.mpa.domain.model.information;

import com.squareup.moshi.Json;

import java.util.List;

/**
 * お知らせWebサービスのレスポンスデータを格納するモデル。
 */
public class InformationList {
    public List<InformationListItem> getList() {
        return mList;
    }

    public void setList(List<InformationListItem> list) {
        mList = list;
    }

    @Json(name = "informations")
    private List<InformationListItem> mList = null;

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("InformationList{");
        sb.append(", mList=").append(mList);
        sb.append('}');
        return sb.toString();
    }
}
