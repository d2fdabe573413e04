/*
 * For tests: a photo of a passport's data page as the back camera sees it, the two MRZ lines printed
 * in the monospaced font of MrzTextRecognizer.FONT_NAME, black on white, the page lying upright in
 * the frame (CameraXStandIn's back camera reports a sensor rotation of 0, so its frames have rotation 0).
 */
package jp.go.fentaro.stubs.mrz;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public final class MrzPageImage {

    private MrzPageImage() {
    }

    /** Writes the page with the two lines to a PNG file and returns it. */
    public static File write(File dir, String line1, String line2) throws IOException {
        Font font = new Font(MrzTextRecognizer.FONT_NAME, Font.PLAIN, 26);
        BufferedImage page = new BufferedImage(900, 220, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = page.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, page.getWidth(), page.getHeight());
        g.setColor(Color.BLACK);
        g.setFont(font);
        g.drawString(line1, 40, 110);
        g.drawString(line2, 40, 160);
        g.dispose();
        File file = new File(dir, "mrz-page.png");
        ImageIO.write(page, "png", file);
        return file;
    }
}
