package apdu;

/**
 * One response APDU as the card sent it: the data field followed by the two status bytes.
 */
public class ApduResponse {
    private final byte[] responseBytes;

    public ApduResponse(byte[] responseBytes) {
        // A null response is held as empty, so the status word reads 0 and the data is empty.
        this.responseBytes = responseBytes != null ? responseBytes : new byte[0];
    }

    /**
     * SW1 SW2 as one number, for example 0x9000; 0 when the response is shorter than two bytes.
     */
    public int getStatusWord() {
        int len = responseBytes.length;
        if (len < 2) {
            return 0;
        }
        // Example: a response ending 0x63 0xC2 gives 0x63C2.
        return ((responseBytes[len - 2] & 0xFF) << 8) | (responseBytes[len - 1] & 0xFF);
    }

    /**
     * The data field, without the status word.
     */
    public byte[] getData() {
        // A response of 0 or 1 byte gives empty data rather than a negative length.
        int len = Math.max(0, responseBytes.length - 2);
        byte[] data = new byte[len];
        System.arraycopy(responseBytes, 0, data, 0, len);
        return data;
    }

    public byte[] getResponseBytes() {
        return responseBytes.clone();
    }

    public byte[] getRawResponse() {
        return responseBytes.clone();
    }
}
