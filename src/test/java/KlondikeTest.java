/*
 * Plays Klondike through the running MIDlet with one card a deal. The setup opens the game from
 * the settings, then fills the deck from DeckShuffler with deal 1 and sets deck.size to 52.
 * Because newGame shuffles only when size is 0, the '0' re-deal lays that preset instead of
 * shuffling. Tests then lay their own piles with Midlet.pile and check piles, the cursor, the
 * stock counters and the win.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class KlondikeTest
{
    private Game game;

    // Settings '#' in mode 0, then '0' on the numbered deal 1 for a repeatable layout.
    @Before
    public void deal() throws Exception {
        Midlet.start();
        game = Midlet.engine.game;
        Midlet.dispatch(0, 28);
        Midlet.engine.gameType = 1;
        Midlet.press("#");
        assertTrue(Midlet.canvas.screen instanceof PlayScreen);
        new DeckShuffler().shuffle(game.deck, 1);
        game.deck.size = 52;
        Midlet.press("0");
    }

    @Test
    public void playsADealThroughTheKeys() throws Exception {
        for (int i = 0; i < 7; i++) {
            // Column i gets i + 1 cards with all but the top one face down; 1 + 2 + ... + 7 = 28
            // dealt leaves 24 for the stock.
            assertEquals(i + 1, game.tableau[i].count);
            assertEquals(i, game.tableau[i].faceDown);
        }
        assertEquals(24, game.stock.count);
        assertEquals("AS AH 3C 4C 5C TS QH", Midlet.cards(game.tableau[6]));
        Midlet.paint();

        // JS from column 5 onto QH, then turn up the card it left
        Midlet.press("66666");
        Midlet.press(Canvas.FIRE);
        assertEquals(1, game.hand.count);
        Midlet.press(Canvas.RIGHT);
        Midlet.paint();
        Midlet.press(Canvas.FIRE);
        assertEquals("AS AH 3C 4C 5C TS QH JS", Midlet.cards(game.tableau[6]));
        Midlet.press(Canvas.LEFT);
        Midlet.press(Canvas.FIRE);
        // Column 5 had six cards, five of them face down. After JS left, count equals faceDown, so
        // turnUp lowers it to 4.
        assertEquals(4, game.tableau[5].faceDown);

        // the stock deals one card to the waste, Up from the column reaches it
        Midlet.press("1");
        Midlet.press(Canvas.FIRE);
        assertEquals(1, game.waste.count);
        assertEquals(23, game.stock.count);
        Midlet.press(Canvas.DOWN);
        assertSame(game.tableau[5], game.selected);
        Midlet.press(Canvas.UP);
        assertSame(game.waste, game.selected);
        Midlet.paint();
    }

    @Test
    public void heldCardsGoOnlyWhereTheRulesTakeThem() throws Exception {
        Midlet.pile(game.tableau[0], 0, "5H");
        Midlet.pile(game.tableau[1], 0, "6H");
        Midlet.pile(game.tableau[2], 0, "6S");
        Midlet.pile(game.tableau[3], 0, "");
        Midlet.pile(game.tableau[4], 0, "AS");
        Midlet.pile(game.tableau[5], 0, "2H");
        Midlet.pile(game.tableau[6], 0, "KD 2S");
        Midlet.press(Canvas.FIRE);
        // 6H is the same colour
        Midlet.press(Canvas.RIGHT);
        // findPile passes over column 1 and stops at the first column that takes 5H.
        assertSame(game.tableau[2], game.selected);
        Midlet.press(Canvas.FIRE);
        assertEquals("6S 5H", Midlet.cards(game.tableau[2]));

        // only a king goes to an empty column: 2H finds no column but its own
        Midlet.press("666");
        Midlet.press(Canvas.FIRE);
        Midlet.press("7");
        // Going left, AS and 5H are not one rank above 2H, and the empty columns want a king.
        // findPile therefore returns -1 and the cursor stays.
        assertSame(game.tableau[5], game.selected);
        Midlet.press(Canvas.FIRE);
        Midlet.press("6");
        Midlet.press(Canvas.UP);
        Midlet.press(Canvas.FIRE);
        assertEquals(2, game.hand.count);
        Midlet.press("7");
        Midlet.press(Canvas.FIRE);
        assertEquals("KD 2S", Midlet.cards(game.tableau[0]));

        // the foundation takes an ace, then the same suit one up
        Midlet.press("6666");
        Midlet.press(Canvas.FIRE);
        Midlet.press("3");
        Midlet.press(Canvas.FIRE);
        assertEquals("AS", Midlet.cards(game.foundations[0]));
        Midlet.pile(game.tableau[4], 0, "2H");
        Midlet.press(Canvas.DOWN);
        Midlet.press(Canvas.FIRE);
        Midlet.press("3");
        // The one foundation with cards holds spades and the empty ones want an ace, so none takes
        // 2H and the cursor stays.
        assertSame(game.tableau[4], game.selected);
        Midlet.press(Canvas.FIRE);
        Midlet.press("*");
        // '*' finds 2S on top of column 0, one rank above AS in the same suit.
        assertEquals("AS 2S", Midlet.cards(game.foundations[0]));
    }

    @Test
    public void stockDealsTheSettingAndTheWasteReturnsWhileRecyclesLast() throws Exception {
        Midlet.engine.gameType = 3;
        Midlet.press("0");
        // A new deal resets recyclesLeft to gameType, here 3.
        assertEquals(3, Midlet.engine.recyclesLeft);
        Midlet.press("1");
        Midlet.press(Canvas.FIRE);
        Midlet.press(Canvas.FIRE);
        assertEquals(6, game.waste.count);
        // Each deal first marks the cards already on the waste as face down, so only the last
        // three are fanned.
        assertEquals(3, game.waste.faceDown);
        // Eight characters hold the first three cards: two letters each plus two spaces.
        String first = Midlet.cards(game.waste).substring(0, 8);

        for (int i = 0; i < 6; i++)
            Midlet.press(Canvas.FIRE);
        assertEquals(0, game.stock.count);
        // Eight deals of three empty the 24-card stock.
        assertEquals(24, game.waste.count);
        for (int i = 0; i < 3; i++) {
            Midlet.press(Canvas.FIRE);
            assertEquals(24, game.stock.count);
            Midlet.press(Canvas.FIRE);
            // Recycling pops the waste onto the stock, which restores the stock's order, so the
            // next deal repeats the first three cards.
            assertEquals(first, Midlet.cards(game.waste));
            for (int j = 0; j < 7; j++)
                Midlet.press(Canvas.FIRE);
        }
        assertEquals(0, Midlet.engine.recyclesLeft);
        Midlet.paint();
        Midlet.press(Canvas.FIRE);
        // With no recycles left, Fire on the empty stock moves nothing back.
        assertEquals(0, game.stock.count);

        // '#' grants one more only when none are left
        Midlet.press("##");
        assertEquals(1, Midlet.engine.recyclesLeft);
        Midlet.press(Canvas.FIRE);
        assertEquals(24, game.stock.count);
    }

    @Test
    public void fireTurnsUpOnlyAColumnThatHasCards() throws Exception {
        Midlet.pile(game.tableau[0], 0, "");
        Midlet.pile(game.tableau[1], 1, "9S");
        Midlet.press(Canvas.FIRE);
        // turnUp acts only when the column has cards and all of them are face down.
        assertEquals(0, game.tableau[0].faceDown);
        Midlet.press(Canvas.RIGHT);
        Midlet.press(Canvas.FIRE);
        assertEquals(0, game.tableau[1].faceDown);
    }

    @Test
    public void allCardsOnTheFoundationsWinAndFireOpensTheMenu() throws Exception {
        Midlet.foundationsButKH(game);
        Midlet.pile(game.tableau[3], 0, "KH");
        Midlet.press("*");
        assertEquals(13, game.foundations[3].count);
        assertTrue(Midlet.engine.overlayShown);
        Midlet.paint();
        Midlet.press(Canvas.FIRE);
        assertTrue(Midlet.current() instanceof javax.microedition.lcdui.List);
        // Back closes the menu and makes the canvas current again.
        Midlet.canvas.commandAction(Midlet.canvas.back, Midlet.current());
    }
}
