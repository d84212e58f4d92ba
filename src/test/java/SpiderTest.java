/*
 * Tests a ten-column game played with 104 cards and laid out from the settings of mode 2, where
 * the engine's speed sets how many suits are dealt. start() keeps the engine's Game and deals two
 * suits. Each test then lays out columns with Midlet.pile, moves cards with the cursor keys and
 * FIRE, and checks the columns, the hand, the deck and the talon.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class SpiderTest
{
    /**
     * Read once in start, so tests that deal again rely on the engine keeping the same Game
     * object.
     */
    private Game game;

    @Before
    public void start() throws Exception {
        Midlet.start();
        game = Midlet.engine.game;
        deal(2);
    }

    // Settings '#' in mode 2 with the number of suits.
    private void deal(int suits) throws Exception {
        Midlet.dispatch(2, 28);
        // speed is set directly to the suit count before '#' deals.
        Midlet.engine.speed = suits;
        Midlet.press("#");
        assertTrue(Midlet.canvas.screen instanceof ControlScreen);
    }

    /**
     * Tallies all 104 cards of the deck by suit index 0 to 3.
     */
    private int[] suitCounts() {
        int counts[] = new int[4];
        for (int i = 0; i < 104; i++)
            counts[game.deck.cards[i].suit()]++;
        return counts;
    }

    @Test
    public void playsThroughTheKeys() throws Exception {
        for (int i = 0; i < 10; i++) {
            // Four columns of 6 and six of 5 make 54 cards, which with the 50 left in the deck
            // gives 104, and only each column's top card is face up.
            assertEquals(i < 4 ? 6 : 5, game.tableau[i].count);
            assertEquals(game.tableau[i].count - 1, game.tableau[i].faceDown);
        }
        assertEquals(50, game.deck.count);
        Midlet.paint();

        // 7S onto 8H turns up the card it leaves
        Midlet.pile(game.tableau[0], 1, "9D 7S");
        Midlet.pile(game.tableau[1], 0, "8H");
        // RIGHT then LEFT brings the cursor back to column 0 before FIRE picks up.
        Midlet.press(Canvas.RIGHT);
        Midlet.press(Canvas.LEFT);
        Midlet.press(Canvas.FIRE);
        Midlet.press(Canvas.RIGHT);
        Midlet.press(Canvas.FIRE);
        assertEquals("8H 7S", Midlet.cards(game.tableau[1]));
        assertEquals(0, game.tableau[0].faceDown);

        // '#' deals a row and the cursor stays on its column
        Midlet.press("#");
        // A row puts one card on each of the ten columns, so the deck drops from 50 to 40 and
        // column 1 grows from 2 to 3.
        assertEquals(40, game.deck.count);
        assertEquals(3, game.tableau[1].count);
        assertSame(game.tableau[1], game.selected);
        Midlet.press("0");
        Midlet.paint();
    }

    @Test
    public void dealsTheCardsOfTheChosenSuits() throws Exception {
        // Two suits use indices 0 and 3, one suit puts all 104 cards in suit 0, and four suits
        // give 26 of each.
        assertArrayEquals(new int[] { 52, 0, 0, 52 }, suitCounts());
        deal(1);
        assertArrayEquals(new int[] { 104, 0, 0, 0 }, suitCounts());
        deal(4);
        assertArrayEquals(new int[] { 26, 26, 26, 26 }, suitCounts());
    }

    @Test
    public void onlyASameSuitRunMovesAndOnlyOneRankLower() throws Exception {
        Midlet.pile(game.tableau[0], 1, "2D 9H 8S 7S 6S");
        Midlet.pile(game.tableau[1], 0, "9C");
        for (int i = 2; i < 10; i++)
            Midlet.pile(game.tableau[i], 0, "8D");
        Midlet.press(Canvas.RIGHT);
        Midlet.press(Canvas.LEFT);
        // Up from the bottom card jumps to the start of the run
        Midlet.press(Canvas.UP);
        assertEquals(2, Midlet.engine.moveCount);
        Midlet.press(Canvas.UP);
        // The cursor is on 9H, which 8S does not continue in suit, so nothing is picked up.
        Midlet.press(Canvas.FIRE);
        assertEquals(0, game.hand.count);
        Midlet.press(Canvas.DOWN);
        Midlet.press(Canvas.FIRE);
        // DOWN moves onto 8S, and FIRE takes the three-card spade run.
        assertEquals(3, game.hand.count);
        // 8D is not one rank above 8S
        Midlet.press(Canvas.RIGHT);
        assertSame(game.tableau[1], game.selected);
        Midlet.press(Canvas.RIGHT);
        assertSame(game.tableau[1], game.selected);
        Midlet.pile(game.tableau[9], 0, "");
        Midlet.press(Canvas.RIGHT);
        assertSame(game.tableau[9], game.selected);
        Midlet.press(Canvas.FIRE);
        assertEquals("8S 7S 6S", Midlet.cards(game.tableau[9]));
    }

    @Test
    public void aFinishedRunOfOneSuitLeavesAndTurnsUpTheCardBelow() throws Exception {
        Midlet.pile(game.tableau[0], 0, "AH");
        Midlet.pile(game.tableau[1], 1, "5D KH QH JH TH 9H 8H 7H 6H 5H 4H 3H 2H");
        Midlet.pile(game.tableau[2], 1, "KS QH JH TH 9H 8H 7H 6H 5H 4H 3H 2H");
        Midlet.pile(game.tableau[3], 0, "AH");
        for (int i = 0; i < 3; i++)
            Midlet.press(Canvas.RIGHT);
        Midlet.press(Canvas.FIRE);
        Midlet.press(Canvas.LEFT);
        // Column 2 reaches 13 cards, but its king is a spade, so the run does not leave.
        Midlet.press(Canvas.FIRE);
        assertEquals(13, game.tableau[2].count);

        Midlet.press(Canvas.LEFT);
        Midlet.press(Canvas.LEFT);
        Midlet.press(Canvas.FIRE);
        Midlet.press(Canvas.RIGHT);
        Midlet.press(Canvas.FIRE);
        // The ace of hearts completes column 1's run, which leaves and turns 5D face up.
        assertEquals("5D", Midlet.cards(game.tableau[1]));
        assertEquals(0, game.tableau[1].faceDown);
        assertEquals(0, game.talonSize);
        assertEquals(12, game.talon[0].rank());
    }

    @Test
    public void aRowIsDealtOnlyWithCardsLeftAndNoColumnEmpty() throws Exception {
        Midlet.pile(game.tableau[5], 0, "");
        // With column 5 empty, '*' does not deal.
        Midlet.press("*");
        assertEquals(50, game.deck.count);
        Midlet.pile(game.tableau[5], 0, "3C");
        game.deck.count = 0;
        // With the deck set to zero, '*' again deals nothing.
        Midlet.press("*");
        assertEquals(1, game.tableau[5].count);
    }

    @Test
    public void theEighthRunWinsThenFireShowsTheBoardAndTheSettings() throws Exception {
        // talonSize is preset so that finishing this spade run wins the game.
        game.talonSize = 6;
        Midlet.pile(game.tableau[0], 0, "KS QS JS TS 9S 8S 7S 6S 5S 4S 3S 2S");
        Midlet.pile(game.tableau[1], 0, "AS");
        Midlet.press(Canvas.RIGHT);
        Midlet.press(Canvas.FIRE);
        Midlet.press(Canvas.LEFT);
        Midlet.press(Canvas.FIRE);
        // Checks, for mode 2, that FIRE shows the board and then the settings.
        Midlet.winShowsTheBoardThenTheSettings(2);
    }
}
