/*
 * Splits a scalar into BigInteger parts for an endomorphism-aware curve context.
 */
package endo;

import java.math.BigInteger;

public interface Decomposer extends CurveContext {

  public BigInteger[] decompose(BigInteger k);
}
