import javax.microedition.lcdui.Graphics;

public final class ControlScreen extends BaseScreen
{
    public Game game;
    public boolean needsRedraw;
    
    {
        // Captured once at construction; a later change to app.currentGame is not seen here.
        game = app.currentGame;
    }
    
    public final void start() {
        super.start();
        needsRedraw = true;
        game.refresh();
    }
    
    public final void render( Graphics g ) {
        // While the dialog is open it is drawn every frame, fully only on the first frame after
        // start; redrawPending is left untouched.
        if (app.dialogOpen) {
            app.board.drawDialog(g, game, needsRedraw);
            needsRedraw = false;
            return;
        }
        
        if (!redrawPending)
            return;
            
        redrawPending = false;
        app.board.clear(g);
        app.board.drawHand(g, game);
        app.board.drawPiles(g, game, game.position.pile, app.cursor);
    }
    
    private void handleCompletion() {
        if (game.isComplete()) {
            app.moves = 0;
            app.savedCursor = game.position.pile;
            game.position = game.home;
            // Key 97 is always sent, after 63 when the game is complete.
            app.sendKey(63);
        }
        
        app.sendKey(97);
    }
    
    public final void handleKey( int key ) {
        int pile;
        
        switch (key) {
        case 8:
            if (app.dialogOpen)
                app.sendKey(11);
            else if (game.home.size != 0 || game.position.size != 0)
                // all cards of the pile are hidden: reveal the top one
                if (game.home.size == 0 && game.position.size == game.position.start)
                    game.position.start--;
                else if (game.home.size > 0) {
                    // On a successful collect, the move count resets, the score rises and key 64
                    // is sent.
                    game.lift();
                    game.refresh();
                    game.flip();
                    
                    if (game.collect(game.position)) {
                        app.moves = 0;
                        app.currentGame.score++;
                        app.sendKey(64);
                    }
                }
                else if (app.cursor >= app.homeCursor)
                    game.moveToCursor(game.position, app.cursor);
            break;
            
        case 1:
            if (game.home.size == 0)
                if (app.cursor != game.position.size - 1 || app.cursor == app.homeCursor) {
                    if (app.cursor > game.piles[game.position.pile].start)
                        app.cursor--;
                }
                else app.cursor = app.homeCursor;
            break;
            
        case 6:
            if (game.home.size == 0)
                if (app.cursor + 1 < game.piles[game.position.pile].size)
                    app.cursor++;
            break;
            
        case 2:
            // Only piles below columnCount can move; a negative target means there is nowhere to
            // go.
            if (game.position.pile < app.columnCount) {
                pile = game.findTarget(game.position.pile, -1);
                
                if (pile >= 0) {
                    game.moveTo(game.position, game.piles[pile]);
                    game.refresh();
                }
            }
            break;
            
        case 5:
            if (game.position.pile < app.columnCount) {
                pile = game.findTarget(game.position.pile, 1);
                
                if (pile >= 0) {
                    game.moveTo(game.position, game.piles[pile]);
                    game.refresh();
                }
            }
            break;
            
        case 35:
            app.selecting = true;
            handleCompletion();
            break;
            
        case 42:
            app.selecting = false;
            handleCompletion();
            break;
            
        case 48:
            app.soundOn = !app.soundOn;
            break;
        }
        
        // Every key, handled or not, requests a redraw.
        redrawPending = true;
        System.gc();
    }
}
