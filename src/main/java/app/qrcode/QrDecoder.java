/*
 * Decodes a QR code from a binarized image using ZXing. decodeWithHints takes one of two paths.
 * With a PURE_BARCODE hint, it assumes the image holds only an upright code and samples the module
 * grid directly. Otherwise ZXing's Detector locates the finder patterns and returns a sampled grid
 * plus corner points. Either grid goes to the shared Decoder, and the text, raw bytes, points and
 * any available metadata are packed into a Result.
 */
package app.qrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.qrcode.decoder.Decoder;
import com.google.zxing.qrcode.decoder.QRCodeDecoderMetaData;
import com.google.zxing.qrcode.detector.Detector;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.DetectorResult;

import java.util.List;
import java.util.Map;

public class QrDecoder {
    private static final ResultPoint[] NO_POINTS = new ResultPoint[0];
    private final Decoder decoder = new Decoder();

    // Samples the module grid straight from an image that holds nothing but the code.
    private static BitMatrix extractPureBits(BitMatrix image) throws NotFoundException {
        int[] topLeft = image.getTopLeftOnBit();
        int[] bottomRight = image.getBottomRightOnBit();
        // A blank image has no set pixel, so there is nothing to sample.
        if (topLeft == null || bottomRight == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        float moduleSize = calculateModuleSize(topLeft, image);
        int top = topLeft[1];
        int bottom = bottomRight[1];
        int left = topLeft[0];
        int right = bottomRight[0];
        if (left >= right || top >= bottom) {
            throw NotFoundException.getNotFoundInstance();
        }
        int height = bottom - top;
        if (height != right - left) {
            // The code is square: take the width from the height.
            right = left + height;
            // Widening past the image edge means the box cannot hold a square code.
            if (right >= image.getWidth()) {
                throw NotFoundException.getNotFoundInstance();
            }
        }
        // Example: corners (10,10) and (219,219) with 10-pixel modules give round(210 / 10) = 21
        // columns and 21 rows.
        int columns = Math.round((right - left + 1) / moduleSize);
        int rows = Math.round((height + 1) / moduleSize);
        if (columns <= 0 || rows <= 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        // Rounding can give different counts for width and height, and a QR grid is square, so
        // such a mismatch is rejected.
        if (rows != columns) {
            throw NotFoundException.getNotFoundInstance();
        }
        // Sample from the middle of each module.
        int nudge = (int) (moduleSize / 2.0F);
        int startY = top + nudge;
        int startX = left + nudge;
        // How far the last sample column would land past the right edge. In the example, (int)(20
        // * 10) + 15 - 219 = -4, so there is no shift. Up to half a module is absorbed by moving
        // the start back; anything more means the module size is off.
        int overshootX = (int) ((columns - 1) * moduleSize) + startX - right;
        if (overshootX > 0) {
            if (overshootX > nudge) {
                throw NotFoundException.getNotFoundInstance();
            }
            startX -= overshootX;
        }
        int overshootY = (int) ((rows - 1) * moduleSize) + startY - bottom;
        if (overshootY > 0) {
            if (overshootY > nudge) {
                throw NotFoundException.getNotFoundInstance();
            }
            startY -= overshootY;
        }
        BitMatrix bits = new BitMatrix(columns, rows);
        for (int y = 0; y < rows; y++) {
            // Each sample point is computed from the float module size, so rounding error does not
            // build up across the grid.
            int sampleY = (int) (y * moduleSize) + startY;
            for (int x = 0; x < columns; x++) {
                if (image.get((int) (x * moduleSize) + startX, sampleY))
                    bits.set(x, y);
            }
        }
        return bits;
    }

    // Walks the diagonal from the top-left corner across the finder pattern (seven modules wide).
    private static float calculateModuleSize(int[] topLeft, BitMatrix image) throws NotFoundException {
        int height = image.getHeight();
        int width = image.getWidth();
        int x = topLeft[0];
        int y = topLeft[1];
        // In a pure image, the walk starts on the top-left set pixel, which is the corner of the
        // finder pattern's dark border.
        boolean inBlack = true;
        int transitions = 0;
        while (x < width && y < height) {
            if (inBlack != image.get(x, y)) {
                transitions++;
                // Along the diagonal, the finder pattern runs dark, light, dark, light, dark in
                // the ratio 1:1:3:1:1. The fifth change is therefore the exit after seven modules:
                // with 10-pixel modules that is 70 pixels, giving 10.0.
                if (transitions == 5)
                    break;
                inBlack = !inBlack;
            }
            x++;
            y++;
        }
        // Reaching the right or bottom edge before the fifth change means no finder pattern was
        // crossed.
        if (x != width && y != height)
            return (x - topLeft[0]) / 7.0F;
        throw NotFoundException.getNotFoundInstance();
    }

    public Result decode(BinaryBitmap image) throws ChecksumException, FormatException, NotFoundException {
        return decodeWithHints(image, null);
    }

    public final Result decodeWithHints(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws ChecksumException, FormatException, NotFoundException {
        DecoderResult decoderResult;
        ResultPoint[] points;
        // Only the presence of the key matters; its value is never read.
        if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            BitMatrix bits = extractPureBits(image.getBlackMatrix());
            decoderResult = this.decoder.decode(bits, hints);
            points = NO_POINTS;
        } else {
            DetectorResult detectorResult = (new Detector(image.getBlackMatrix())).detect(hints);
            decoderResult = this.decoder.decode(detectorResult.getBits(), hints);
            points = detectorResult.getPoints();
        }
        // When the decoder read the code mirrored, this metadata adjusts the points to match.
        if (decoderResult.getOther() instanceof QRCodeDecoderMetaData)
            ((QRCodeDecoderMetaData)decoderResult.getOther()).applyMirroredCorrection(points);
        Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, BarcodeFormat.QR_CODE);
        List<byte[]> list = decoderResult.getByteSegments();
        if (list != null)
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, list);
        String str = decoderResult.getECLevel();
        if (str != null)
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, str);
        if (decoderResult.hasStructuredAppend()) {
            result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE, Integer.valueOf(decoderResult.getStructuredAppendSequenceNumber()));
            result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_PARITY, Integer.valueOf(decoderResult.getStructuredAppendParity()));
        }
        return result;
    }

    public void reset() {
    }
}
