package endo;

import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.math.ec.PreCompCallback;
import org.bouncycastle.math.ec.PreCompInfo;

/**
 * Callback that supplies a mapped point for the cache.
 */
class EndoPointFactory
    implements PreCompCallback
{
    private final CurveContext context;

    private final ECPoint point;

    /**
     * @param context {@link CurveContext}
     * @param ge {@link ECPoint} to which the point map will be applied.
     */
    EndoPointFactory(CurveContext context, ECPoint ge)
    {
        this.context = context;
        this.point = ge;
    }

    /**
     * An entry is reusable only if its context is this same instance and it already holds a point.
     */
    private boolean isReusable(EndoPoint ecEndoPoint, CurveContext ctx)
    {
        return ecEndoPoint != null && ecEndoPoint.getContext() == ctx 
                && ecEndoPoint.getPoint() != null;
    }

    @Override
    public PreCompInfo precompute(PreCompInfo value)
    {
        // Other PreCompInfo types are treated as no cached value.
        EndoPoint pt = value instanceof EndoPoint ? (EndoPoint)value : null;

        // If the entry can't be reused, the point is mapped again and a new entry replaces the old
        // one.
        if (!isReusable(pt, context))
        {
            ECPoint egePoint = context.getCurve().map(point);
            pt = new EndoPoint();
            pt.setContext(context);
            pt.setPoint(egePoint);
        }

        return pt;
    }
}
