/*
 * A stand-in for ML Kit's Latin text recognizer (com.google.mlkit.vision.text.TextRecognizer), whose
 * recognition runs in Google's native code and can't run here. It is a small OCR for printed
 * machine-readable lines: the frame's luminance is turned upright by the image's rotation degrees,
 * split into text lines (rows with ink) and characters (column runs with ink), and each character
 * is matched against glyphs of the MRZ alphabet (A-Z, 0-9, '<') rendered at run time from the
 * font named by FONT_NAME. The text comes from the image only. Joined by ShadowTextRecognition.
 */
package jp.go.fentaro.stubs.mrz;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.Image;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.odml.image.MlImage;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognizer;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Reads the characters of a camera frame and returns them as ML Kit text. The frame's luminance is
 * read and turned upright, and it is marked into ink and non-ink pixels. It is then cut into bands
 * of inked rows, and each band into runs of inked columns. Each run is laid on a small grid and
 * matched, by smallest squared distance, against templates drawn from the monospaced font at the
 * same cap height. Templates live in one static cache keyed by cap height and shared by every
 * instance. Any runtime failure while reading becomes a failed Task instead of a thrown exception.
 */
public class MrzTextRecognizer implements TextRecognizer {
    /** The font the glyphs are rendered from: the machine's monospaced font. */
    public static final String FONT_NAME = Font.MONOSPACED;
    /**
     * The position of a character here is its template's index, and match returns the character at
     * the winning index, so the order must stay the same for both.
     */
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789<";
    /**
     * The grid leaves two rows above and two below the cap band: cell maps the cap height onto the
     * middle 24 of these 28 rows.
     */
    private static final int GRID_W = 20;
    private static final int GRID_H = 28;

    /**
     * It is read and written only inside the synchronized templates method, so recognizers on
     * different threads share one cache without racing.
     */
    private static final java.util.Map<Integer, float[][]> templates = new java.util.HashMap<>();

    @Override
    public Task<Text> process(InputImage image) {
        // Errors from reading the frame (no data, or a buffer smaller than the strides imply)
        // surface here as runtime exceptions.
        try {
            int[][] lum = luminance(image);
            return Tasks.forResult(recognize(rotate(lum, image.getRotationDegrees())));
        } catch (RuntimeException e) {
            // Only runtime exceptions are caught; the failed Task carries INVALID_ARGUMENT so
            // callers see the same kind of error ML Kit gives for unreadable input.
            return Tasks.forException(new MlKitException("image not readable: " + e, MlKitException.INVALID_ARGUMENT));
        }
    }

    /** The text of an upright luminance image: one block holding one line per text row. */
    static Text recognize(int[][] lum) {
        int h = lum.length;
        // An image with no rows gives width 0, so the loop below never runs and the empty Text is
        // returned.
        int w = h == 0 ? 0 : lum[0].length;
        boolean[][] ink = binarize(lum);
        // The ink mask decides where lines and characters are; the graded darkness is what gets
        // matched, so anti-aliased edges still count.
        float[][] dark = darkness(lum);
        List<Text.Line> lines = new ArrayList<>();
        StringBuilder all = new StringBuilder();
        int row = 0;
        while (row < h) {
            if (!rowHasInk(ink, row, 0, w)) {
                row++;
                continue;
            }
            int top = row;
            while (row < h && rowHasInk(ink, row, 0, w)) {
                row++;
            }
            // A band of fewer than 4 rows is treated as specks and dropped; row already points
            // past it, so the scan carries on below.
            if (row - top < 4) {
                continue;
            }
            String text = readLine(ink, dark, top, row);
            if (text.isEmpty()) {
                continue;
            }
            // The line's box spans the whole width, not just its ink; element and line get the
            // same box and corners.
            Rect box = new Rect(0, top, w, row);
            Text.Element element = new Text.Element(text, box, corners(box), "und", null, 0f, 1f,
                    Collections.emptyList());
            lines.add(new Text.Line(text, box, corners(box), "und", null, Collections.singletonList(element), 0f, 1f));
            // Lines are joined with a newline between them and none before the first.
            all.append(all.length() == 0 ? "" : "\n").append(text);
        }
        if (lines.isEmpty()) {
            return new Text("", Collections.emptyList());
        }
        // The block spans from the first line's top to the last line's bottom.
        Rect box = new Rect(0, lines.get(0).getBoundingBox().top, w, lines.get(lines.size() - 1).getBoundingBox().bottom);
        Text.TextBlock block = new Text.TextBlock(all.toString(), box, corners(box), "und", null, lines);
        return new Text(all.toString(), Collections.singletonList(block));
    }

    /** Reads the characters of the rows [top, bottom): one per run of columns with ink. */
    private static String readLine(boolean[][] ink, float[][] dark, int top, int bottom) {
        int w = ink[0].length;
        List<int[]> glyphs = new ArrayList<>();
        int col = 0;
        while (col < w) {
            if (!columnHasInk(ink, col, top, bottom)) {
                col++;
                continue;
            }
            int left = col;
            while (col < w && columnHasInk(ink, col, top, bottom)) {
                col++;
            }
            int gTop = top;
            // The column run holds ink somewhere in [top, bottom), so both trimming loops stop
            // inside the band; each glyph is stored as {left, top, right, bottom} with exclusive
            // right and bottom.
            while (!rowHasInk(ink, gTop, left, col)) {
                gTop++;
            }
            int gBottom = bottom;
            while (!rowHasInk(ink, gBottom - 1, left, col)) {
                gBottom--;
            }
            glyphs.add(new int[]{left, gTop, col, gBottom});
        }
        if (glyphs.isEmpty()) {
            return "";
        }
        // The line's cap height: the most common top and bottom of its tall characters (a filler
        // '<' is shorter).
        int tallest = 0;
        for (int[] g : glyphs) {
            tallest = Math.max(tallest, g[3] - g[1]);
        }
        List<Integer> tops = new ArrayList<>();
        List<Integer> bottoms = new ArrayList<>();
        for (int[] g : glyphs) {
            // Integer arithmetic: with a tallest glyph of 26 rows the cut is 26*3/4 = 19, so
            // glyphs of 19 rows or more vote. The tallest always votes, so neither list is empty
            // when mode reads it.
            if (g[3] - g[1] >= tallest * 3 / 4) {
                tops.add(g[1]);
                bottoms.add(g[3]);
            }
        }
        // With tops {10, 10, 11} this gives 10; taking the most common value keeps one stray glyph
        // from moving the band.
        int capTop = mode(tops);
        int capBottom = mode(bottoms);
        // The templates are built at this same cap height, so both sides go through cell at one
        // scale.
        float[][] t = templates(capBottom - capTop);
        StringBuilder out = new StringBuilder();
        for (int[] g : glyphs) {
            out.append(match(t, cell(dark, g, capTop, capBottom)));
        }
        return out.toString();
    }

    /** The glyph laid on a fixed grid: scaled by the cap height, centred across, placed by its rows. */
    private static float[] cell(float[][] dark, int[] g, int capTop, int capBottom) {
        // For a cap height of 24 the scale is 1; for 48 it is 0.5, so two pixels fall into each
        // grid step.
        float scale = (GRID_H - 4) / (float) Math.max(1, capBottom - capTop);
        float[] grid = new float[GRID_W * GRID_H];
        float[] weight = new float[GRID_W * GRID_H];
        // Centring uses the glyph's own middle across, but vertical placement uses the line's cap
        // top, so a short '<' keeps its height within the band and does not look like a tall
        // character.
        float centre = (g[0] + g[2]) / 2f;
        for (int y = g[1]; y < g[3]; y++) {
            for (int x = g[0]; x < g[2]; x++) {
                int gx = (int) Math.floor((x + 0.5f - centre) * scale + GRID_W / 2f);
                // Pixel centres are used: with scale 1, the cap top row lands on grid row
                // floor(0.5 + 2) = 2 and the last cap row on 25.
                int gy = (int) Math.floor((y + 0.5f - capTop) * scale + 2);
                // Ink that maps outside the grid, such as parts below the cap band, is dropped.
                if (gx < 0 || gy < 0 || gx >= GRID_W || gy >= GRID_H) {
                    continue;
                }
                weight[gy * GRID_W + gx]++;
                grid[gy * GRID_W + gx] += dark[y][x];
            }
        }
        for (int i = 0; i < grid.length; i++) {
            // Each cell holds the mean darkness of the pixels mapped to it, so large glyphs are
            // not scored darker than small ones; cells no pixel reached stay 0.
            grid[i] = weight[i] == 0 ? 0 : grid[i] / weight[i];
        }
        return blur(grid);
    }

    /**
     * A strict comparison keeps the earlier character on ties, and some character is returned for
     * any glyph, even one outside the alphabet.
     */
    private static char match(float[][] t, float[] cell) {
        int best = 0;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < t.length; i++) {
            float d = 0;
            for (int k = 0; k < cell.length; k++) {
                float diff = cell[k] - t[i][k];
                d += diff * diff;
            }
            if (d < bestDistance) {
                bestDistance = d;
                best = i;
            }
        }
        return ALPHABET.charAt(best);
    }

    /**
     * The alphabet's glyphs rendered from the font at the size whose capital H is as tall as the
     * line's characters, laid on the same grid as the read characters.
     */
    private static synchronized float[][] templates(int capHeight) {
        float[][] made = templates.get(capHeight);
        if (made == null) {
            Font font = fontFor(capHeight);
            made = new float[ALPHABET.length()][];
            // The templates use the capital H's top and bottom as their cap band, just as a read
            // line uses its tall characters. This is consistent because every character is drawn
            // at the same place in the same size canvas.
            int[] capBox = glyphBox(binarize(render(font, 'H')));
            for (int i = 0; i < ALPHABET.length(); i++) {
                int[][] lum = render(font, ALPHABET.charAt(i));
                made[i] = cell(darkness(lum), glyphBox(binarize(lum)), capBox[1], capBox[3]);
            }
            templates.put(capHeight, made);
        }
        return made;
    }

    private static Font fontFor(int capHeight) {
        Font best = null;
        int bestDiff = Integer.MAX_VALUE;
        // Sizes rise in half-point steps, keeping the one whose H is closest to the wanted height.
        // The search stops at the first size whose H is taller, since larger sizes only move
        // further away. Past the last size, the largest one checked is kept.
        for (float size = 6; size < 200; size += 0.5f) {
            Font font = new Font(FONT_NAME, Font.PLAIN, 1).deriveFont(size);
            int[] box = glyphBox(binarize(render(font, 'H')));
            int diff = Math.abs(box[3] - box[1] - capHeight);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = font;
            }
            if (box[3] - box[1] > capHeight) {
                break;
            }
        }
        return best;
    }

    private static int[][] render(Font font, char c) {
        // The canvas is at least 40 pixels and three times the point size, and the baseline sits
        // three quarters down, leaving room on all sides of the character.
        int size = Math.max(40, font.getSize() * 3);
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, size, size);
        g.setColor(java.awt.Color.BLACK);
        g.setFont(font);
        g.drawString(String.valueOf(c), size / 4, size * 3 / 4);
        g.dispose();
        int[][] lum = new int[size][size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // The gray image has one band, so each sample is already a 0 to 255 luminance.
                lum[y][x] = img.getRaster().getSample(x, y, 0);
            }
        }
        return lum;
    }

    private static int[] glyphBox(boolean[][] ink) {
        int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = 0, bottom = 0;
        for (int y = 0; y < ink.length; y++) {
            for (int x = 0; x < ink[y].length; x++) {
                if (ink[y][x]) {
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                    right = Math.max(right, x + 1);
                    bottom = Math.max(bottom, y + 1);
                }
            }
        }
        // Right and bottom are exclusive, the same layout as the glyph arrays in readLine, so cell
        // can take either.
        return new int[]{left, top, right, bottom};
    }

    private static float[] blur(float[] grid) {
        float[] out = new float[grid.length];
        for (int y = 0; y < GRID_H; y++) {
            for (int x = 0; x < GRID_W; x++) {
                float sum = 0;
                int n = 0;
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        int yy = y + dy, xx = x + dx;
                        if (yy >= 0 && xx >= 0 && yy < GRID_H && xx < GRID_W) {
                            sum += grid[yy * GRID_W + xx];
                            n++;
                        }
                    }
                }
                // Each value becomes the mean of itself and its 3x3 neighbourhood, with fewer
                // neighbours at the edges. A lone 1 amid zeros becomes (1 + 1/9) / 2, about 0.56,
                // which softens one-cell shifts.
                out[y * GRID_W + x] = (grid[y * GRID_W + x] + sum / n) / 2;
            }
        }
        return out;
    }

    /** How dark each pixel is, from 0 (the lightest value of the image) to 1 (the darkest). */
    private static float[][] darkness(int[][] lum) {
        int min = 255, max = 0;
        for (int[] row : lum) {
            for (int v : row) {
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
        }
        float[][] dark = new float[lum.length][];
        for (int y = 0; y < lum.length; y++) {
            dark[y] = new float[lum[y].length];
            for (int x = 0; x < lum[y].length; x++) {
                // The scale is stretched to the image's own range, so a grey camera frame and a
                // pure black-on-white template compare alike. With min 20 and max 220, a pixel of
                // 120 gives 0.5; a flat image gives all 0.
                dark[y][x] = max == min ? 0 : (max - lum[y][x]) / (float) (max - min);
            }
        }
        return dark;
    }

    /** Dark pixels: below the middle of the image's darkest and lightest values. */
    private static boolean[][] binarize(int[][] lum) {
        int min = 255, max = 0;
        for (int[] row : lum) {
            for (int v : row) {
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
        }
        // For values from 0 to 255 the threshold is 127, and pixels strictly below it count as
        // ink.
        int threshold = (min + max) / 2;
        boolean[][] ink = new boolean[lum.length][];
        for (int y = 0; y < lum.length; y++) {
            ink[y] = new boolean[lum[y].length];
            for (int x = 0; x < lum[y].length; x++) {
                // An image whose values spread by 40 or less has no ink at all, so a blank or flat
                // frame yields no lines.
                ink[y][x] = max - min > 40 && lum[y][x] < threshold;
            }
        }
        return ink;
    }

    private static boolean rowHasInk(boolean[][] ink, int y, int from, int to) {
        for (int x = from; x < to; x++) {
            if (ink[y][x]) {
                return true;
            }
        }
        return false;
    }

    private static boolean columnHasInk(boolean[][] ink, int x, int from, int to) {
        for (int y = from; y < to; y++) {
            if (ink[y][x]) {
                return true;
            }
        }
        return false;
    }

    private static int mode(List<Integer> values) {
        int[] sorted = new int[values.size()];
        for (int i = 0; i < sorted.length; i++) {
            sorted[i] = values.get(i);
        }
        Arrays.sort(sorted);
        // Ties go to the smallest value, since only a strictly larger count replaces the best in
        // ascending order.
        int best = sorted[0], bestCount = 0, count = 0;
        for (int i = 0; i < sorted.length; i++) {
            count = i > 0 && sorted[i] == sorted[i - 1] ? count + 1 : 1;
            if (count > bestCount) {
                bestCount = count;
                best = sorted[i];
            }
        }
        return best;
    }

    private static List<Point> corners(Rect r) {
        // The corners run clockwise from the top-left.
        return Arrays.asList(new Point(r.left, r.top), new Point(r.right, r.top),
                new Point(r.right, r.bottom), new Point(r.left, r.bottom));
    }

    /** The frame's luminance: the Y plane of a camera image, or the Y bytes of an NV21 buffer. */
    private static int[][] luminance(InputImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        ByteBuffer y;
        int rowStride;
        int pixelStride;
        Image media = image.getMediaImage();
        if (media != null) {
            Image.Plane plane = media.getPlanes()[0];
            y = plane.getBuffer();
            rowStride = plane.getRowStride();
            pixelStride = plane.getPixelStride();
        } else if (image.getByteBuffer() != null) {
            y = image.getByteBuffer();
            rowStride = w;
            pixelStride = 1;
        } else {
            // Input with neither a media image nor a buffer ends here, and process turns this into
            // a failed Task.
            throw new IllegalArgumentException("no image data");
        }
        int[][] lum = new int[h][w];
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                // Indexed reads ignore the buffer's position, and the mask turns signed bytes into
                // 0 to 255.
                lum[row][col] = y.get(row * rowStride + col * pixelStride) & 0xFF;
            }
        }
        return lum;
    }

    /** Turns the image clockwise by the given degrees (as the frame must be turned to stand upright). */
    private static int[][] rotate(int[][] lum, int degrees) {
        int[][] out = lum;
        // Degrees become 0 to 3 quarter turns: -90 gives 3, 270 gives 3, and 450 gives 1.
        for (int turns = ((degrees / 90) % 4 + 4) % 4; turns > 0; turns--) {
            int h = out.length;
            int w = out[0].length;
            int[][] next = new int[w][h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Pixel (x, y) goes to row x, column h - 1 - y, so the top-left corner ends up
                    // at the top-right, a clockwise turn.
                    next[x][h - 1 - y] = out[y][x];
                }
            }
            out = next;
        }
        return out;
    }

    @Override
    public Task<Text> process(MlImage image) {
        // The Task fails with UNIMPLEMENTED rather than throwing, matching how process reports
        // unreadable frames.
        return Tasks.forException(new MlKitException("MlImage input is not read by this stand-in", MlKitException.UNIMPLEMENTED));
    }

    @Override
    public Task<Text> process(Bitmap bitmap, int rotationDegrees) {
        // Each overload wraps its arguments in an InputImage and goes through the same reading
        // path.
        return process(InputImage.fromBitmap(bitmap, rotationDegrees));
    }

    @Override
    public Task<Text> process(Image image, int rotationDegrees) {
        return process(InputImage.fromMediaImage(image, rotationDegrees));
    }

    @Override
    public Task<Text> process(Image image, int rotationDegrees, android.graphics.Matrix matrix) {
        return process(InputImage.fromMediaImage(image, rotationDegrees, matrix));
    }

    @Override
    public Task<Text> process(ByteBuffer buffer, int width, int height, int rotationDegrees, int format) {
        return process(InputImage.fromByteBuffer(buffer, width, height, rotationDegrees, format));
    }

    @Override
    public int getDetectorType() {
        return TYPE_TEXT_RECOGNITION;
    }

    @Override
    public Feature[] getOptionalFeatures() {
        return new Feature[0];
    }

    @Override
    public void close() {
    }
}
