/*
 * Drives the game's screens through the Midlet test helper and checks the results on the shared
 * static engine and canvas. Each test starts from a fresh start(), usually opens a mode's settings
 * with dispatch, then presses keys or picks menu entries. It then asserts on engine fields, on the
 * canvas's current screen, or on the current displayable. The help test reads TextScreen's private
 * fields by reflection, since the wrapped lines and the scroll position are not exposed.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class ScreensTest
{
    /**
     * Runs before every test, so each one begins from the state start() leaves rather than from
     * the previous test's keys.
     */
    @Before
    public void start() throws Exception {
        Midlet.start();
    }

    @Test
    public void startShowsSettingsOfMode0WithTheImagesOfTheScreenWidth() throws Exception {
        assertNotNull(Midlet.engine.renderer);
        // Pins the widths of the two face images already in the cache once start() returns.
        assertEquals(22, Midlet.engine.cache.getImage("bface").getWidth());
        assertEquals(16, Midlet.engine.cache.getImage("sface").getWidth());
        Midlet.dispatch(0, 28);
        assertEquals(0, Midlet.engine.mode);
        assertTrue(Midlet.canvas.screen instanceof SettingsScreen);
        Midlet.paint();
    }

    @Test
    public void resumeAfterPauseKeepsTheGameOnScreen() throws Exception {
        // '#' leaves the settings for play, and the screen shown then is kept so resume can be
        // checked against the same object.
        Midlet.dispatch(0, 28);
        Midlet.press("#");
        BaseScreen shown = Midlet.canvas.screen;
        MIDletAccess access = MIDletBridge.getMIDletAccess(Midlet.canvas.midlet);
        access.pauseApp();
        access.startApp();
        // After pause and start the canvas must again be the main screen and the current
        // displayable, with its screen unchanged.
        assertSame(Midlet.canvas, BaseScreen.mainScreen);
        assertSame(shown, Midlet.canvas.screen);
        assertSame(Midlet.canvas, Midlet.current());
    }

    @Test
    public void menuOpensEachGamesSettingsAndHelpAndBackKeepsTheScreen() throws Exception {
        Midlet.dispatch(0, 28);
        Midlet.canvas.openMenu();
        // The menu is a five-entry List, and choosing index 2 selects mode 2 and returns to the
        // canvas on its settings.
        assertEquals(5, ((List)Midlet.current()).size());
        Midlet.choose(2);
        assertSame(Midlet.canvas, Midlet.current());
        assertTrue(Midlet.canvas.screen instanceof SettingsScreen);
        assertEquals(2, Midlet.engine.mode);

        BaseScreen shown = Midlet.canvas.screen;
        Midlet.canvas.openMenu();
        Midlet.canvas.commandAction(Midlet.canvas.back, Midlet.current());
        assertSame(Midlet.canvas, Midlet.current());
        assertSame(shown, Midlet.canvas.screen);

        Midlet.canvas.openMenu();
        Midlet.choose(3);
        assertTrue(Midlet.canvas.screen instanceof TextScreen);
    }

    @Test
    public void menuDoesNothingBeforeLoadingEnds() throws Exception {
        Midlet.dispatch(0, 28);
        SolitaireRenderer renderer = Midlet.engine.renderer;
        // With no renderer, openMenu must leave the canvas on display, and the renderer is put
        // back before asserting.
        Midlet.engine.renderer = null;
        Midlet.canvas.openMenu();
        Midlet.engine.renderer = renderer;
        assertSame(Midlet.canvas, Midlet.current());
    }

    @Test
    public void settingsKeysChangeTheValueOfTheMode() throws Exception {
        Midlet.dispatch(0, 28);
        Midlet.press(Canvas.UP);
        assertEquals(3, Midlet.engine.gameType);
        // In mode 0 digits do not set the game type, so '2' leaves it at 3.
        Midlet.press("2");
        assertEquals(3, Midlet.engine.gameType);
        Midlet.press(Canvas.RIGHT);
        assertEquals(1, Midlet.engine.gameType);

        Midlet.dispatch(2, 28);
        Midlet.press(Canvas.UP);
        Midlet.press(Canvas.UP);
        assertEquals(4, Midlet.engine.speed);
        // Speed wraps from 4 to 1 going up and from 1 to 4 going down, and a digit it does not
        // accept, here 3, leaves it unchanged.
        Midlet.press(Canvas.UP);
        assertEquals(1, Midlet.engine.speed);
        Midlet.press(Canvas.DOWN);
        assertEquals(4, Midlet.engine.speed);
        Midlet.press("3");
        assertEquals(4, Midlet.engine.speed);
        Midlet.press("1");
        assertEquals(1, Midlet.engine.speed);
    }

    @Test
    public void dealNumberTakesDigitsWithinItsBounds() throws Exception {
        Midlet.dispatch(1, 28);
        int deal = Midlet.engine.dealNumber;
        assertTrue(deal >= 1 && deal < 32000 && deal != 11982);

        // Digits are appended, so 3200 and '5' would give 32005, which is above the bound and is
        // held at 32000.
        Midlet.engine.dealNumber = 3200;
        // '5' is a digit here, not fire
        Midlet.press("5");
        assertEquals(32000, Midlet.engine.dealNumber);
        // '*' drops the last digit: 32000 becomes 3200.
        Midlet.press("*");
        assertEquals(3200, Midlet.engine.dealNumber);
        // UP and RIGHT together add 11. Since DOWN from 5 reaches the floor of 0, UP and DOWN step
        // by 10 and LEFT and RIGHT by 1.
        Midlet.press(Canvas.UP);
        Midlet.press(Canvas.RIGHT);
        assertEquals(3211, Midlet.engine.dealNumber);
        Midlet.press(Canvas.DOWN);
        Midlet.press(Canvas.LEFT);
        assertEquals(3200, Midlet.engine.dealNumber);
        Midlet.engine.dealNumber = 5;
        Midlet.press(Canvas.DOWN);
        assertEquals(0, Midlet.engine.dealNumber);
        Midlet.press(Canvas.LEFT);
        assertEquals(0, Midlet.engine.dealNumber);
        // 31995 plus 10 would pass the bound, so UP stops at 32000.
        Midlet.engine.dealNumber = 31995;
        Midlet.press(Canvas.UP);
        assertEquals(32000, Midlet.engine.dealNumber);
        Midlet.paint();
    }

    @Test
    public void helpWrapsToTheWidthScrollsAndFireReturnsToTheMenu() throws Exception {
        Midlet.dispatch(0, 28);
        Midlet.canvas.openMenu();
        Midlet.choose(3);
        Midlet.paint();
        Midlet.paint();

        Field field = TextScreen.class.getDeclaredField("lines");
        field.setAccessible(true);
        String lines[] = (String[])field.get(Midlet.canvas.screen);
        Font font = Font.getDefaultFont();
        assertEquals("КОСЫНКА", lines[0]);
        // indexOf gives -1 for a missing heading, so the index here becomes -2 and the test fails
        // with an exception instead of passing.
        assertEquals("", lines[indexOf(lines, "СВОБОДНАЯ ЯЧЕЙКА") - 1]);
        // Spider takes the arrows, not the digits, for the cursor
        assertTrue(lines[indexOf(lines, "ПАУК") + 1].startsWith("Стрелки - курсор"));
        // Each trimmed line must fit in the engine width less 4 pixels in the default font.
        for (int i = 0; i < lines.length; i++)
            assertTrue(lines[i], font.stringWidth(lines[i].trim()) <= Midlet.engine.width - 4);

        field = TextScreen.class.getDeclaredField("scrollOffset");
        field.setAccessible(true);
        // Each arrow moves one line, so two downs and one up leave the offset at 1.
        Midlet.press(Canvas.DOWN);
        Midlet.press(Canvas.DOWN);
        Midlet.press(Canvas.UP);
        assertEquals(1, field.getInt(Midlet.canvas.screen));

        Midlet.press(Canvas.FIRE);
        assertTrue(Midlet.current() instanceof List);
        Midlet.canvas.commandAction(Midlet.canvas.back, Midlet.current());
    }

    /**
     * Linear search by exact equality, returning the first match or -1.
     */
    private static int indexOf(String lines[], String line) {
        for (int i = 0; i < lines.length; i++)
            if (line.equals(lines[i]))
                return i;

        return -1;
    }
}
