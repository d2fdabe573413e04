package cardinfo;

import app.model.CardError;

/**
 * Receives the municipality code, or the error that stopped the read.
 */
public interface CityCodeCallback {
    /**
     * One call carries both the code and the error; check the error first.
     */
    void onResult(CityCodeResult cityCode, CardError error);
}
