/*
 * Keypad screen for a card board made of tableau columns, a foundation row and a cell row. paint
 * draws the board from the shared Game in cursor and from engine counters, and handleKey turns
 * each key into Game moves or engine dispatches. cursor.selected is the pile in focus,
 * engine.moveCount is the depth within a column, and engine.cellIndex is the focused slot in a
 * row. While engine.overlayShown is set, paint draws only the win banner.
 */
import javax.microedition.lcdui.Graphics;

public final class GameplayScreen extends BaseScreen {
   public boolean redrawPending;
   /**
    * Taken once from engine.game in the constructor, so a later reassignment of engine.game is not
    * seen here.
    */
   public Game cursor;

   public GameplayScreen() {
      this.cursor = this.engine.game;
   }

   public final void show() {
      super.show();
      ((BaseCanvas)this.engine.canvas).autoRepaint = false;
      // Consumed by the first overlay paint, which hands true to drawWinBanner and then clears it.
      this.redrawPending = true;
   }

   public final void paint(Graphics graphics) {
      if(this.engine.overlayShown) {
         this.engine.renderer.drawWinBanner(graphics, this.cursor, this.redrawPending);
         this.redrawPending = false;
      } else if(this.needsRepaint) {
         this.needsRepaint = false;
         this.engine.renderer.drawBackground(graphics);
         this.engine.renderer.drawTableau(graphics, this.cursor, this.cursor.selected.index, this.engine.moveCount);
         this.engine.renderer.drawFreeCellFoundations(graphics, this.cursor, this.cursor.selected.index >= 100, this.engine.cellIndex);
         this.engine.renderer.drawFreeCells(graphics, this.cursor, this.cursor.isCellZone(this.cursor.selected.index), this.engine.cellIndex);
      }
   }

   public final void handleKey(int key) {
      int index;
      switch(key) {
      case 1:
         // Up on a column with an empty hand raises the depth until it meets faceDown; with
         // moveCount 5 and faceDown 3 it steps 5, 4, 3. From there, or with cards held, the key
         // attempts a move instead.
         if(this.cursor.selected.index < this.engine.pileCount) {
            if(this.cursor.hand.count == 0 && this.engine.moveCount > this.cursor.tableau[this.cursor.selected.index].faceDown) {
               --this.engine.moveCount;
            } else {
               // With an empty hand autoMove runs. One held card goes to a foundation if
               // moveToFoundation returns true, and otherwise autoMove runs. Two or more held
               // cards make Up do nothing.
               if(this.cursor.hand.count == 0) {
                  this.cursor.autoMove(this.cursor.selected, true);
               } else if(this.cursor.hand.count == 1 && !this.cursor.moveToFoundation(this.cursor.selected)) {
                  this.cursor.autoMove(this.cursor.selected, true);
               }
            }
         }
         break;
      case 2:
         if(this.cursor.hand.count == 0 && this.cursor.selected.index >= 100) {
            // Left on the foundation row with an empty hand steps to the previous slot. A negative
            // findCellBefore result means there is none, so autoMove(false) runs instead.
            if((index = this.cursor.findCellBefore(this.engine.cellIndex)) >= 0) {
               this.cursor.placeOn(this.cursor.selected, this.cursor.foundations[index]);
               this.engine.cellIndex = index;
            } else {
               this.cursor.autoMove(this.cursor.selected, false);
            }
         } else if(this.cursor.hand.count == 1 && this.cursor.selected.index >= 100) {
            this.cursor.autoMove(this.cursor.selected, false);
         } else if(this.cursor.isCellZone(this.cursor.selected.index)) {
            this.cursor.autoMove(this.cursor.selected, false);
         } else if(this.cursor.selected.index < this.engine.pileCount && (index = this.cursor.findPile(this.cursor.selected.index, -1)) >= 0) {
            // findPile scanned leftward (-1) from the current column, while Right uses 1. A
            // negative result skips this branch and leaves the selection unchanged.
            this.cursor.placeOn(this.cursor.selected, this.cursor.tableau[index]);
            this.cursor.refreshView();
         }
         break;
      case 5:
         if(this.cursor.hand.count == 0 && this.cursor.selected.index >= 100) {
            if((index = this.cursor.findCellAfter(this.engine.cellIndex)) >= 0) {
               this.cursor.placeOn(this.cursor.selected, this.cursor.foundations[index]);
               this.engine.cellIndex = index;
            }
         } else if(this.cursor.isCellZone(this.cursor.selected.index)) {
            // Right places on cells[index] from findEmptyCell and records that index in
            // cellIndex; if none is found, it moves to the foundations instead.
            if((index = this.cursor.findEmptyCell(this.engine.cellIndex)) >= 0) {
               this.cursor.placeOn(this.cursor.selected, this.cursor.cells[index]);
               this.engine.cellIndex = index;
            } else {
               this.cursor.moveToFoundation(this.cursor.selected);
            }
         } else if(this.cursor.selected.index < this.engine.pileCount && (index = this.cursor.findPile(this.cursor.selected.index, 1)) >= 0) {
            this.cursor.placeOn(this.cursor.selected, this.cursor.tableau[index]);
            this.cursor.refreshView();
         }
         break;
      case 6:
         // Down from a cell or the foundation row returns to engine.savedColumn with moveCount on
         // its last card, so a column of 6 cards gives 5. With cards held or that column empty, it
         // goes through key 55 instead.
         if(this.cursor.isCellZone(this.cursor.selected.index) || this.cursor.selected.index >= 100) {
            if(this.cursor.hand.count == 0 && this.cursor.tableau[this.engine.savedColumn].count > 0) {
               this.engine.moveCount = this.cursor.tableau[this.engine.savedColumn].count - 1;
               this.cursor.selected = this.cursor.tableau[this.engine.savedColumn];
               this.cursor.refreshView();
            } else {
               this.handleKey(55);
            }
         } else if(this.cursor.selected.index < this.engine.pileCount && this.cursor.hand.count == 0 && this.engine.moveCount + 1 < this.cursor.tableau[this.cursor.selected.index].count) {
            // Down deepens only while moveCount + 1 < count, which keeps moveCount at most count -
            // 1.
            ++this.engine.moveCount;
         }
         break;
      case 8:
         if(this.engine.overlayShown) {
            this.engine.pendingState = 28;
            this.engine.dispatch(11);
         } else if(this.cursor.hand.count > 0) {
            this.cursor.putDown();
            // skipCollect is set just before each dispatch(45): true after a putDown here, false
            // from '*'.
            this.engine.skipCollect = true;
            this.cursor.refreshView();
            this.engine.dispatch(45);
         } else if(!(this.cursor.selected.index < this.engine.pileCount && this.engine.moveCount < this.engine.moveLimit)) {
            // Reached when nothing is held and the selection is not a column with moveCount below
            // engine.moveLimit. In that column case Fire does nothing.
            this.cursor.moveCards(this.cursor.selected, this.engine.moveCount);
         }
         break;
      case 3:
      case 4:
      case 7:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 18:
      case 19:
      case 20:
      case 21:
      case 22:
      case 23:
      case 24:
      case 25:
      case 26:
      case 27:
      case 28:
      case 29:
      case 30:
      case 31:
      case 32:
      case 33:
      case 34:
      case 36:
      case 37:
      case 38:
      case 39:
      case 40:
      case 41:
      case 43:
      case 44:
      case 45:
      case 46:
      case 47:
      case 48:
      default:
         break;
      case 35:
         this.engine.dispatch(41);
         break;
      case 42:
         this.engine.skipCollect = false;
         this.engine.dispatch(45);
         break;
      // Digits arrive as 48 to 57 ('0' to '9'). Keys 2, 4, 5, 6 and 8 repeat Up, Left, Fire, Right
      // and Down, and 1, 3, 7 and 9 are shortcuts.
      case 49:
         this.cursor.autoMove(this.cursor.selected, true);
         break;
      case 50:
         this.handleKey(1);
         break;
      case 51:
         this.cursor.moveToFoundation(this.cursor.selected);
         break;
      case 52:
         this.handleKey(2);
         break;
      case 53:
         this.handleKey(8);
         break;
      case 54:
         this.handleKey(5);
         break;
      case 55:
         // '7' selects the first pile findPile finds scanning right from -1, and '9' the first
         // pile it finds scanning left from pileCount.
         if((index = this.cursor.findPile(-1, 1)) >= 0) {
            this.cursor.placeOn(this.cursor.selected, this.cursor.tableau[index]);
            this.cursor.refreshView();
         }
         break;
      case 56:
         this.handleKey(6);
         break;
      case 57:
         if((index = this.cursor.findPile(this.engine.pileCount, -1)) >= 0) {
            this.cursor.placeOn(this.cursor.selected, this.cursor.tableau[index]);
            this.cursor.refreshView();
         }
      }

      // Set for every key, handled or not, so each press ends in a full redraw.
      this.needsRepaint = true;
      System.gc();
   }
}
