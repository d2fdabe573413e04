/*
 * Gson body naming a digital certificate by its serial number and type; the constructor takes the
 * serial number first.
 */
package app.request2;

import com.google.gson.annotations.SerializedName;

public class CertificateSerialRecord {
    @SerializedName("digitalCertificateSerialNumber")
    private String digitalCertificateSerialNumber;
    @SerializedName("digitalCertificateType")
    private String digitalCertificateType;

    public CertificateSerialRecord() {
    }

    public CertificateSerialRecord(String str, String str2) {
        this.digitalCertificateSerialNumber = str;
        this.digitalCertificateType = str2;
    }
}
