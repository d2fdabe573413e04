package model;

/**
 * The card-face data read from the individual number card's card-face application, as the QR
 * complete call and the form receive them (Base64): face image, public-key certificate, the three
 * hashes of the card-face items and the card's signature.
 */
public class IcChipData {
    private final String faceImage;
    private final String publicKeyCertificateK;
    private final String hash1;
    private final String hash2;
    private final String hash3;
    private final String signature;

    /**
     * Argument order matters. The three hashes share one type, so swapping them still compiles but
     * puts them in the wrong slots.
     */
    public IcChipData(String faceImage, String publicKeyCertificateK, String hash1, String hash2, String hash3, String signature) {
        this.faceImage = faceImage;
        this.publicKeyCertificateK = publicKeyCertificateK;
        this.hash1 = hash1;
        this.hash2 = hash2;
        this.hash3 = hash3;
        this.signature = signature;
    }

    public String getFaceImage() {
        return faceImage;
    }

    public String getPublicKeyCertificateK() {
        return publicKeyCertificateK;
    }

    public String getHash1() {
        return hash1;
    }

    public String getHash2() {
        return hash2;
    }

    public String getHash3() {
        return hash3;
    }

    public String getSignature() {
        return signature;
    }
}
