import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Runs the current screen: one thread takes the keys, ticks the screen about every 50 ms and
 * repaints it; paint and that tick never overlap.
 */
public class BaseCanvas extends Canvas implements Runnable
{
    public boolean autoRepaint;
    public MIDlet midlet;
    public BaseScreen screen;
    final Vector keys = new Vector();

    public final void attach( MIDlet midlet ) {
        this.midlet = midlet;
        new Thread(this).start();
    }

    public final void setScreen( BaseScreen screen ) {
        this.screen = screen;
        screen.show();
    }

    // '0'..'9', '*' and '#' pass their key code, other keys their game action.
    protected final void keyPressed( int keyCode ) {
        if ((keyCode < '0' || keyCode > '9') && keyCode != '*' && keyCode != '#')
            keyCode = getGameAction(keyCode);

        keys.addElement(new Integer(keyCode));
    }

    protected final void showNotify() {
        screen.needsRepaint = true;
    }

    protected final synchronized void paint( Graphics g ) {
        screen.paint(g);
    }

    public final void run() {
        while (true) {
            synchronized (this) {
                while (!keys.isEmpty()) {
                    int key = ((Integer)keys.elementAt(0)).intValue();

                    keys.removeElementAt(0);
                    screen.handleKey(key);
                }

                screen.update();

                if (autoRepaint || screen.needsRepaint)
                    repaint();
            }

            try {
                Thread.sleep(50);
            }
            catch (InterruptedException e) {
            }
        }
    }
}
