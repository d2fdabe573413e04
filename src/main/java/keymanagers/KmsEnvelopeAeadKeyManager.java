/*
 * Tink key manager for envelope encryption through a remote key service. A key holds only
 * parameters, a key-encryption key URI and a data-key template, and never secret bytes.
 * getPrimitive finds the KmsClient registered for that URI, takes its remote AEAD and wraps it in
 * KmsEnvelopeAead. register must run before the Registry can use this key type, and a matching
 * KmsClient must be registered before a primitive is requested.
 */
package keymanagers;

import com.google.crypto.tink.proto.KmsEnvelopeAeadKey;
import com.google.crypto.tink.proto.KmsEnvelopeAeadKeyFormat;
import com.google.crypto.tink.Aead;
import com.google.crypto.tink.KmsClients;
import com.google.crypto.tink.aead.KmsEnvelopeAead;

import com.google.crypto.tink.internal.KeyTypeManager;
import com.google.crypto.tink.internal.PrimitiveFactory;
import com.google.crypto.tink.Registry;
import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.subtle.Validators;

import java.security.GeneralSecurityException;

public class KmsEnvelopeAeadKeyManager extends KeyTypeManager<KmsEnvelopeAeadKey> {
  /**
   * Package-private, so code outside this package reaches it only through register.
   */
  KmsEnvelopeAeadKeyManager() {
    super(
        KmsEnvelopeAeadKey.class,
        new PrimitiveFactory<Aead, KmsEnvelopeAeadKey>(Aead.class) {
          @Override
          public Aead getPrimitive(KmsEnvelopeAeadKey key)
              throws GeneralSecurityException {
            String keyUri = key.getParams().getKekUri();
            // KmsClients.get throws GeneralSecurityException when no registered client supports
            // this URI.
            Aead remote = KmsClients.get(keyUri)
                .getAead(keyUri);
            // KmsEnvelopeAead makes a fresh data key from the template for each encryption and has
            // the remote AEAD encrypt that key.
            return new KmsEnvelopeAead(key.getParams().getDekTemplate(), remote);
          }
        });
  }

  /**
   * With newKeyAllowed false, the Registry keeps using existing keys of this type but will not
   * create new ones.
   */
  public static void register(boolean newKeyAllowed)
      throws GeneralSecurityException {
    Registry.registerKeyManager(new KmsEnvelopeAeadKeyManager(), newKeyAllowed);
  }

  @Override
  public String getKeyType() {
    // Must equal the type URL stored in keysets, or those keys will not resolve to this manager.
    return "type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey";
  }

  public int getVersion() {
    return 0;
  }

  @Override
  public KeyData.KeyMaterialType keyMaterialType() {
    return KeyData.KeyMaterialType.REMOTE;
  }

  @Override
  public void validateKey(KmsEnvelopeAeadKey keyProto)
      throws GeneralSecurityException {
    // Keys whose version is negative or greater than getVersion() are rejected.
    Validators.validateVersion(keyProto.getVersion(), getVersion());
  }

  @Override
  public KmsEnvelopeAeadKey parseKey(ByteString byteString)
      throws InvalidProtocolBufferException {
    return KmsEnvelopeAeadKey.parseFrom(byteString,
        ExtensionRegistryLite.getEmptyRegistry());
  }

  @Override
  public KeyTypeManager.KeyFactory<KmsEnvelopeAeadKeyFormat, KmsEnvelopeAeadKey> keyFactory() {
    return new KeyTypeManager.KeyFactory<KmsEnvelopeAeadKeyFormat, KmsEnvelopeAeadKey>(
        KmsEnvelopeAeadKeyFormat.class) {
      // The format is not checked here, so an unusable URI shows up only in getPrimitive.
      @Override
      public void validateKeyFormat(
          KmsEnvelopeAeadKeyFormat format) {
      }

      @Override
      public KmsEnvelopeAeadKey createKey(KmsEnvelopeAeadKeyFormat format) {
        // The new key is just the format copied in as params, plus the version; no random material
        // is drawn.
        return KmsEnvelopeAeadKey.newBuilder().setParams(format)
            .setVersion(getVersion()).build();
      }

      @Override
      public KmsEnvelopeAeadKeyFormat parseKeyFormat(ByteString byteString)
          throws InvalidProtocolBufferException {
        return KmsEnvelopeAeadKeyFormat.parseFrom(byteString,
            ExtensionRegistryLite.getEmptyRegistry());
      }
    };
  }
}
