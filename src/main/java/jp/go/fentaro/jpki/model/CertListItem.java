/*
 * Serializable row for the certificate contents list, holding a name, its content and an optional
 * extra string. All three are fixed at construction, since the fields are final and have no
 * setters.
 */
package jp.go.fentaro.jpki.model;

import java.io.Serializable;

/**
 * 証明書内容確認のリスト1項目データ
 */
public class CertListItem implements Serializable {
    private final String mContentName;
    private final String mContent;
    private final String mOption;

    /**
     * Option defaults to null, so readers of getOption must handle null.
     */
    public CertListItem(String contentName, String content) {
        this(contentName, content, null);
    }

    /**
     * No argument is checked, so any of the three getters may return null.
     */
    public CertListItem(String contentName, String content, String option) {
        mContentName = contentName;
        mContent = content;
        mOption = option;
    }

    public String getContent() {
        return mContent;
    }

    public String getContentName() {
        return mContentName;
    }

    public String getOption() {
        return mOption;
    }
}
