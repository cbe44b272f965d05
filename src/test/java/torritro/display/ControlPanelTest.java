/*
 * Paints a 300x200 ControlPanel into an image and checks that the logo sits at the lower right.
 * The logo's last pixel must sit 23 pixels left of the right edge and 3 above the bottom, with
 * background colour just outside it.
 */
package torritro.display;

import static org.junit.Assert.*;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import org.junit.Test;

public class ControlPanelTest
{
    @Test
    public void paintsTheLogoAtTheLowerRight() throws Exception
    {
        BufferedImage logo = ImageIO.read(getClass().getResource("/torritro/images/logo_new.jpg"));
        ControlPanel panel = new ControlPanel();
        panel.setSize(300, 200);
        BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        panel.paint(g);
        g.dispose();

        // For a logo w by h, the top-left corner lands at 277 - w, 197 - h, and the bottom-right
        // pixel lands at 276, 196.
        int left = 300 - logo.getWidth() - 23;
        int top = 200 - logo.getHeight() - 3;
        int background = panel.getBackground().getRGB();
        // Without this guard the following assertion could pass on plain background with no logo
        // painted.
        assertTrue(logo.getRGB(0, 0) != background);
        assertEquals(logo.getRGB(0, 0), image.getRGB(left, top));
        assertEquals(logo.getRGB(logo.getWidth() - 1, logo.getHeight() - 1), image.getRGB(299 - 23, 199 - 3));
        // These pixels lie just left of, right of and below the logo, and then far from it.
        assertEquals(background, image.getRGB(left - 1, top));
        assertEquals(background, image.getRGB(299 - 22, 199 - 3));
        assertEquals(background, image.getRGB(299 - 23, 199 - 2));
        assertEquals(background, image.getRGB(10, 10));
    }
}
