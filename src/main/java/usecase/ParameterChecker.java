package usecase;

/**
 * Reads the parameters that the passport form hands to the native steps in its hook URLs.
 */
public interface ParameterChecker {

    /** The hash values of a signature-grant URL, or null when they are missing. */
    String[] getHashes(String str);

    /** The MRZ lower line passed in the URL, decoded, or null. */
    String getDecodedMrz2(String str);

    /** The hash value of a user-certificate URL, or null. */
    String getHash(String url);
}
