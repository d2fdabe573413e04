package app.apdu2;

/**
 * Pairs a session-parameter header with its chunks. Both arrays are kept and returned by
 * reference, so every holder shares and can change them.
 */
public class BasicFourInformation {
    private final byte[] header;//［in］セッション・パラメータ用ヘッダ
    private final byte[][] chunks;  //［in］セッション・パラメータ
    /**
     * コンストラクタ。
     * @param header ［in］セッション・パラメータ用ヘッダ
     * @param chunks  ［in］セッション・パラメータ
     */
    public BasicFourInformation(byte[] header, byte[][] chunks) {
        this.header = header;
        this.chunks = chunks;
    }

    /**
     * ［in］セッション・パラメータ用ヘッダ
     * @return ［in］セッション・パラメータ用ヘッダ
     */
    public byte[] getData() {
        return header;
    }

    /**
     * ［in］セッション・パラメータ
     * @return  ［in］セッション・パラメータ
     */
    public byte[][] getDataArray() {
        return chunks;
    }

}
