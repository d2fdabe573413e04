/*
 * Groups lambda, beta and the GlvBasis; beta has no getter and is read directly as a protected
 * field from within the package.
 */
package endo;

import java.math.BigInteger;

public class GlvParams {

  protected final BigInteger lambda;
  protected final BigInteger beta;
  protected final GlvBasis basis;

  public GlvParams(BigInteger lambda, BigInteger beta, GlvBasis basis) {
    this.lambda = lambda;
    this.beta = beta;
    this.basis = basis;
  }

  public BigInteger getLambda() {
    return lambda;
  }

  public GlvBasis getBasis() {
    return basis;
  }
}
