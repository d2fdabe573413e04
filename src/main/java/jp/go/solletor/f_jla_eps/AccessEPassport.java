package jp.go.solletor.f_jla_eps;

import android.nfc.tech.IsoDep;

import java.nio.charset.StandardCharsets;

import epass.reader.BacSession;
import epass.reader.ChipAuthenticator;
import epass.reader.DataGroupReader;
import epass.reader.HashVerifier;
import epass.reader.SodVerifier;
import epass.reader.StatusChecker;
import jp.go.solletor.f_jla_eps.exception.EPassException;
import passport.DataGroupParser;
import passport.SodData;
import session.ApduContext;

/**
 * ePassport reader: reads the passport's IC chip over IsoDep with the key made from the MRZ and
 * hands back the MRZ data (DG1) once the chip's data have been checked.
 * The steps, in order: select the ePassport application, BAC (secure messaging keys from the MRZ),
 * read and verify the SOD (document signer's signature), chip authentication, read DG1 and check
 * its hash against the SOD.
 */
public class AccessEPassport {

    public AccessEPassport() {
    }

    /**
     * Reads the passport's chip.
     *
     * @param isoDep  the chip
     * @param mrzInfo passport number, birth date and expiry date of the MRZ, with their check digits
     * @return the MRZ data held in DG1 (88 characters)
     * @throws EPassException a step failed; the error code names the step and the failure
     */
    public String readEPassport(IsoDep isoDep, String mrzInfo) throws EPassException {
        // Selects the ePassport application first, because BAC and every later read assume it is
        // already selected.
        new StatusChecker().transmitAndCheck(isoDep, false, null);

        // BAC derives the keys from mrzInfo. A wrong MRZ string therefore fails here, before any
        // data group is read.
        ApduContext session = new BacSession().establishBac(isoDep, mrzInfo);

        ApduContext sodResponse = new SodVerifier().read(isoDep, session);
        SodData sod = new SodData(sodResponse.command.data);

        // Chip authentication needs both the raw SOD response and the parsed SOD, so it must run
        // after the SOD read.
        ApduContext chipSession = new ChipAuthenticator().performChipAuthentication(isoDep, sodResponse, sod);

        // DG1 is read over the chip-authentication session, not the BAC session.
        ApduContext dg1Response = new DataGroupReader().read(isoDep, chipSession);
        byte[] dg1 = dg1Response.command.data;
        // DG1's hash must match the SOD before its content is returned.
        new HashVerifier().verifyHash(dg1, sod);

        // The MRZ characters are plain ASCII, so DG1's content is decoded as US-ASCII.
        return new String(new DataGroupParser(dg1).content, StandardCharsets.US_ASCII);
    }
}
