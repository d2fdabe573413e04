/*
 * Scalar splitting and cached point mapping for endomorphisms: splitScalar rounds k against a
 * GlvBasis into two parts, and mapPoint caches each mapped point under one curve precomputation
 * key.
 */
package endo;

import org.bouncycastle.math.ec.ECConstants;
import org.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;

public abstract class EndoUtil
{
    /**
     * Rounds |e|·n / 2^shift half up by testing bit shift-1, then applies the sign of e; shift
     * must be at least 1, since testBit(-1) throws. Example: n=5, e=3, shift=2 gives 15, bit 1 is
     * set, 15>>2=3, plus 1 is 4.
     */
    private static BigInteger roundedMultiply(BigInteger n, BigInteger e, int shift)
    {
        boolean negative = e.signum() < 0;

        e = e.abs().multiply(n);
        boolean extra = e.testBit(shift - 1);
        e = e.shiftRight(shift);
        if (extra) e = e.add(ECConstants.ONE);

        return negative ? e.negate() : e;
    }
    
    public static BigInteger[] splitScalar(GlvBasis decomposition, BigInteger k)
    {
        final int b = decomposition.getBits();

        BigInteger c1 = roundedMultiply(k, decomposition.getG1(), b);
        BigInteger c2 = roundedMultiply(k, decomposition.getG2(), b);

        BigInteger k1 = k.subtract(c1.multiply(decomposition.getV1x()).add(c2.multiply(decomposition.getV2x())));
        BigInteger k2 = (c1.multiply(decomposition.getV1y()).add(c2.multiply(decomposition.getV2y()))).negate();

        return new BigInteger[]{k1, k2};
    }

    public static ECPoint mapPoint(CurveContext context, ECPoint p)
    {
        EndoPoint epj = (EndoPoint)p.getCurve()
            .precompute(p, "bc_endo", new EndoPointFactory(context, p));

        return epj.getPoint();
    }
}
