/*
 * Runs the tableau control screen: keys change the selection depth (engine.moveCount) and move,
 * reveal or collect cards on the Game captured at construction, and handleCompletion hands control
 * back to the engine through dispatch codes. show marks the overlay for a full redraw and
 * refreshes the game view. paint then either draws the overlay every frame or, when needsRepaint
 * is set, draws the background, stock and tableau.
 */
import javax.microedition.lcdui.Graphics;

public final class ControlScreen extends BaseScreen
{
    public Game game;
    /**
     * Tells drawWinBanner to draw in full; show sets it and the first overlay frame clears it.
     */
    public boolean needsRedraw;
    
    {
        // Captured once at construction; a later change to engine.game is not seen here.
        game = engine.game;
    }
    
    public final void show() {
        super.show();
        needsRedraw = true;
        game.refreshView();
    }
    
    public final void paint( Graphics g ) {
        // While the dialog is open it is drawn every frame, fully only on the first frame after
        // start; needsRepaint is left untouched.
        if (engine.overlayShown) {
            engine.renderer.drawWinBanner(g, game, needsRedraw);
            needsRedraw = false;
            return;
        }
        
        if (!needsRepaint)
            return;
            
        needsRepaint = false;
        engine.renderer.drawBackground(g);
        engine.renderer.drawStock(g, game);
        // The selected pile index and moveCount let the renderer mark the chosen pile and how deep
        // into it the selection goes.
        engine.renderer.drawTableau(g, game, game.selected.index, engine.moveCount);
    }
    
    private void handleCompletion() {
        // When a row can be dealt, moves is reset, the selected column is kept in savedColumn and
        // the hand becomes the selection before dispatch 63 runs.
        if (game.canDealRow()) {
            engine.moves = 0;
            engine.savedColumn = game.selected.index;
            game.selected = game.hand;
            // Key 97 is always sent, after 63 when a row can be dealt.
            engine.dispatch(63);
        }
        
        engine.dispatch(97);
    }
    
    public final void handleKey( int key ) {
        int pile;
        
        switch (key) {
        case 8:
            // With the overlay up this key only dispatches 11; otherwise it acts only when the
            // hand or the selected pile holds cards, and with an empty hand and face-up cards
            // moveCards runs only once moveCount has reached moveLimit.
            if (engine.overlayShown)
                engine.dispatch(11);
            else if (game.hand.count != 0 || game.selected.count != 0)
                // all cards of the pile are hidden: reveal the top one
                if (game.hand.count == 0 && game.selected.count == game.selected.faceDown)
                    game.selected.faceDown--;
                else if (game.hand.count > 0) {
                    // Holding cards: put them down, refresh, flip, then try to collect from the
                    // selected pile; a successful collect resets moves, grows talonSize on
                    // engine.game and dispatches 64.
                    game.putDown();
                    game.refreshView();
                    game.flip();
                    
                    if (game.collect(game.selected)) {
                        engine.moves = 0;
                        engine.game.talonSize++;
                        engine.dispatch(64);
                    }
                }
                else if (engine.moveCount >= engine.moveLimit)
                    game.moveCards(game.selected, engine.moveCount);
            break;
            
        case 1:
            // Only with an empty hand: from the last card (count - 1), unless already at
            // moveLimit, the depth jumps to moveLimit; otherwise it steps down but never to or
            // below the pile's faceDown, e.g. 3 with faceDown 2 becomes 2, and 2 stays 2.
            if (game.hand.count == 0)
                if (engine.moveCount != game.selected.count - 1 || engine.moveCount == engine.moveLimit) {
                    if (engine.moveCount > game.tableau[game.selected.index].faceDown)
                        engine.moveCount--;
                }
                else engine.moveCount = engine.moveLimit;
            break;
            
        case 6:
            // Steps the depth up to at most the tableau pile's count - 1, so with 5 cards it stops
            // at 4.
            if (game.hand.count == 0)
                if (engine.moveCount + 1 < game.tableau[game.selected.index].count)
                    engine.moveCount++;
            break;
            
        case 2:
            // Only piles below pileCount can move; a negative target means there is nowhere to
            // go.
            if (game.selected.index < engine.pileCount) {
                // A direction of -1 here and 1 in the next case picks the search side; the found
                // pile and the selection go to placeOn.
                pile = game.findPile(game.selected.index, -1);
                
                if (pile >= 0) {
                    game.placeOn(game.selected, game.tableau[pile]);
                    game.refreshView();
                }
            }
            break;
            
        case 5:
            if (game.selected.index < engine.pileCount) {
                pile = game.findPile(game.selected.index, 1);
                
                if (pile >= 0) {
                    game.placeOn(game.selected, game.tableau[pile]);
                    game.refreshView();
                }
            }
            break;
            
        case 35:
            // Both keys run handleCompletion and differ only in the skipCollect flag they leave
            // for the engine.
            engine.skipCollect = true;
            handleCompletion();
            break;
            
        case 42:
            engine.skipCollect = false;
            handleCompletion();
            break;
            
        case 48:
            engine.useRects = !engine.useRects;
            break;
        }
        
        // Reached for every key, including keys with no case, so the board redraws after any
        // press; a garbage collection is then requested.
        needsRepaint = true;
        System.gc();
    }
}
