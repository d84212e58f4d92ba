import javax.microedition.lcdui.Graphics;

public final class GameScreen extends BaseScreen
{
    public final void render( Graphics g ) {
        int mode = app.mode;
        Game game = app.currentGame;
        
        // Nothing is drawn unless a redraw was requested; the flag is cleared before drawing, so
        // one request yields one frame.
        if (!redrawPending)
            return;
            
        redrawPending = false;
        
        switch (mode) {
        case 0:
            app.board.clear(g);
            app.board.drawPiles(g, game, game.position.pile, app.cursor);
            app.board.drawBanner(g, game, game.position.pile >= 100, app.highlight);
            app.board.drawMarker(g, game, game.position.pile == 30);
            app.board.drawFlag(g, game, game.position.pile == 20);
            break;

        case 1:
            app.board.clear(g);
            app.board.drawPiles(g, game, game.position.pile, app.cursor);
            app.board.drawOverlay(g, game, game.position.pile >= 100, app.highlight);
            app.board.drawCounter(g, game, game.pileSize(game.position.pile), app.highlight);
            break;

        case 2:
            app.board.clear(g);
            // The hand is drawn before the piles, so the piles are painted over it.
            app.board.drawHand(g, game);
            app.board.drawPiles(g, game, game.position.pile, app.cursor);
            break;
        }
    }
    
    public final void handleKey( int key ) {
        switch (key) {
        case 8:
            // a negative tick count means no automatic key is scheduled
            if (app.pendingTicks < 0)
                app.sendKey(app.pendingKey);
            break;
        }
    }
    
    public final void update() {
        super.update();
        
        // Sends the scheduled key once, on the tick equal to pendingTicks; key 8 sends it by hand
        // only when none is scheduled.
        if (ticks == app.pendingTicks)
            app.sendKey(app.pendingKey);
    }
}
