package endo;

import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPointMap;
import org.bouncycastle.math.ec.ScaleXPointMap;

import java.math.BigInteger;

public class GLVTypeBEndomorphism implements Decomposer {
  protected final GlvParams params;
  protected final ECPointMap curve;

  /**
   * The point map is built once, from beta (a cube root of unity in the field) as a field element.
   */
  public GLVTypeBEndomorphism(ECCurve curve, GlvParams params) {
    this.params = params;
    this.curve = new ScaleXPointMap(curve.fromBigInteger(params.beta));
  }

  @Override
  public ECPointMap getCurve() {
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
