/*
 * Loads the logo and registers the cached resources on construction, then loads one cached image
 * per update and paints a bar showing how many are loaded; after the last image it dispatches 2.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoadingScreen extends BaseScreen
{
    private int frame;
    private int progress;
    
    public LoadingScreen() {
        frame = 0;
        progress = 0;
        
        try {
            // A missing logo is ignored and leaves engine.logo unchanged.
            engine.logo = Image.createImage("/logo.png");
        }
        catch (IOException e) {
        }
        
        engine.cache.registerResources();
    }
    
    public final void paint( Graphics g ) {
        drawBackground(g);
        drawProgressBar(g);
    }
    
    private void drawProgressBar( Graphics g ) {
        int size = 6;
        int border = 5;
        int top = height - 20;
        // Cells are 6 px wide inside a 5 px margin: a width of 128 gives 19 cells, and 50 percent
        // lights 9 of them.
        int cells = (width - border * 2) / size;
        int steps = cells * progress / 100;
        
        for (int i = 0; i < steps; i++) {
            int x = border + i * size;
            int y = top;
            
            if (i % 2 == 1)
                y -= 2;
                
            g.setColor(0);
            g.fillRect(x, y, size + 2, size * 2 + 2);
            g.setColor(0x00ccff);
            g.fillRect(x + 1, y + 1, size, size * 2);
        }
    }
    
    public final void update() {
        int numImages = engine.cache.count;
        
        // one image is loaded per tick
        engine.cache.loadImage(frame);
        frame++;
        
        if (frame == numImages)
            engine.dispatch(2);
            
        progress = frame * 100 / numImages;
    }
}
