package app.apdu2;

/**
 * Same shape as BasicFourInformation: a header plus chunks, both held and returned by reference
 * without copying.
 */
public class CardSetStatus {
    private final byte[] header;//［in］セッション・パラメータ用ヘッダ
    private final byte[][] chunks;  //［in］セッション・パラメータ

    /**
     * コンストラクタ。
     * @param header ［in］セッション・パラメータ用ヘッダ
     * @param chunks ［in］セッション・パラメータ
     */
    public CardSetStatus(byte[] header, byte[][] chunks) {
        this.header = header;
        this.chunks = chunks;
    }

    /**
     * ［in］セッション・パラメータ用ヘッダ
     * @return ［in］セッション・パラメータ用ヘッダ
     */
    public byte[] getCertificate() {
        return header;
    }

    /**
     * ［in］セッション・パラメータ
     * @return ［in］セッション・パラメータ
     */
    public byte[][] getSignatures() {
        return chunks;
    }

}
