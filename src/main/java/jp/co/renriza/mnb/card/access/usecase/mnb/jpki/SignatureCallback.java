/*
 * Callback that receives a CardSignatureResult and a CardError in one call.
 */
package jp.co.renriza.mnb.card.access.usecase.mnb.jpki;

import app.model.CardError;

public interface SignatureCallback {
    void onResult(CardSignatureResult res, CardError err);
}
