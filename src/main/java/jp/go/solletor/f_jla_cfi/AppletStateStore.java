package jp.go.solletor.f_jla_cfi;

/**
 * 券面事前確認アプレットから読み取ったデータ（Base64）: the face image (DF27), the hashes of the
 * card-face items (DF22-24, DF25-26, DF27), the public-key certificate (DF28) and the secure data
 * signed by the card.
 */
public final class AppletStateStore {
    /**
     * Every field stays null until its setter is called. Nothing here checks that all six were
     * filled before they are read.
     */
    private String df27;
    private String df22To24;
    private String df25To26;
    /**
     * This field holds the hash of the face image, which is separate from df27, the image itself.
     */
    private String df27Hash;
    private String df28;
    private String secureData;

    public String getDf27() {
        return df27;
    }

    public void setDf27(String df27) {
        this.df27 = df27;
    }

    public String getDf22To24() {
        return df22To24;
    }

    public void setDf22To24(String df22To24) {
        this.df22To24 = df22To24;
    }

    public String getDf25To26() {
        return df25To26;
    }

    public void setDf25To26(String df25To26) {
        this.df25To26 = df25To26;
    }

    public String getDf27Hash() {
        return df27Hash;
    }

    public void setDf27Hash(String df27Hash) {
        this.df27Hash = df27Hash;
    }

    public String getDf28() {
        return df28;
    }

    public void setDf28(String df28) {
        this.df28 = df28;
    }

    public String getSecureData() {
        return secureData;
    }

    public void setSecureData(String secureData) {
        this.secureData = secureData;
    }
}
