package solbetix;

import curve.CurvePoint;
import curve.PrecomputeCallback;
import curve.PrecomputeInfo;

/**
 * Callback that supplies a mapped point for the cache.
 */
class EndoPointFactory
    implements PrecomputeCallback
{
    private final CurveContext context;

    private final CurvePoint point;

    /**
     * @param context {@link CurveContext}
     * @param ge {@link CurvePoint} to which the point map will be applied.
     */
    EndoPointFactory(CurveContext context, CurvePoint ge)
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
    public PrecomputeInfo precompute(PrecomputeInfo value)
    {
        // Other PrecomputeInfo types are treated as no cached value.
        EndoPoint pt = value instanceof EndoPoint ? (EndoPoint)value : null;

        // If the entry can't be reused, the point is mapped again and a new entry replaces the old
        // one.
        if (!isReusable(pt, context))
        {
            CurvePoint egePoint = context.getCurve().map(point);
            pt = new EndoPoint();
            pt.setContext(context);
            pt.setPoint(egePoint);
        }

        return pt;
    }
}
