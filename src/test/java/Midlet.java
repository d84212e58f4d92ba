import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.microemu.app.Headless;

/**
 * Starts the real MIDlet once in MicroEmulator's headless host and drives it through its canvas.
 */
final class Midlet
{
    static MainScreen canvas;
    static GameEngine engine;

    static synchronized void start() throws InterruptedException {
        if (canvas != null)
            return;

        Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "MainMidlet" });

        for (int i = 0; i < 600 && !(BaseScreen.mainScreen != null && BaseScreen.mainScreen.screen instanceof SettingsScreen); i++)
            Thread.sleep(50);

        canvas = BaseScreen.mainScreen;
        engine = canvas.engine;
    }

    // A key as the device sends it: a game action (Canvas.UP ...) or a key code ('0'..'9', '*', '#').
    static void press(int key) throws InterruptedException {
        canvas.keyPressed(key < 10 ? canvas.getKeyCode(key) : key);

        while (true) {
            synchronized (canvas) {
                if (canvas.keys.isEmpty())
                    return;
            }

            Thread.sleep(5);
        }
    }

    static void press(String keys) throws InterruptedException {
        for (int i = 0; i < keys.length(); i++)
            press(keys.charAt(i));
    }

    // Shows the screen of an event, as the program does, under the loop's lock.
    static void dispatch(int mode, int event) {
        synchronized (canvas) {
            engine.mode = mode;
            engine.dispatch(event);
        }
    }

    static Displayable current() throws InterruptedException {
        Thread.sleep(100);
        return Display.getDisplay(canvas.midlet).getCurrent();
    }

    // Picks an item of the menu list as the device does.
    static void choose(int item) throws InterruptedException {
        List menu = (List)current();

        menu.setSelectedIndex(item, true);
        canvas.commandAction(List.SELECT_COMMAND, menu);
    }

    // "AS".."KH": rank A23456789TJQK, suit SCDH
    static int card(String code) {
        return "SCDH".indexOf(code.charAt(1)) * 13 + "A23456789TJQK".indexOf(code.charAt(0));
    }

    // Lays cards (bottom first, separated by spaces) on a pile, the lowest faceDown face down.
    static void pile(NodeStack p, int faceDown, String cards) {
        Card c = new Card();

        synchronized (canvas) {
            p.reset(faceDown, p.index);

            for (int i = 0; i + 1 < cards.length(); i += 3) {
                c.value = card(cards.substring(i, i + 2));
                p.push(c);
            }
        }
    }

    // All cards but the king of hearts on the foundations.
    static void foundationsButKH(Game game) {
        for (int i = 0; i < 4; i++) {
            String cards = "";

            for (int r = 0; r < (i < 3 ? 13 : 12); r++)
                cards += "A23456789TJQK".charAt(r) + "" + "SCDH".charAt(i) + " ";

            pile(game.foundations[i], 0, cards);
        }
    }

    static String cards(NodeStack p) {
        String s = "";

        for (int i = 0; i < p.count; i++)
            s += (i > 0 ? " " : "") + "A23456789TJQK".charAt(p.cards[i].rank()) + "SCDH".charAt(p.cards[i].suit());

        return s;
    }

    // FreeCell and Spider: the win banner is up; fire shows the finished board, fire again the settings of mode.
    static void winShowsTheBoardThenTheSettings(int mode) throws InterruptedException {
        assertTrue(engine.overlayShown);
        paint();
        press(Canvas.FIRE);
        assertTrue(canvas.screen instanceof GameScreen);
        paint();
        press(Canvas.FIRE);
        assertTrue(canvas.screen instanceof SettingsScreen);
        assertEquals(mode, engine.mode);
    }

    // Paints the current screen as the canvas would, to an image of the canvas size.
    static void paint() {
        Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());

        synchronized (canvas) {
            canvas.screen.needsRepaint = true;
            canvas.screen.paint(image.getGraphics());
        }
    }
}
