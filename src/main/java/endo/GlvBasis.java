/*
 * Immutable holder of two basis vectors (v1, v2), the rounding multipliers g1 and g2, and the
 * shift width that splitScalar uses.
 */
package endo;

import java.math.BigInteger;

public class GlvBasis {
  protected final BigInteger v1x;
  protected final BigInteger v1y;
  protected final BigInteger v2x;
  protected final BigInteger v2y;
  protected final BigInteger g1;
  protected final BigInteger g2;
  protected final int bits;

  /**
   * Rejects a null array, a length other than 2 or a null element, and names the parameter in the
   * message.
   */
  private static void checkPair(BigInteger[] ab, String name) {
    if (ab == null || ab.length != 2 || ab[0] == null || ab[1] == null) {
      throw new IllegalArgumentException("'" + name + "' must consist of exactly 2 (non-null) values");
    }
  }

  /**
   * Only v1 and v2 are validated; g1, g2 and bits are stored as given, and bits must be at least 1
   * for the shift in roundedMultiply.
   */
  public GlvBasis(BigInteger[] v1, BigInteger[] v2, BigInteger g1, BigInteger g2, int bits) {
    checkPair(v1, "v1");
    checkPair(v2, "v2");

    this.v1x = v1[0];
    this.v1y = v1[1];
    this.v2x = v2[0];
    this.v2y = v2[1];
    this.g1 = g1;
    this.g2 = g2;
    this.bits = bits;
  }

  public int getBits() {
    return bits;
  }

  public BigInteger getG1() {
    return g1;
  }

  public BigInteger getG2() {
    return g2;
  }

  public BigInteger getV1x() {
    return v1x;
  }

  public BigInteger getV1y() {
    return v1y;
  }

  public BigInteger getV2x() {
    return v2x;
  }

  public BigInteger getV2y() {
    return v2y;
  }
}
