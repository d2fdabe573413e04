package keymanagers;

import b4.KmsEnvelopeAeadKey;
import b4.KmsEnvelopeAeadKeyFormat;
import u3.Aead;
import u3.KmsClients;

import com.google.crypto.tink.KeyTypeManager;
import com.google.crypto.tink.Registry;
import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.subtle.Validators;

import java.security.GeneralSecurityException;

/**
 * Key manager for envelope AEAD keys whose key-encryption key lives in a remote KMS; the key proto
 * holds only a URI and a DEK template, never raw key material.
 */
public class KmsEnvelopeAeadKeyManager extends KeyTypeManager<KmsEnvelopeAeadKey> {
  KmsEnvelopeAeadKeyManager() {
    super(
        KmsEnvelopeAeadKey.class,
        new KeyTypeManager.PrimitiveFactory<Aead, KmsEnvelopeAeadKey>(Aead.class) {
          @Override
          public Aead a(KmsEnvelopeAeadKey key)
              throws GeneralSecurityException {
            // The KMS client is chosen and the remote AEAD built from the same URI, so a URI no
            // registered client accepts fails here rather than at encrypt time.
            String keyUri = key.R().R();
            Aead remote = KmsClients.a(keyUri)
                .b(keyUri);
            // Each ciphertext gets a fresh data key from this template, wrapped by the remote
            // AEAD.
            return new KmsEnvelopeAead(key.R().Q(), remote);
          }
        });
  }

  public static void register(boolean newKeyAllowed)
      throws GeneralSecurityException {
    Registry.q(new KmsEnvelopeAeadKeyManager(), newKeyAllowed);
  }

  @Override
  public String c() {
    return "type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey";
  }

  public int getVersion() {
    return 0;
  }

  @Override
  public KeyData.KeyMaterialType f() {
    // REMOTE because the secret never leaves the KMS; only a reference is stored.
    return KeyData.KeyMaterialType.REMOTE;
  }

  @Override
  public void i(KmsEnvelopeAeadKey keyProto)
      throws GeneralSecurityException {
    // Only the version is checked; URI and template are left to the KMS client and the registry.
    Validators.c(keyProto.S(), getVersion());
  }

  @Override
  public KmsEnvelopeAeadKey g(ByteString byteString)
      throws InvalidProtocolBufferException {
    return KmsEnvelopeAeadKey.U(byteString,
        ExtensionRegistryLite.b());
  }

  @Override
  public KeyTypeManager.KeyFactory<KmsEnvelopeAeadKeyFormat, KmsEnvelopeAeadKey> e() {
    return new KeyTypeManager.KeyFactory<KmsEnvelopeAeadKeyFormat, KmsEnvelopeAeadKey>(
        KmsEnvelopeAeadKeyFormat.class) {
      // No format checks: any format is accepted and copied into the key as is.
      @Override
      public void d(
          KmsEnvelopeAeadKeyFormat format) {
      }

      @Override
      public KmsEnvelopeAeadKey a(KmsEnvelopeAeadKeyFormat format) {
        return KmsEnvelopeAeadKey.T().E(format)
            .F(getVersion()).a();
      }

      @Override
      public KmsEnvelopeAeadKeyFormat c(ByteString byteString)
          throws InvalidProtocolBufferException {
        return KmsEnvelopeAeadKeyFormat.S(byteString,
            ExtensionRegistryLite.b());
      }
    };
  }
}
