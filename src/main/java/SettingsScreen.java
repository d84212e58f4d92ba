/*
 * Settings screen where engine.mode chooses which engine value the keys edit. Arrow keys step the
 * value, digits type it, and '#' or Fire confirms it. Confirming runs a setup step for the mode,
 * hands a state number to engine.dispatch, and then has the renderer load images.
 */
import javax.microedition.lcdui.Graphics;

/**
 * mode selects what keys change: 0 is game type, 1 is deal number, 2 is speed.
 */
public final class SettingsScreen extends BaseScreen {
   public final void show() {
      super.show();
      ((BaseCanvas)this.engine.canvas).autoRepaint = false;

      // Each time the screen is shown a new random deal number is drawn, and 11982 is drawn again
      // until another value comes up.
      do {
         this.engine.dealNumber = this.engine.randomInRange(1, 32000);
      } while(this.engine.dealNumber == 11982);

   }

   private void handleDigit(int digit) {
      switch(this.engine.mode) {
      case 0:
         // Only 1 and 3 are accepted as game types, and other digits are ignored.
         if(digit != 1 && digit != 3) {
            break;
         }

         this.engine.gameType = digit;
         break;
      case 1:
         // Each digit is appended, so 320 then 5 gives 3205, and 4000 then 5 gives 40005, which is
         // capped to 32000. Digits also append to the random number from show.
         this.engine.dealNumber = this.engine.dealNumber * 10 + digit;
         if(this.engine.dealNumber > 32000) {
            this.engine.dealNumber = 32000;
         }
         break;
      case 2:
         // Only 1, 2 or 4 are accepted as speed, the same values the arrow keys cycle through.
         if(digit != 1 && digit != 2 && digit != 4) {
            break;
         }

         this.engine.speed = digit;
      }

   }

   public final void paint(Graphics graphics) {
      if(this.needsRepaint) {
         this.needsRepaint = false;
         this.engine.renderer.drawBackground(graphics);
         this.engine.renderer.drawHint(graphics);
         int fontHeight = graphics.getFont().getHeight();
         // The '*' hint appears only while the deal number is edited. The '#' hint is always drawn
         // 5 px above the bottom, in white (16777215 is 0xFFFFFF).
         if(this.engine.mode == 1) {
            drawText(graphics, "* - убрать цифру", this.width / 2, 5, 16777215);
         }

         drawText(graphics, "# - завершить", this.width / 2, this.height - 5 - fontHeight, 16777215);
      }

   }

   public final void handleKey(int key) {
      switch(key) {
      case 1:
         switch(this.engine.mode) {
         case 0:
            // In mode 0 every direction toggles the game type between 1 and 3: 1 + 2 = 3, and 3 +
            // 2 = 5 > 3 wraps to 1.
            this.engine.gameType += 2;
            if(this.engine.gameType > 3) {
               this.engine.gameType = 1;
            }
            break;
         case 1:
            // Up and Down change the deal number by 10 and Right and Left by 1, clamped to
            // 0..32000.
            this.engine.dealNumber += 10;
            if(this.engine.dealNumber > 32000) {
               this.engine.dealNumber = 32000;
            }
            break;
         case 2:
            // Up and Right double the speed, and 4 doubled to 8 wraps to 1. Down and Left halve
            // it, and 1 halved to 0 wraps to 4.
            this.engine.speed *= 2;
            if(this.engine.speed > 4) {
               this.engine.speed = 1;
            }
         }
         break;
      case 2:
         switch(this.engine.mode) {
         case 0:
            this.engine.gameType += 2;
            if(this.engine.gameType > 3) {
               this.engine.gameType = 1;
            }
            break;
         case 1:
            --this.engine.dealNumber;
            if(this.engine.dealNumber < 0) {
               this.engine.dealNumber = 0;
            }
            break;
         case 2:
            this.engine.speed /= 2;
            if(this.engine.speed < 1) {
               this.engine.speed = 4;
            }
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
      default:
         break;
      case 5:
         switch(this.engine.mode) {
         case 0:
            this.engine.gameType += 2;
            if(this.engine.gameType > 3) {
               this.engine.gameType = 1;
            }
            break;
         case 1:
            ++this.engine.dealNumber;
            if(this.engine.dealNumber > 32000) {
               this.engine.dealNumber = 32000;
            }
            break;
         case 2:
            this.engine.speed *= 2;
            if(this.engine.speed > 4) {
               this.engine.speed = 1;
            }
         }
         break;
      case 6:
         switch(this.engine.mode) {
         case 0:
            this.engine.gameType += 2;
            if(this.engine.gameType > 3) {
               this.engine.gameType = 1;
            }
            break;
         case 1:
            this.engine.dealNumber -= 10;
            if(this.engine.dealNumber < 0) {
               this.engine.dealNumber = 0;
            }
            break;
         case 2:
            this.engine.speed /= 2;
            if(this.engine.speed < 1) {
               this.engine.speed = 4;
            }
         }
         break;
      case 8:
         // Fire confirms the same way '#' does.
         this.handleKey(35);
         break;
      case 35:
         switch(this.engine.mode) {
         // Mode 1 deals the deck from dealNumber and forces deck.size to 52, while modes 0 and 2
         // reset the deck instead.
         case 0:
            this.engine.game.deck.reset();
            this.engine.recyclesLeft = this.engine.gameType;
            this.engine.dispatch(20);
            break;
         case 1:
            this.dealDeck(this.engine.dealNumber);
            this.engine.game.deck.size = 52;
            this.engine.dispatch(40);
            break;
         case 2:
            this.engine.game.deck.reset();
            this.engine.dispatch(60);
         }

         // Runs for any mode value, even one outside 0 to 2.
         this.engine.renderer.loadImages();
         break;
      case 42:
         // '*' drops the last digit, so 3205 becomes 320 and 5 becomes 0.
         this.engine.dealNumber /= 10;
         break;
      case 48:
         this.handleDigit(0);
         break;
      case 49:
         this.handleDigit(1);
         break;
      case 50:
         this.handleDigit(2);
         break;
      case 51:
         this.handleDigit(3);
         break;
      case 52:
         this.handleDigit(4);
         break;
      case 53:
         this.handleDigit(5);
         break;
      case 54:
         this.handleDigit(6);
         break;
      case 55:
         this.handleDigit(7);
         break;
      case 56:
         this.handleDigit(8);
         break;
      case 57:
         this.handleDigit(9);
      }

      // Set after any key so the next paint redraws.
      this.needsRepaint = true;
      System.gc();
   }

   /**
    * Each deal uses a new DeckShuffler, and since shuffle seeds from the number, equal numbers
    * give equal deck orders.
    */
   private void dealDeck(int dealNumber) {
      (new DeckShuffler()).shuffle(this.engine.game.deck, dealNumber);
   }
}
