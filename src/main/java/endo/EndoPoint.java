/*
 * Precomputation entry pairing a mapped point with the context that produced it; EndoPointFactory
 * reuses it only for the identical context and a non-null point.
 */
package endo;

import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.math.ec.PreCompInfo;

public class EndoPoint implements PreCompInfo
{
    protected CurveContext endoContext;
    protected ECPoint point;

    public CurveContext getContext()
    {
        return endoContext;
    }

    public ECPoint getPoint()
    {
        return point;
    }

    public void setContext(CurveContext ctx)
    {
        endoContext = ctx;
    }

    public void setPoint(ECPoint point)
    {
        this.point = point;
    }
}
