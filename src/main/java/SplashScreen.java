/*
 * Plays a splash sequence timed by ticks: a black title screen with a centred image and two text
 * lines until tick 10, then from tick 40 a white screen with a second image and a string revealed
 * step by step, and a dispatch of 1 at tick 100. A failed image load leaves image null, and
 * drawCenteredImage then skips the picture.
 */
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends BaseScreen
{
    private Image image;
    
    {
        try {
            image = Image.createImage("/pf.png");
        }
        catch (IOException e) {
        }
    }
    
    public final void paint( Graphics g ) {
        if (!needsRepaint)
            return;
            
        // needsRepaint is cleared only on the title branch, so the title is drawn once, and after
        // update sets the flag at tick 40 the white screen redraws on every paint.
        if (ticks < 10) {
            drawTitleScreen(g);
            needsRepaint = false;
        }
        else {
            drawWhiteScreen(g);
            drawProgressText(g);
        }
    }
    
    private void drawProgressText( Graphics g ) {
        String str = "WAP.STUDIO.EXAMPLE";
        Font font = g.getFont();
        int textHeight = font.getHeight();
        int textWidth = width;
        int xTextStart = textWidth / 2;
        int yTextStart = height - textHeight - 5;
        // The reveal grows ten percent per tick from tick 40: at tick 45, (5 * 100 / 20) * 2 = 50,
        // so half the string shows, and from tick 50 it is capped at the whole string; before tick
        // 40 the value is negative and nothing is drawn.
        int percent = (ticks - 40) * 100 / 20;
        
        percent *= 2;
        if (percent > 100)
            percent = 100;
            
        int len = str.length() * percent / 100;
        
        if (len <= 0)
            return;
            
        str = str.substring(0, len);
        g.setColor(0xff0000);
        g.fillRect(0, yTextStart - 2, textWidth, textHeight + 4);
        g.setColor(0xffff99);
        g.fillRect(0, yTextStart - 1, textWidth, textHeight + 2);
        g.setColor(0xff0000);
        g.drawString(str, xTextStart, yTextStart, Graphics.TOP | Graphics.HCENTER);
    }
    
    private void drawWhiteScreen( Graphics g ) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, width, height);
        drawCenteredImage(g);
    }
    
    private void drawTitleScreen( Graphics g ) {
        Font font = g.getFont();
        int fontHeight = font.getHeight();
        
        g.setColor(0);
        g.fillRect(0, 0, width, height);
        drawCenteredImage(g);
        
        g.setColor(0xffffff);
        g.drawString("www.portal.example", width / 2, 2, Graphics.TOP | Graphics.HCENTER);
        g.drawString("тысячи java-игр", width / 2, height - fontHeight - 2, Graphics.TOP | Graphics.HCENTER);
    }
    
    private void drawCenteredImage( Graphics g ) {
        if (image != null) {
            int x = (width - image.getWidth()) / 2;
            int y = (height - image.getHeight()) / 2;
            
            g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }
    
    public final void update() {
        super.update();
        
        if (ticks == 40) {
            // Cleared before the load so that a failed load shows no picture rather than the
            // previous one.
            image = null;
            
            try {
                image = Image.createImage("/3dr.png");
            }
            catch (IOException e) {
            }
            
            needsRepaint = true;
        }
        
        if (ticks == 100)
            engine.dispatch(1);
    }
}
