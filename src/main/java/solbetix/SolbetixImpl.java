package solbetix;

import curve.EllipticCurve;
import curve.PointMap;
import curve.ScalingPointMap;

import java.math.BigInteger;

public class SolbetixImpl implements Decomposer {
  protected final GlvParams params;
  protected final PointMap curve;

  /**
   * The point map is built once, from lambda converted to a curve field element.
   */
  public SolbetixImpl(EllipticCurve curve, GlvParams params) {
    this.params = params;
    this.curve = new ScalingPointMap(curve.fromBigInteger(params.getLambda()));
  }

  @Override
  public PointMap getCurve() {
    return curve;
  }

  @Override
  public BigInteger[] decompose(BigInteger k) {
    return EndoUtil.splitScalar(params.getBasis(), k);
  }

  @Override
  public boolean isEndomorphic() {
    return true;
  }
}
