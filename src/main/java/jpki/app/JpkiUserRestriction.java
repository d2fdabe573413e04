/*
 * State object mapped to JSON by Gson. Every public field is written and read under the key in its
 * @SerializedName annotation, not under its Java name. Renaming a field therefore keeps the JSON
 * format, but changing a key means JSON written earlier can no longer fill that field.
 */
package jpki.app;

import java.util.Date;

import jp.co.renriza.mnb.card.access.usecase.mnb.jpki.CardSignatureResult;
import jp.go.fentaro.sptsmfiledl.model.restriction.UserRestrictionResult;
import com.google.gson.annotations.SerializedName;

/**
 * シリアライズ対象のユーザー情報と制限状態を保持するクラス。
 */
public class JpkiUserRestriction {

    /**
     * Gson calls this no-argument constructor when reading, so any key missing from the JSON
     * leaves its field at the value set here or at the type default.
     */
    public JpkiUserRestriction() {
       isDeleted = false;
    }

    @SerializedName(value = "DxNVFT7pD6hK")
    public boolean isActive;

    @SerializedName(value = "NtnuXnG2XUpy")
    public boolean isCardExclusive;

    @SerializedName(value = "H2FCw8Snc4DW")
    public UserRestrictionResult.BiometricResult biometricResult;

    /**
     * expiresAt is a Date while expirationDate below is a String, so the two are written in
     * different JSON forms.
     */
    @SerializedName(value = "dRiKMmAfYHVW")
    public Date expiresAt;

    /**
     * Nested objects such as this are written as nested JSON built from their own fields.
     */
    @SerializedName(value = "sXZTrLkfMc63")
    public CardSignatureResult jpkiSession;

    @SerializedName(value = "cHzFFPRf9hyi")
    public int currentScreen;

    /**
     * The user PIN and signature password are held and serialized as plain fields.
     */
    @SerializedName(value = "VZUpimPUmU4W")
    public String temporaryHoldReleaseReceptionNumber;

    @SerializedName(value = "Yk7K3PZSZ83a")
    public String memo;

    /**
     * Gson writes byte arrays such as this one and commitment as JSON arrays of numbers.
     */
    @SerializedName(value = "EkWBR6NuWcpz")
    public byte[] cardChallenge;

    @SerializedName(value = "fGex6ypncgFD")
    public String certificateStoreReceptionNumber;

    @SerializedName(value = "jL5gtr9RjnyM")
    public String challengeDate;

    @SerializedName(value = "fjw903fa0DS9")
    public String lastName;

    @SerializedName(value = "FZMVa7nZmWsm")
    public String pinPasswordInitializeReceptionNumber;

    @SerializedName(value = "nGzdxWXeeVS3")
    public String receptionNumber;

    @SerializedName(value = "K75uVI4aJnJ6")
    public String expirationDate;

    @SerializedName(value = "ciL77WAA8vr3")
    public boolean isDeleted;

    @SerializedName(value = "vMYXvdtmG8hM")
    public byte[] commitment;

    @SerializedName(value = "c6rWnXNH2njp")
    public String token;

    @SerializedName(value = "pJEvAktVVtT6")
    public boolean isVerified;

    @SerializedName(value = "CjHnyXt6rekV")
    public String signaturePassword;

    @SerializedName(value = "RikW3Udml7RW")
    public boolean isAppLaunched;

    @SerializedName(value = "nMzNErnHjQeN")
    public UserRestrictionResult.AllResult allResult;

    @SerializedName(value = "KDB6XK3PSZza")
    public String userPin;

    @SerializedName(value = "tudc6LAgPuUr")
    public UserRestrictionResult.SmartphoneCertificateResult smartphoneResult;

    @SerializedName(value = "sgDs2jhu3CwD")
    public String processId;

    @SerializedName(value = "D5b1AC59ac9a")
    public String jwtHash;

    @SerializedName(value = "CvAdSAv3dP4L")
    public String serverChallenge;

    @SerializedName(value = "LDB66K3PSZ8a")
    public String subjectName;

}
