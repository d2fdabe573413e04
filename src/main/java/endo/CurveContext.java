package endo;

import org.bouncycastle.math.ec.ECPointMap;

/**
 * Context that supplies a point map for a curve endomorphism.
 */
public interface CurveContext
{
    /**
     * @return the {@link ECPointMap} of this context.
     */
    public ECPointMap getCurve();

    /**
     * @return <code>true</code> if the point map can be used.
     */
    public boolean isEndomorphic();
}
