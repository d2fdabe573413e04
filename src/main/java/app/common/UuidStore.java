/*
 * Keeps a per-install random identifier. getUuid reads a Base64 string from PreferencesStore and
 * decrypts it with AES-CBC, using a key derived from the app's first-install time and package
 * name. It then accepts the result only if it is 32 lowercase hex digits. When nothing is stored,
 * decryption fails or the format is wrong, generateUuid makes a new dashless UUID, encrypts it,
 * overwrites the stored value and returns it. If that fails too, an error dialog is shown for an
 * Activity context and null is returned.
 */
package app.common;

import jp.go.fentaro.mpa.R;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;

import app.dialog.SimpleDialogFragment;

/**
 * 生成したUUIDを暗号化して保持するクラス． 保存先はPreferencesStore．
 */
public class UuidStore {

    // placeholder salt
    private static final byte[] salt = new byte[]{
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };
    /**
     * cryptAes passes this same array for both encryption and decryption, so stored values only
     * decrypt while it stays unchanged.
     */
    private static final byte[] iv = new byte[]{
            16, 74, 41, -80, 32, 101, -47, 72, 117, -14,
            0, -29, 70, 65, -12, 74
    };

    /**
     * ランダムなUUIDを生成して暗号化して保持する.
     * 暗号化に失敗した場合，nullを返す．
     * @param context コンテキスト
     * @return UUID or null
     */
    private static String generateUuid(Context context) {
        // ランダムなUUIDを生成する．
        String uuid = UUID.randomUUID().toString().replace("-", "");

        // UUIDをAESで暗号化し，Base64に変換する．
        byte[] encrypted = cryptAes(uuid.getBytes(Charset.defaultCharset()), deriveKey(context), true);
        // A null here comes from key derivation or the cipher failing; nothing is stored, and the
        // caller gets null.
        if (encrypted == null) {
            return null;
        }
        // A 32-byte hex string is padded with PKCS5 to 48 bytes, which encodes to 64 Base64
        // characters; DEFAULT also appends a newline, which decoding with DEFAULT accepts.
        String encorded_uuid = Base64.encodeToString(encrypted, Base64.DEFAULT);
        // 暗号化データを上書き保存する．
        new PreferencesStore(context).setStoredValue(encorded_uuid);

        // The caller receives the plaintext, not the ciphertext that was stored.
        return uuid;
    }

    /**
     * AESにて，CBCモードにより暗号化/復号化を行う．失敗した場合nullを返す．
     * @param inputData 入力データ
     * @param key 鍵
     * @param encrypt trueなら暗号化，falseなら復号化
     * @return byte[]
     */
    private static byte[] cryptAes(byte[] inputData, Key key, boolean encrypt) {
        if (inputData == null) {
            return null;
        }
        if (key == null) {
            return null;
        }

        byte[] outputData;
        try {
            // A new Cipher is created on every call, so no cipher state is shared between calls.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
            // When decrypting with a key that differs from the one used to encrypt, this usually
            // throws BadPaddingException, which becomes null and triggers regeneration.
            outputData = cipher.doFinal(inputData);
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (NoSuchPaddingException e) {
            return null;
        } catch (InvalidKeyException e) {
            return null;
        } catch (InvalidAlgorithmParameterException e) {
            return null;
        } catch (IllegalBlockSizeException e) {
            return null;
        } catch (BadPaddingException e) {
            return null;
        }

        return outputData;
    }

    /**
     * 秘密鍵を導出する．導出に失敗した場合nullを返す．
     * @param context コンテキスト
     * @return SecretKey
     */
    private static SecretKey deriveKey(Context context) {
        SecretKey secret = null;
        char[] keyMaterial;

        try {
            keyMaterial = buildKeyMaterial(context);
        } catch (PackageManager.NameNotFoundException ex) {
            return null;
        }

        // The iteration count (1024) and key length (256 bits) must stay fixed; changing either
        // produces a different key, so existing stored values would no longer decrypt.
        KeySpec keySpec = new PBEKeySpec(keyMaterial, salt, 1024, 256);

        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBEWithSHAAnd256BitAES-CBC-BC");
            secret = factory.generateSecret(keySpec);
        } catch (NoSuchAlgorithmException ex) {
            return null;
        } catch (InvalidKeySpecException ex) {
            return null;
        }

        return secret;
    }

    /**
     * KeyMaterialを作成する．
     * @param context コンテキスト
     * @return KeyMaterial
     * @throws PackageManager.NameNotFoundException
     *             パッケージ情報を取得出来ない場合
     */
    private static char[] buildKeyMaterial(Context context)
            throws PackageManager.NameNotFoundException {
        String packageName = context.getPackageName();
        PackageManager manager = context.getPackageManager();

        // firstInstallTime changes on reinstall, so a reinstalled app derives a different key and
        // regenerates the identifier.
        PackageInfo info = manager.getPackageInfo(context.getApplicationInfo().packageName, PackageManager.GET_META_DATA);
        long packageInstalledTime = info.firstInstallTime;

        // For example, install time 1000 and package "a.b" give the key material "1000a.b".
        return (String.valueOf(packageInstalledTime) + packageName).toCharArray();
    }

    /**
     * 暗号化して保持しているUUIDを取り出し，復号化する．
     * <p>
     * 暗号化データが取り出せない，復号化失敗などの
     * 場合には， 新たに生成して暗号化し上書き保存する．
     * @param context コンテキスト
     * @return UUID
     */
    public static String getUuid(Context context) {
        String storedEncodedUuid, uuid;

        // A null context returns null without showing a dialog.
        if (context == null) {
            return null;
        }

        // null means no value has been stored yet.
        storedEncodedUuid = new PreferencesStore(context).getStoredValue();
        if (storedEncodedUuid == null) {
            // これまでにUUIDが保持されていないので，新規に作成する．
            uuid = generateUuid(context);
            if (uuid != null) {
                Logger.logDebug(null, "UUID新規取得：" + "成功：" + uuid);
            } else {
                Logger.logDebug(null, "UUID新規取得：失敗");
                showErrorDialog(context);
                return null;
            }
        } else {
            // 復号化する．
            byte[] decodedEncodedUuid = Base64.decode(storedEncodedUuid, Base64.DEFAULT);
            byte[] plainUuid = cryptAes(decodedEncodedUuid, deriveKey(context), false);
            if (plainUuid == null) {
                Logger.logDebug(null, "UUID取得：失敗：復号化に失敗");
                // 復号化に失敗したので，再作成する．
                Logger.logDebug(null, "UUID再作成");
                uuid = generateUuid(context);
                if (uuid != null) {
                    Logger.logDebug(null, "UUID再取得：" + "成功：" + uuid);
                } else {
                    Logger.logDebug(null, "UUID再取得：失敗");
                    showErrorDialog(context);
                    return null;
                }
            } else {
                String pUuid = new String(plainUuid, Charset.defaultCharset());

                // 正常に復号できたので，形式をチェックする．
                Pattern pattern = Pattern.compile("^[0-9a-f]{32}$");
                Matcher m = pattern.matcher(pUuid);

                if (m.find()) {
                    String uuidShowText = "UUID取得：成功：" + pUuid;
                    Logger.logDebug(null, uuidShowText);
                    return pUuid;
                } else {
                    Logger.logDebug(null, "UUID取得：失敗：16進数32桁ではない" + pUuid);
                    uuid = generateUuid(context);
                    if (uuid != null) {
                        Logger.logDebug(null, "UUID再取得：" + "成功：" + uuid);
                    } else {
                        Logger.logDebug(null, "UUID再取得：失敗");
                        showErrorDialog(context);
                        return null;
                    }
                }
            }
        }

        return uuid;
    }

    /**
     * エラーダイアログ表示．
     * @param context コンテキスト
     */
    private static void showErrorDialog(Context context) {
        // For a non-Activity context no dialog is shown, and the caller only sees the null result.
        if (context instanceof Activity) {
            SimpleDialogFragment.showFatalDialog(R.string.toast_exception_getUUID_error,
                    R.string.toast_exception_getUUID, (Activity) context);
        }
    }
}
