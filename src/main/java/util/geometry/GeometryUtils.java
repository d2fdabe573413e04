/*
 * Static helpers for the Euclidean distance between float or int points and for rounding half away
 * from zero.
 */
package util.geometry;

/**
 * 2D座標間の距離計算と丸めのユーティリティ。
 */
public final class GeometryUtils {

    /** float座標間の2D距離。 */
    public static float distance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /** int座標間の2D距離。 */
    public static float distanceInt(int x1, int y1, int x2, int y2) {
        int dx = x1 - x2;
        int dy = y1 - y2;
        // The squares and their sum are computed in int, so the sum must fit in an int.
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * 0から遠い方向への四捨五入(half-away-from-zero)で int に変換する。
     */
    public static int roundHalfAway(float value) {
        // Adds ±0.5 and truncates toward zero: 2.5 gives 3, -2.5 gives -3, -2.4 gives -2.
        return (int) (value + (value < 0f ? -0.5f : 0.5f));
    }
}
