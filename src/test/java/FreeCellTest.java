/*
 * Plays FreeCell through the running MIDlet. Each test starts from the settings screen in mode 1
 * with deal number 1, presses '#' to deal, then sends keys and checks piles and the cursor. Midlet
 * starts the emulator once, so the tests share one engine and rely on each deal to reset the
 * piles. Layouts are set with Midlet.pile, which rewrites a pile under the canvas lock, so the
 * next keys see only the laid cards.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class FreeCellTest
{
    private Game game;

    // Settings '#' in mode 1 on deal 1.
    @Before
    public void deal() throws Exception {
        Midlet.start();
        game = Midlet.engine.game;
        Midlet.dispatch(1, 28);
        Midlet.engine.dealNumber = 1;
        Midlet.press("#");
        assertTrue(Midlet.canvas.screen instanceof GameplayScreen);
    }

    @Test
    public void playsTheNumberedDealThroughTheKeys() throws Exception {
        // The deal is fixed by the deal number, so these exact columns hold on every run.
        assertEquals("JD KD 2S 4C 3S 6D 6S", Midlet.cards(game.tableau[0]));
        assertEquals("5H 3H 3C 7S 7D TC", Midlet.cards(game.tableau[7]));
        Midlet.paint();

        // 2H to a free cell, then 8D onto 9C
        Midlet.press(Canvas.RIGHT);
        Midlet.press(Canvas.RIGHT);
        Midlet.press(Canvas.FIRE);
        Midlet.press(Canvas.UP);
        assertSame(game.cells[0], game.selected);
        Midlet.press(Canvas.FIRE);
        assertEquals("2H", Midlet.cards(game.cells[0]));
        Midlet.press(Canvas.DOWN);
        Midlet.press(Canvas.FIRE);
        Midlet.press(Canvas.LEFT);
        Midlet.press(Canvas.FIRE);
        assertEquals("2D KC KS 5C TD 8S 9C 8D", Midlet.cards(game.tableau[1]));

        // '3' and Left walk the foundations and the cells, Down returns to the column
        Midlet.press("3");
        assertSame(game.foundations[0], game.selected);
        Midlet.press(Canvas.LEFT);
        assertSame(game.cells[3], game.selected);
        Midlet.press(Canvas.DOWN);
        assertSame(game.tableau[1], game.selected);
        Midlet.paint();

        // '#' deals the same number again
        Midlet.press("#");
        assertEquals("9H 9S 9D TS 4S 8D 2H", Midlet.cards(game.tableau[2]));
        // newGame resets every cell, so the 2H placed earlier is gone.
        assertEquals(0, game.cells[0].count);
    }

    @Test
    public void aRunMovesOnlyWithinTheFreeCellsAndEmptyColumns() throws Exception {
        Midlet.pile(game.tableau[0], 0, "KS QH JS TH 9S");
        for (int i = 0; i < 3; i++)
            Midlet.pile(game.cells[i], 0, "5D");
        // Right then Left makes the screen recompute moveLimit for the new layout.
        Midlet.press(Canvas.RIGHT);
        Midlet.press(Canvas.LEFT);
        // Only cells[3] is empty, so refreshView counts free = 2. From 9S at limit 4 it steps to
        // TH at limit 3, then stops because a run of 2 is not below 2.
        assertEquals(3, Midlet.engine.moveLimit);
        Midlet.press(Canvas.UP);
        Midlet.press(Canvas.UP);
        Midlet.press(Canvas.FIRE);
        // Row 2 lies above moveLimit, so nothing is picked up.
        assertEquals(0, game.hand.count);

        Midlet.pile(game.tableau[7], 0, "");
        Midlet.press(Canvas.RIGHT);
        Midlet.press(Canvas.LEFT);
        // The empty column doubles free to 4, so the run grows until its length 4 is no longer
        // below 4, leaving the limit at row 1 (QH).
        assertEquals(1, Midlet.engine.moveLimit);
        Midlet.press(Canvas.UP);
        Midlet.press(Canvas.UP);
        Midlet.press(Canvas.UP);
        Midlet.press(Canvas.FIRE);
        assertEquals(4, game.hand.count);
        Midlet.press(Canvas.UP);
        assertSame(game.tableau[0], game.selected);
        Midlet.press(Canvas.RIGHT);
        // In FreeCell an empty column takes any card, and Right stops at the first column that
        // takes QH.
        assertSame(game.tableau[7], game.selected);
        Midlet.press(Canvas.FIRE);
        assertEquals("QH JS TH 9S", Midlet.cards(game.tableau[7]));
    }

    @Test
    public void cellsTakeOneCardEachAndFoundationsTheirSuitUpFromTheAce() throws Exception {
        Midlet.pile(game.cells[0], 0, "5S");
        Midlet.pile(game.tableau[0], 0, "TS 9D 8C");
        Midlet.pile(game.tableau[1], 0, "3S 2H");
        Midlet.pile(game.tableau[2], 0, "AH");
        Midlet.press(Canvas.RIGHT);
        Midlet.press(Canvas.LEFT);
        Midlet.press(Canvas.FIRE);
        Midlet.press(Canvas.UP);
        Midlet.press(Canvas.FIRE);
        // 8C goes to the first cell from the left that is empty, since cells[0] already holds 5S.
        assertEquals("8C", Midlet.cards(game.cells[1]));

        // Right walks the cells, then to the foundations
        Midlet.press(Canvas.RIGHT);
        assertSame(game.cells[2], game.selected);
        Midlet.press(Canvas.RIGHT);
        Midlet.press(Canvas.RIGHT);
        assertSame(game.foundations[0], game.selected);

        // Up sends one card to a foundation that takes it, '3' too, else it stays
        Midlet.press(Canvas.DOWN);
        Midlet.press(Canvas.RIGHT);
        Midlet.press(Canvas.RIGHT);
        Midlet.press(Canvas.FIRE);
        Midlet.press(Canvas.UP);
        assertSame(game.foundations[0], game.selected);
        Midlet.press(Canvas.FIRE);
        Midlet.press(Canvas.DOWN);
        Midlet.press(Canvas.RIGHT);
        Midlet.press(Canvas.FIRE);
        Midlet.press("3");
        Midlet.press(Canvas.FIRE);
        assertEquals("AH 2H", Midlet.cards(game.foundations[0]));
        Midlet.press(Canvas.DOWN);
        Midlet.press(Canvas.FIRE);
        Midlet.press("3");
        assertSame(game.tableau[1], game.selected);
        Midlet.press(Canvas.FIRE);

        // two held cards go to no cell
        Midlet.press(Canvas.LEFT);
        Midlet.press(Canvas.UP);
        Midlet.press(Canvas.FIRE);
        assertEquals(2, game.hand.count);
        // accepts refuses more than one card for every pile off the tableau, so '1' finds no cell
        // and the cursor stays on the column.
        Midlet.press("1");
        Midlet.press(Canvas.UP);
        assertSame(game.tableau[0], game.selected);
    }

    @Test
    public void allCardsOnTheFoundationsWinThenFireShowsTheBoardAndTheSettings() throws Exception {
        Midlet.foundationsButKH(game);
        for (int i = 0; i < 8; i++)
            Midlet.pile(game.tableau[i], 0, "");
        // KH is the one card missing from the hearts foundation, so moving it brings the
        // foundations to 52 cards and checkWin raises the banner.
        Midlet.pile(game.cells[2], 0, "KH");
        Midlet.press("*");
        Midlet.winShowsTheBoardThenTheSettings(1);
    }
}
