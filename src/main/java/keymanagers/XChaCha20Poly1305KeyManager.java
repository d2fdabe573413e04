/*
 * Tink key manager for XChaCha20-Poly1305 AEAD keys. createKey draws 32 random bytes, and
 * validateKey accepts only version 0 with exactly 32 key bytes. getPrimitive hands the raw bytes
 * to XChaCha20Poly1305. register must be called before the Registry can use this key type.
 */
package keymanagers;

import com.google.crypto.tink.proto.XChaCha20Poly1305Key;
import com.google.crypto.tink.proto.XChaCha20Poly1305KeyFormat;
import com.google.crypto.tink.Aead;

import com.google.crypto.tink.internal.KeyTypeManager;
import com.google.crypto.tink.internal.PrimitiveFactory;
import com.google.crypto.tink.Registry;
import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.subtle.Random;
import com.google.crypto.tink.subtle.Validators;
import com.google.crypto.tink.subtle.XChaCha20Poly1305;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;

public class XChaCha20Poly1305KeyManager extends KeyTypeManager<XChaCha20Poly1305Key> {
  /**
   * Package-private, so code outside this package reaches the Registry only through register.
   */
  XChaCha20Poly1305KeyManager() {
    super(
        XChaCha20Poly1305Key.class,
        new PrimitiveFactory<Aead, XChaCha20Poly1305Key>(Aead.class) {
          @Override
          public Aead getPrimitive(XChaCha20Poly1305Key key) throws GeneralSecurityException {
            // toByteArray copies the key bytes out of the ByteString for the cipher.
            return new XChaCha20Poly1305(key.getKeyValue().toByteArray());
          }
        });
  }

  public static void register(boolean newKeyAllowed) throws GeneralSecurityException {
    // With newKeyAllowed false, the Registry uses existing keys of this type without generating
    // new ones.
    Registry.registerKeyManager(new XChaCha20Poly1305KeyManager(), newKeyAllowed);
  }

  @Override
  public String getKeyType() {
    // Must match the type URL in stored keysets for those keys to reach this manager.
    return "type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key";
  }

  public int getVersion() {
    return 0;
  }

  @Override
  public KeyData.KeyMaterialType keyMaterialType() {
    // SYMMETRIC means the raw key bytes live in the keyset itself.
    return KeyData.KeyMaterialType.SYMMETRIC;
  }

  @Override
  public void validateKey(XChaCha20Poly1305Key keyProto) throws GeneralSecurityException {
    // The version must lie between 0 and getVersion(), i.e. it must be exactly 0.
    Validators.validateVersion(keyProto.getVersion(), getVersion());

    int keySize = keyProto.getKeyValue().size();
    // Only exactly 32 bytes are accepted, so a 16-byte key is rejected. createKey generates the
    // same size, so the two must change together.
    if (keySize != 32) {
      throw new GeneralSecurityException("invalid XChaCha20Poly1305Key: incorrect key length");
    }
  }

  @Override
  public XChaCha20Poly1305Key parseKey(ByteString byteString) throws InvalidProtocolBufferException {
    return XChaCha20Poly1305Key.parseFrom(byteString,
        ExtensionRegistryLite.getEmptyRegistry());
  }

  @Override
  public KeyTypeManager.KeyFactory<XChaCha20Poly1305KeyFormat, XChaCha20Poly1305Key>
      keyFactory() {
    return new KeyTypeManager.KeyFactory<
        XChaCha20Poly1305KeyFormat, XChaCha20Poly1305Key>(
        XChaCha20Poly1305KeyFormat.class) {
      @Override
      public void validateKeyFormat(
          XChaCha20Poly1305KeyFormat format) {}

      @Override
      public XChaCha20Poly1305Key createKey(XChaCha20Poly1305KeyFormat format) {
        // The format argument is ignored: every key is 32 fresh random bytes at version 0.
        return XChaCha20Poly1305Key.newBuilder().setVersion(getVersion())
            .setKeyValue(ByteString.copyFrom(Random.randBytes(32))).build();
      }

      @Override
      public XChaCha20Poly1305KeyFormat parseKeyFormat(ByteString byteString)
          throws InvalidProtocolBufferException {
        return XChaCha20Poly1305KeyFormat.parseFrom(byteString,
            ExtensionRegistryLite.getEmptyRegistry());
      }
    };
  }
}
