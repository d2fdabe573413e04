/*
 * Turns a luminance image into a black-and-white BitMatrix using 8x8 pixel blocks. getBlackMatrix
 * drives the steps in order. First calculateBlackPoints gives each block a threshold from its own
 * brightness. Then thresholdBlocks averages those thresholds over a 5x5 neighbourhood of blocks
 * and calls setBlockPixels, which marks each pixel at or below the result as black. Images under
 * 40 pixels in either dimension use the inherited global-histogram method instead, and the result
 * is cached per instance.
 */
package decoder.binarize;

import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.GlobalHistogramBinarizer;

/**
 * ブロック単位の局所しきい値による画像2値化の実装。
 * 小さい画像は親クラスの2値化処理に任せる。
 */
public final class HybridBinarizer extends GlobalHistogramBinarizer {

    /**
     * Filled on the first getBlackMatrix call and returned as the same object after that, so
     * callers share one matrix.
     */
    private BitMatrix cachedMatrix;

    public HybridBinarizer(LuminanceSource source) {
        super(source);
    }

    /**
     * ブロックごとの黒点（しきい値）を計算する。
     */
    private static int[][] calculateBlackPoints(byte[] pixels, int subWidth, int subHeight,
                                                int width, int height) {
        int[][] blackPoints = new int[subHeight][subWidth];
        // We may also get called with a subWidth/Height that will lead to some blocks being partially
        // outside the image. In that case we will clamp the sampling pixels to the edge
        for (int y = 0; y < subHeight; y++) {
            int yOffset = y << 3;
            int maxYOffset = height - 8;
            if (yOffset > maxYOffset) {
                yOffset = maxYOffset;
            }
            for (int x = 0; x < subWidth; x++) {
                // Block origins are multiples of 8, and the last column is pulled back to width -
                // 8. For width 45, the sixth block starts at 37 instead of 40 and overlaps the
                // fifth.
                int xOffset = x << 3;
                int maxXOffset = width - 8;
                if (xOffset > maxXOffset) {
                    xOffset = maxXOffset;
                }
                int sum = 0;
                int min = 255;
                int max = 0;
                // ブロック単位で走査し、局所的な最小・最大輝度を取得
                for (int yy = 0, offset = yOffset * width + xOffset; yy < 8; yy++, offset += width) {
                    for (int xx = 0; xx < 8; xx++) {
                        int pixel = pixels[offset + xx] & 0xff;
                        sum += pixel;
                        if (pixel < min) {
                            min = pixel;
                        }
                        if (pixel > max) {
                            max = pixel;
                        }
                    }
                    // short-circuit min/max tests once diff is above threshold
                    if (max - min > 24) {
                        // Finishes the sum over the remaining rows only, so the average still
                        // covers all 64 pixels while min and max stop updating.
                        for (yy++, offset += width; yy < 8; yy++, offset += width) {
                            for (int xx = 0; xx < 8; xx++) {
                                sum += pixels[offset + xx] & 0xff;
                            }
                        }
                        break;
                    }
                }
                int average;
                if (max - min <= 24) {
                    // コントラストが低い場合は最小値の半分、または隣接ブロックの平均を使う
                    average = min / 2;
                    // Uses the blocks above, to the left and above-left, which the row-major loop
                    // has already filled; the left block counts twice. If all three are 100, a
                    // block with min 80 takes 100 instead of 40, while a block with min 120 keeps
                    // 60.
                    if (y > 0 && x > 0) {
                        int averageNeighborBlackPoint =
                                (blackPoints[y - 1][x] + (2 * blackPoints[y][x - 1]) + blackPoints[y - 1][x - 1]) / 4;

                        if (min < averageNeighborBlackPoint) {
                            average = averageNeighborBlackPoint;
                        }
                    }
                } else {
                    // Calculate the average
                    average = sum >> 6; // / 64 = 8x8
                }
                blackPoints[y][x] = average;
            }
        }
        return blackPoints;
    }

    /**
     * ブロックごとにしきい値を通して2値化する。
     */
    private static void thresholdBlocks(byte[] pixels, int subWidth, int subHeight, int width,
                                        int height, int[][] blackPoints, BitMatrix matrix) {
        for (int y = 0; y < subHeight; y++) {
            int yOffset = y << 3;
            int maxYOffset = height - 8;
            if (yOffset > maxYOffset) {
                yOffset = maxYOffset;
            }
            for (int x = 0; x < subWidth; x++) {
                int xOffset = x << 3;
                int maxXOffset = width - 8;
                if (xOffset > maxXOffset) {
                    xOffset = maxXOffset;
                }
                // 周辺5x5ブロックのしきい値を平均する
                int left = clampIndex(x, 2, subWidth - 3);
                int top = clampIndex(y, 2, subHeight - 3);
                int sum = 0;
                for (int z = -2; z <= 2; z++) {
                    int[] blackRow = blackPoints[top + z];
                    sum += blackRow[left - 2] + blackRow[left - 1] + blackRow[left] + blackRow[left + 1] + blackRow[left + 2];
                }
                int average = sum / 25;
                // Each block is thresholded with the smoothed value, not its own black point.
                setBlockPixels(pixels, xOffset, yOffset, average, width, matrix);
            }
        }
    }

    /**
     * 指定値を範囲内に収める（ブロック平滑化用）。
     */
    private static int clampIndex(int value, int min, int max) {
        // Assumes min <= max, which the 40-pixel guard in getBlackMatrix makes true.
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * ブロック内のピクセルをしきい値判定し、黒なら matrix に保存する。
     */
    private static void setBlockPixels(byte[] pixels, int xOffset, int yOffset, int average,
                                       int width, BitMatrix matrix) {
        for (int y = 0, offset = yOffset * width + xOffset; y < 8; y++, offset += width) {
            for (int x = 0; x < 8; x++) {
                // Comparison needs to be <= so that black == 0 pixels are black even if the threshold is 0.
                if ((pixels[offset + x] & 0xff) <= average) {
                    // Only black pixels are written, because a new BitMatrix starts with every bit
                    // clear.
                    matrix.set(xOffset + x, yOffset + y);
                }
            }
        }
    }

    /**
     * 2値化済み BitMatrix を取得する。必要なら再計算する。
     */
    @Override
    public BitMatrix getBlackMatrix() throws NotFoundException {
        if (cachedMatrix != null) {
            return cachedMatrix;
        }
        // Original image data
        LuminanceSource source = getLuminanceSource();
        int width = source.getWidth();
        int height = source.getHeight();
        // Below 40 pixels in either dimension there would be fewer than 5 blocks per axis, too few
        // for the 5x5 smoothing.
        if (width >= 40 && height >= 40) {
            byte[] pixels = source.getMatrix();
            // Round up width and height to integral numbers of blocks
            int subWidth = width >> 3;
            // For width 45, 45 >> 3 gives 5, and the 5 leftover pixels add a sixth block column.
            if ((width & 0x07) != 0) {
                subWidth++;
            }
            int subHeight = height >> 3;
            if ((height & 0x07) != 0) {
                subHeight++;
            }
            // 局所しきい値を計算してからビットマトリクス化
            int[][] blackPoints = calculateBlackPoints(pixels, subWidth, subHeight, width, height);
            BitMatrix newMatrix = new BitMatrix(width, height);
            // Smoothing reads neighbouring entries of the grid, so every black point must exist
            // before any block is thresholded.
            thresholdBlocks(pixels, subWidth, subHeight, width, height, blackPoints, newMatrix);
            cachedMatrix = newMatrix;
        } else {
            // If the image is too small, fall back to the superclass implementation.
            cachedMatrix = super.getBlackMatrix();
        }
        return cachedMatrix;
    }

}
