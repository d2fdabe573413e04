package app.request2;

import com.google.gson.annotations.SerializedName;

/**
 * JSON body of a digital certificate sent with a signed request: the certificate as hex and its
 * certificate number.
 */
public class DigestParam {
    @SerializedName("digitalCertificate")
    private String digitalCertificate;
    @SerializedName("certificateNo")
    private String certificateNo;

    /**
     * The no-argument constructor lets Gson create an instance when reading this object from JSON.
     */
    public DigestParam() {
    }

    public DigestParam(String digitalCertificate, String certificateNo) {
        this.digitalCertificate = digitalCertificate;
        this.certificateNo = certificateNo;
    }

    public String getDigitalCertificate() {
        return digitalCertificate;
    }
}
