/*
 * Holds the Japanese and English names of an attribute-reference service provider. Both are set
 * only in the constructor, and there are no setters.
 */
package jp.go.fentaro.jpki.model;

import java.io.Serializable;

/**
 * 属性参照サービスプロバイダ名
 */
public class ProviderNameList implements Serializable {
    private String mNameJa;
    private String mNameEn;

    public ProviderNameList(String nameJa, String nameEn) {
        mNameJa = nameJa;
        mNameEn = nameEn;
    }

    public String getNameEn() {
        return mNameEn;
    }

    public String getNameJa() {
        return mNameJa;
    }
}
