/*
 * Draws the playing board in one of three layouts chosen by engine.mode, and fires
 * engine.pendingState either on a key press or when ticks reaches engine.pendingTicks. paint
 * redraws only while needsRepaint is set and clears it first, so a mode outside 0 to 2 draws
 * nothing and still uses up the flag.
 */
import javax.microedition.lcdui.Graphics;

public final class GameScreen extends BaseScreen
{
    public final void paint( Graphics g ) {
        int mode = engine.mode;
        Game game = engine.game;
        
        if (!needsRepaint)
            return;
            
        needsRepaint = false;
        
        switch (mode) {
        case 0:
            engine.renderer.drawBackground(g);
            engine.renderer.drawTableau(g, game, game.selected.index, engine.moveCount);
            // A selected.index of 100 or more highlights the foundations, 30 the reserve and 20
            // the stock top; cellIndex is passed along for the row's marking.
            engine.renderer.drawFoundationRow(g, game, game.selected.index >= 100, engine.cellIndex);
            engine.renderer.drawReserve(g, game, game.selected.index == 30);
            engine.renderer.drawStockTop(g, game, game.selected.index == 20);
            break;

        case 1:
            engine.renderer.drawBackground(g);
            engine.renderer.drawTableau(g, game, game.selected.index, engine.moveCount);
            engine.renderer.drawFreeCellFoundations(g, game, game.selected.index >= 100, engine.cellIndex);
            engine.renderer.drawFreeCells(g, game, game.isCellZone(game.selected.index), engine.cellIndex);
            break;

        case 2:
            engine.renderer.drawBackground(g);
            engine.renderer.drawStock(g, game);
            engine.renderer.drawTableau(g, game, game.selected.index, engine.moveCount);
            break;
        }
    }
    
    public final void handleKey( int key ) {
        switch (key) {
        case 8:
            // a negative tick count means no automatic key is scheduled
            if (engine.pendingTicks < 0)
                engine.dispatch(engine.pendingState);
            break;
        }
    }
    
    public final void update() {
        super.update();
        
        // Timed counterpart of the key path: a non-negative pendingTicks fires the state on that
        // exact tick only.
        if (ticks == engine.pendingTicks)
            engine.dispatch(engine.pendingState);
    }
}
