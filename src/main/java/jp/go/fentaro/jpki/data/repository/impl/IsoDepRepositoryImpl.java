/*
 * Adapts the card-access interface to a shared nfc.IsoDepCardAccessor. Each overriding method
 * forwards the IsoDep, the given string, the certificate array and the callback to one method of
 * that accessor, and results come back through the callback rather than a return value.
 * saveSettings hands a signature result to the cache repository.
 */
package jp.go.fentaro.jpki.data.repository.impl;

import app.core.IsoDepCardAccessor;
import app.nfc.card.ResultCallback;
import cardinfo.CardCommandRequest;
import jp.co.renriza.mnb.card.access.usecase.mnb.jpki.CardSignatureResult;
import jp.co.renriza.mnb.card.access.usecase.mnb.jpki.SignatureCallback;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

import android.nfc.tech.IsoDep;

public class IsoDepRepositoryImpl implements IsoDepCardAccessor {
  private final nfc.IsoDepCardAccessor cardAccess;
  private static IsoDepRepositoryImpl instance;


  /**
   * コンストラクタ
   */
  private IsoDepRepositoryImpl() {
    // The accessor is fetched and given the application context once, when the single instance is
    // created; later getInstance calls reuse it.
    cardAccess = nfc.IsoDepCardAccessor.getInstance();
    cardAccess.setContext(ApplicationState.getAppContext());
  }

  /**
   * <p>
   * インスタンスを取得する
   * </p>
   *
   * @return IsoDepRepositoryImplインスタンス
   */
  public static IsoDepRepositoryImpl getInstance() {
    if (instance == null) {
      instance = new IsoDepRepositoryImpl();
    }
    return instance;
  }


  @Override
  public void readFirstFile(IsoDep isoDep, String pinString, byte[][] certificates, SignatureCallback callback) {
    // A null PIN makes this call do nothing, so the callback is never invoked; otherwise the PIN
    // is upper-cased before it is forwarded.
    if(pinString != null) {
      String pin = pinString.toUpperCase();
      cardAccess.getCertificateAndSignatures(isoDep, pin, certificates, callback);
    }

  }

  @Override
  public void readSecondFile(IsoDep isoDep, String code, byte[][] certificates, SignatureCallback callback) {
    cardAccess.readCertificateAndSignatures(isoDep, code, certificates, callback);
  }

  @Override
  public void verifyPin(IsoDep isoDep, String puk, ResultCallback callback) {
    cardAccess.readBasicInfoData(isoDep, puk, callback);
  }

  @Override
  public void sendCommand(IsoDep isoDep, CardCommandRequest cardCommand) {
    cardAccess.readCombination(isoDep, cardCommand);
  }

  /**
   * CacheRepositoryImplに署名結果を保存しておく
   *
   * @param result 署名結果
   */
  public void saveSettings(CardSignatureResult result) {
    CacheRepositoryImpl.getInstance().setJpkiSession(result);
  }
}
