package params;

import codes.EcCurve;

/**
 * The error codes a file read reports, in the order EfFileReader.readFile takes them: status word
 * other than 9000, communication failure, bad length.
 */
public final class ReadLimits {
    /** SOD (EF.SOD) */
    public static final EcCurve LOW_VOLUME_MAX = EcCurve.EA815_4953;
    public static final EcCurve MID_VOLUME_MAX = EcCurve.EA815_4952;
    public static final EcCurve UPPER_VOLUME_MAX = EcCurve.EA815_4954;
    /** chip authentication file (EF.DG14) */
    public static final EcCurve CA_LOW_VOLUME_MAX = EcCurve.EA815_49Z3;
    public static final EcCurve CA_MID_VOLUME_MAX = EcCurve.EA815_49Z2;
    public static final EcCurve CA_UPPER_VOLUME_MAX = EcCurve.EA815_49Z4;

    /**
     * The class is never instantiated; it only groups the read error codes of the two files.
     */
    private ReadLimits() {
    }
}
