package solbetix;

import curve.PointMap;

/**
 * Context that supplies a point map for a curve solbetix.
 */
public interface CurveContext
{
    /**
     * @return the {@link PointMap} of this context.
     */
    public PointMap getCurve();

    /**
     * @return <code>true</code> if the point map can be used.
     */
    public boolean isEndomorphic();
}
