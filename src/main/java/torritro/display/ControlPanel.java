/*
 * Panel that, on every repaint, reads the logo image from the classpath and draws it in the
 * bottom-right corner, inset 23 pixels from the right edge and 3 from the bottom.
 */
package torritro.display;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

public class ControlPanel extends JPanel
{

    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);

        BufferedImage imgTorriTro;
        URL imageURLJSquid = this.getClass().getResource("/torritro/images/logo_new.jpg");
        imgTorriTro = null;

        try
        {
            imgTorriTro = ImageIO.read(imageURLJSquid);
        } 
        catch(IOException e){}
        g.drawImage(imgTorriTro, this.getWidth()-imgTorriTro.getWidth()-23, this.getHeight()-imgTorriTro.getHeight()-3, this);
    }

}
