package cardinfo;

import app.model.CardError;

import combination.CombinationInput;

/**
 * Receives the combination value read from the card, or the error that stopped the read.
 */
public interface CardCommandRequest {
    /**
     * Callers in CooperationService treat a null error as success.
     */
    void onResult(CombinationInput combination, CardError error);
}
