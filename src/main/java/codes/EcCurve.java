package codes;

/**
 * Error codes of the ePassport reader's steps (EA815-49xx). The fourth digit names the step
 * (5: SOD, 6: public key info, Z: chip authentication file), the last one the kind of failure
 * (0: data that does not parse, 2: communication, 3: status word other than 9000, 4: length).
 */
public enum EcCurve {
    EA815_4950("EA815-4950"),
    EA815_4952("EA815-4952"),
    EA815_4953("EA815-4953"),
    EA815_4954("EA815-4954"),
    EA815_4960("EA815-4960"),
    EA815_49Z0("EA815-49Z0"),
    EA815_49Z2("EA815-49Z2"),
    EA815_49Z3("EA815-49Z3"),
    EA815_49Z4("EA815-49Z4");

    /**
     * The constant name is the code with an underscore for the hyphen; for example, EA815_49Z3 is
     * "EA815-49Z3".
     */
    public final String code;

    EcCurve(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
