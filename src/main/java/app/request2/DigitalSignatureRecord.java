/*
 * Gson wrapper for one digital signature string, nested under digitalSignatureInfo in the signed
 * envelope and body types.
 */
package app.request2;

import com.google.gson.annotations.SerializedName;

public class DigitalSignatureRecord {
    @SerializedName("digitalSignature")
    private String digitalSignature;

    public DigitalSignatureRecord() {
    }

    public DigitalSignatureRecord(String str) {
        this.digitalSignature = str;
    }

    public String getDigitalSignature() {
        return this.digitalSignature;
    }
}
