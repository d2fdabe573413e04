package solbetix;

import curve.CurvePoint;
import curve.PrecomputeInfo;

/**
 * Cache entry with a mapped point and its context. Reuse compares the context by identity, not by
 * equals.
 */
public class EndoPoint implements PrecomputeInfo
{
    protected CurveContext endoContext;
    protected CurvePoint point;

    public CurveContext getContext()
    {
        return endoContext;
    }

    public CurvePoint getPoint()
    {
        return point;
    }

    public void setContext(CurveContext ctx)
    {
        endoContext = ctx;
    }

    public void setPoint(CurvePoint point)
    {
        this.point = point;
    }
}
