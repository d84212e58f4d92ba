/*
 * Keypad screen for a card board of tableau columns, a foundation row, a waste and a stock, where
 * the selections with index 20 and 30 get their own key rules. paint redraws every layer from the
 * shared Game in cursor when needsRepaint is set, or only the win banner while engine.overlayShown
 * is set. handleKey turns keys into Game moves or engine dispatches and flags a redraw after each
 * key.
 */
import javax.microedition.lcdui.Graphics;

/**
 * selected.index below engine.pileCount names a column; 30 is passed to drawReserve, 20 to
 * drawStockTop, and 100 or more to drawFoundationRow.
 */
public final class PlayScreen extends BaseScreen {
   public boolean redrawPending;
   /**
    * Taken once from engine.game in the constructor, so a later reassignment of engine.game is not
    * seen here.
    */
   public Game cursor;

   public PlayScreen() {
      this.cursor = this.engine.game;
   }

   public final void show() {
      super.show();
      ((BaseCanvas)this.engine.canvas).autoRepaint = false;
      // The first paint after show passes true to drawWinBanner, and later paints pass false.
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
         this.engine.renderer.drawFoundationRow(graphics, this.cursor, this.cursor.selected.index >= 100, this.engine.cellIndex);
         this.engine.renderer.drawReserve(graphics, this.cursor, this.cursor.selected.index == 30);
         this.engine.renderer.drawStockTop(graphics, this.cursor, this.cursor.selected.index == 20);
      }
   }

   public final void handleKey(int key) {
      int index;
      switch(key) {
      case 1:
         // Up on a column with an empty hand raises moveCount until it equals the column's
         // faceDown. After that the key falls through to the moves below.
         if(this.cursor.selected.index < this.engine.pileCount) {
            if(this.cursor.hand.count == 0 && this.engine.moveCount > this.cursor.tableau[this.cursor.selected.index].faceDown) {
               --this.engine.moveCount;
            } else {
               // The fallbacks run in this order. An empty hand with a non-empty waste goes to the
               // waste, and any other empty hand selects the stock through key 49. A hand whose
               // source has index 30 goes to the waste, and a single other card goes to a
               // foundation.
               if(this.cursor.hand.count == 0 && this.cursor.waste.count > 0) {
                  this.cursor.moveToWaste(this.cursor.selected);
               } else if(this.cursor.hand.count == 0) {
                  this.handleKey(49);
               } else if(this.cursor.source.index == 30) {
                  this.cursor.moveToWaste(this.cursor.selected);
               } else if(this.cursor.hand.count == 1) {
                  this.cursor.moveToFoundation(this.cursor.selected);
               }
            }
         }
         break;
      case 2:
         // Left on the foundation row with an empty hand goes to the previous slot if
         // findCellBefore finds one. Failing that it goes to the waste if the waste holds cards,
         // and otherwise to the stock.
         if(this.cursor.hand.count == 0 && this.cursor.selected.index >= 100) {
            if((index = this.cursor.findCellBefore(this.engine.cellIndex)) >= 0) {
               this.cursor.placeOn(this.cursor.selected, this.cursor.foundations[index]);
               this.engine.cellIndex = index;
            } else if(this.cursor.waste.count > 0) {
               this.cursor.moveToWaste(this.cursor.selected);
            } else {
               this.cursor.moveToStock(this.cursor.selected);
            }
         } else {
            // Held cards over the foundation row go to the waste, and the break skips the index 30
            // and column checks below.
            if(this.cursor.hand.count > 0 && this.cursor.selected.index >= 100) {
               this.cursor.moveToWaste(this.cursor.selected);
               break;
            }

            if(this.cursor.selected.index == 30) {
               this.cursor.moveToStock(this.cursor.selected);
            } else if(this.cursor.selected.index < this.engine.pileCount && (index = this.cursor.findPile(this.cursor.selected.index, -1)) >= 0) {
               this.cursor.placeOn(this.cursor.selected, this.cursor.tableau[index]);
            }
         }
         break;
      case 5:
         if(this.cursor.hand.count == 0 && this.cursor.selected.index >= 100) {
            if((index = this.cursor.findCellAfter(this.engine.cellIndex)) >= 0) {
               this.cursor.placeOn(this.cursor.selected, this.cursor.foundations[index]);
               this.engine.cellIndex = index;
            }
         } else if(this.cursor.selected.index == 20) {
            // Right from 20 goes to the waste while it holds cards and to the foundations
            // otherwise, while from 30 it calls moveToFoundation.
            if(this.cursor.waste.count > 0) {
               this.cursor.moveToWaste(this.cursor.selected);
            } else {
               this.cursor.moveToFoundation(this.cursor.selected);
            }
         } else if(this.cursor.selected.index == 30) {
            this.cursor.moveToFoundation(this.cursor.selected);
         } else if(this.cursor.selected.index < this.engine.pileCount && (index = this.cursor.findPile(this.cursor.selected.index, 1)) >= 0) {
            this.cursor.placeOn(this.cursor.selected, this.cursor.tableau[index]);
         }
         break;
      case 6:
         // Down from 20, 30 or the foundation row returns to engine.savedColumn, which key 49
         // records, with moveCount on its last card. With cards held or that column empty, it goes
         // through key 55 to the leftmost pile findPile finds.
         if(this.cursor.selected.index == 20 || this.cursor.selected.index == 30 || this.cursor.selected.index >= 100) {
            if(this.cursor.hand.count == 0 && this.cursor.tableau[this.engine.savedColumn].count > 0) {
               this.engine.moveCount = this.cursor.tableau[this.engine.savedColumn].count - 1;
               this.cursor.selected = this.cursor.tableau[this.engine.savedColumn];
            } else {
               this.handleKey(55);
            }
         } else if(this.cursor.selected.index < this.engine.pileCount && this.cursor.hand.count == 0 && this.engine.moveCount + 1 < this.cursor.tableau[this.cursor.selected.index].count) {
            ++this.engine.moveCount;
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
      default:
         break;
      case 8:
         if(this.engine.overlayShown) {
            this.engine.dispatch(3);
         } else if(this.cursor.selected.index == 20) {
            // Fire on 20 dispatches 23 while the stock has cards and 24 once the stock is empty.
            if(this.cursor.stock.count > 0) {
               this.engine.dispatch(23);
            } else {
               this.engine.dispatch(24);
            }
         } else if(this.cursor.selected.index < this.engine.pileCount && this.cursor.hand.count == 0 && this.cursor.selected.count > 0 && this.cursor.selected.count == this.cursor.selected.faceDown) {
            // Reached only when nothing is held and every card of a non-empty column is face down.
            // A count of 3 with faceDown 3 becomes faceDown 2, so Up can then bring moveCount down
            // to 2.
            --this.cursor.selected.faceDown;
         } else if(this.cursor.hand.count > 0) {
            this.cursor.putDown();
         } else {
            // Reached with nothing held and no earlier case matched, so moveCards gets the current
            // depth.
            this.cursor.moveCards(this.cursor.selected, this.engine.moveCount);
         }
         break;
      case 35:
         // Only steps from 0 to 1; any other recyclesLeft is left unchanged.
         if(this.engine.recyclesLeft == 0) {
            ++this.engine.recyclesLeft;
         }
         break;
      case 42:
         this.engine.dispatch(25);
         break;
      case 48:
         // '0' starts a new game through cursor.newGame.
         this.cursor.newGame();
         break;
      case 49:
         // With an empty hand, '1' stores the current column, if it is one, in savedColumn for
         // Down to return to, and then selects the stock. With a hand taken from index 30, it
         // places that hand on the waste.
         if(this.cursor.hand.count == 0) {
            if(this.cursor.selected.index < this.engine.pileCount) {
               this.engine.savedColumn = this.cursor.selected.index;
            }

            this.cursor.selected = this.cursor.stock;
         } else if(this.cursor.source.index == 30) {
            this.cursor.placeOn(this.cursor.selected, this.cursor.waste);
         }
         break;
      case 50:
         // '2', '4', '5', '6' and '8' repeat Up, Left, Fire, Right and Down.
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
         // '7' and '9' select the first pile findPile finds, scanning right from -1 or left from
         // pileCount.
         if((index = this.cursor.findPile(-1, 1)) >= 0) {
            this.cursor.placeOn(this.cursor.selected, this.cursor.tableau[index]);
         }
         break;
      case 56:
         this.handleKey(6);
         break;
      case 57:
         if((index = this.cursor.findPile(this.engine.pileCount, -1)) >= 0) {
            this.cursor.placeOn(this.cursor.selected, this.cursor.tableau[index]);
         }
      }

      // Set after every key, so the next paint redraws all layers.
      this.needsRepaint = true;
      System.gc();
   }
}
