import java.util.Random;

import javax.microedition.lcdui.Image;

/**
 * The state the screens share, and the events they send through dispatch.
 */
public final class GameEngine
{
    public MainScreen canvas;
    public ImageCache cache = new ImageCache();
    public SolitaireRenderer renderer;
    public Game game;
    public Image logo;
    public int width;
    public int height;
    // 0 Klondike, 1 FreeCell, 2 Spider; also the setting the settings screen edits
    public int mode;
    public int pileCount;
    // Klondike: cards a deal, 1 or 3
    public int gameType = 1;
    // FreeCell: the numbered deal
    public int dealNumber;
    // Spider: number of suits, 1, 2 or 4
    public int speed = 1;
    // Klondike: recycles of the waste left
    public int recyclesLeft;
    // row of the cursor in a column, and the first row that may be picked up
    public int moveCount;
    public int moveLimit;
    // slot 0..3 of the cursor in a top-row group
    public int cellIndex;
    public int savedColumn;
    public int moves;
    public int pendingTicks;
    public int pendingState;
    // the win banner is up
    public boolean overlayShown;
    // Spider deck drawn as bars
    public boolean useRects;
    // event 45 only checks for a win and moves no card to the foundations
    public boolean skipCollect;
    private Random random = new Random();

    public GameEngine( MainScreen canvas ) {
        this.canvas = canvas;
        canvas.engine = this;
        cache.engine = this;
        width = canvas.getWidth();
        height = canvas.getHeight();
        game = new Game();
        canvas.setScreen(new SplashScreen());
    }

    // low <= result < high
    public final int randomInRange( int low, int high ) {
        return low + random.nextInt(high - low);
    }

    public final void dispatch( int event ) {
        switch (event) {
        case 1:
            canvas.setScreen(new LoadingScreen());
            break;

        case 2:
            renderer = new SolitaireRenderer();
            dispatch(28);
            break;

        case 3:
            canvas.openMenu();
            break;

        case 11:
            // the finished board until fire, which sends pendingState
            pendingTicks = -1;
            canvas.setScreen(new GameScreen());
            break;

        case 20:
        case 40:
        case 60:
            mode = event / 20 - 1;
            pileCount = mode == 2 ? 10 : 7 + mode;
            game.newGame();
            canvas.setScreen(mode == 0 ? new PlayScreen() : mode == 1 ? new GameplayScreen() : new ControlScreen());
            break;

        case 23:
            // only the cards of this deal are fanned
            game.waste.faceDown = game.waste.count;

            for (int i = 0; i < gameType && game.stock.count > 0; i++)
                game.waste.push(game.stock.pop());
            break;

        case 24:
            if (recyclesLeft > 0) {
                recyclesLeft--;

                while (game.waste.count > 0)
                    game.stock.push(game.waste.pop());
            }
            break;

        case 25:
            game.collectAll(new NodeStack[] { game.waste });
            game.checkWin();
            break;

        case 28:
            canvas.setScreen(new SettingsScreen());
            break;

        case 41:
            game.newGame();
            break;

        case 45:
            if (!skipCollect)
                game.collectAll(game.cells);

            game.checkWin();
            break;

        case 63:
            for (int i = 0; i < 10; i++) {
                game.tableau[i].push(game.deck.cards[--game.deck.count]);
                moves++;
            }

            for (int i = 0; i < 10; i++)
                if (game.collect(game.tableau[i]))
                    game.talonSize++;

            game.checkWin();
            break;

        case 64:
            game.refreshView();
            game.checkWin();
            break;

        case 97:
            if (game.selected == game.hand)
                game.selected = game.tableau[savedColumn];

            game.refreshView();
            break;
        }
    }
}
