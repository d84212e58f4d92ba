import javax.microedition.lcdui.Graphics;

/**
 * One screen of the canvas: the loop calls handleKey and update, the canvas calls paint.
 */
public class BaseScreen
{
    public static MainScreen mainScreen;
    public GameEngine engine = mainScreen.engine;
    public boolean needsRepaint;
    public int ticks;
    public int width = engine.width;
    public int height = engine.height;

    public void show() {
        ticks = 0;
        needsRepaint = true;
        engine.canvas.autoRepaint = true;
    }

    public void paint( Graphics g ) {
    }

    public void handleKey( int key ) {
    }

    public void update() {
        ticks++;
    }

    public final void drawBackground( Graphics g ) {
        g.setColor(0);
        g.fillRect(0, 0, width, height);

        if (engine.logo != null)
            g.drawImage(engine.logo, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
    }

    // The string is centred on x.
    public final void drawText( Graphics g, String s, int x, int y, int colour ) {
        g.setColor(colour);
        g.drawString(s, x, y, Graphics.TOP | Graphics.HCENTER);
    }
}
