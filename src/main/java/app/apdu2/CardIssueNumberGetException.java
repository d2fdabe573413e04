/*
 * Plain holder of a slot name and a byte array; it extends nothing, and the array is stored and
 * returned without copying.
 */
package app.apdu2;

public class CardIssueNumberGetException {

    private final String name;
    private final byte[] data;

    /**
     * コンストラクタ。
     * @param slot スロット名称
     * @param data データ
     */
    public CardIssueNumberGetException(String slot, byte[] data) {
        this.name = slot;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public byte[] getData() {
        return data;
    }

}
