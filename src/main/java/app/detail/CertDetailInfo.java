package app.detail;

/**
 * The personal attributes read from a JPKI certificate's subject alternative name: name, birth
 * date, gender, address and the substitute-character notes for name and address.
 */
public class CertDetailInfo {
    private final String name;
    private final String birthDate;
    private final String gender;
    private final String address;
    private final String nameSubstitute;
    private final String addressSubstitute;

    /**
     * The six values are stored as given, and null is not checked.
     */
    public CertDetailInfo(String name, String birthDate, String gender, String address,
                          String nameSubstitute, String addressSubstitute) {
        this.name = name;
        this.birthDate = birthDate;
        this.gender = gender;
        this.address = address;
        this.nameSubstitute = nameSubstitute;
        this.addressSubstitute = addressSubstitute;
    }
}
