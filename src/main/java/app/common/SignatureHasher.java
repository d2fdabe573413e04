package app.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hash of an installed package's signing certificates, sent so the server can tell which app
 * (and build) is asking.
 */
public class SignatureHasher {

    private static final String TAG = "SignatureHasher";

    /**
     * SHA-256 of each signing certificate of the package as uppercase hex, joined with ",";
     * null when the package or its signatures cannot be read.
     */
    public String getSignatureHash(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
            SigningInfo signingInfo = info.signingInfo;
            if (signingInfo == null) {
                return null;
            }
            // With several signers, the current signers are hashed. With one signer, every
            // certificate in its signing history is hashed, one entry each.
            Signature[] signatures = signingInfo.hasMultipleSigners()
                    ? signingInfo.getApkContentsSigners()
                    : signingInfo.getSigningCertificateHistory();
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            // One digest instance is reused, because digest() resets it after each call.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            StringBuilder sb = new StringBuilder();
            for (Signature signature : signatures) {
                // Commas go only between entries, e.g. two certificates give two 64-digit hex
                // parts joined by ",", since SHA-256 gives 32 bytes.
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(HexUtil.toHexString(digest.digest(signature.toByteArray())));
            }
            return sb.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            Logger.logInfo(TAG, "getSignatureHash() error: " + e);
            return null;
        }
    }
}
