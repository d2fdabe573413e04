package keymanagers;

import b4.XChaCha20Poly1305Key;
import b4.XChaCha20Poly1305KeyFormat;
import u3.Aead;

import com.google.crypto.tink.KeyTypeManager;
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

/**
 * Key manager for XChaCha20-Poly1305 keys, which are raw 32-byte symmetric keys.
 */
public class XChaCha20Poly1305KeyManager extends KeyTypeManager<XChaCha20Poly1305Key> {
  XChaCha20Poly1305KeyManager() {
    super(
        XChaCha20Poly1305Key.class,
        new KeyTypeManager.PrimitiveFactory<Aead, XChaCha20Poly1305Key>(Aead.class) {
          @Override
          public Aead a(XChaCha20Poly1305Key key) throws InvalidKeyException {
            // The AEAD is built from a copy of the key bytes, so changes to the proto afterwards
            // do not affect it.
            return new XChaCha20Poly1305(key.R().toByteArray());
          }
        });
  }

  public static void register(boolean newKeyAllowed) throws GeneralSecurityException {
    Registry.q(new XChaCha20Poly1305KeyManager(), newKeyAllowed);
  }

  @Override
  public String c() {
    return "type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key";
  }

  public int getVersion() {
    return 0;
  }

  @Override
  public KeyData.KeyMaterialType f() {
    return KeyData.KeyMaterialType.SYMMETRIC;
  }

  @Override
  public void i(XChaCha20Poly1305Key keyProto) throws GeneralSecurityException {
    Validators.c(keyProto.S(), getVersion());

    // Exactly 32 bytes is required; 16, 24 or an empty key all fail here before reaching the
    // cipher.
    int keySize = keyProto.R().size();
    if (keySize != 32) {
      throw new GeneralSecurityException("invalid XChaCha20Poly1305Key: incorrect key length");
    }
  }

  @Override
  public XChaCha20Poly1305Key g(ByteString byteString) throws InvalidProtocolBufferException {
    return XChaCha20Poly1305Key.U(byteString,
        ExtensionRegistryLite.b());
  }

  @Override
  public KeyTypeManager.KeyFactory<XChaCha20Poly1305KeyFormat, XChaCha20Poly1305Key>
      e() {
    return new KeyTypeManager.KeyFactory<
        XChaCha20Poly1305KeyFormat, XChaCha20Poly1305Key>(
        XChaCha20Poly1305KeyFormat.class) {
      // The format carries no parameters, so there is nothing to validate.
      @Override
      public void d(
          XChaCha20Poly1305KeyFormat format) {}

      @Override
      public XChaCha20Poly1305Key a(XChaCha20Poly1305KeyFormat format) {
        // New keys are 32 random bytes, matching the length that validation enforces.
        return XChaCha20Poly1305Key.T().F(getVersion())
            .E(ByteString.copyFrom(Random.c(32))).a();
      }

      @Override
      public XChaCha20Poly1305KeyFormat c(ByteString byteString)
          throws InvalidProtocolBufferException {
        return XChaCha20Poly1305KeyFormat.P(byteString,
            ExtensionRegistryLite.b());
      }
    };
  }
}
