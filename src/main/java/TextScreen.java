/*
 * Scrollable text page. setText stores the text and resets the state, and the next paint draws
 * only the background. The paint after that wraps the text into lines, and later paints draw lines
 * starting at scrollOffset. Up and Down scroll by one line, and Fire dispatches 3.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextScreen extends BaseScreen {
   /**
    * 0 means background only, 1 means wrapping is pending, and 2 means the text is wrapped;
    * setText sets it back to 0.
    */
   private int state = 0;
   private int scrollOffset = 0;
   private boolean wrapped = false;
   private String text = "NO TEXT";
   private String[] lines;

   public TextScreen() {
      this.init();
   }

   public final void setText(String text) {
      this.text = text;
      this.state = 0;
      this.scrollOffset = 0;
      this.wrapped = false;
   }

   private void init() {
      this.setText("");
   }

   private void wrapLines(Graphics graphics) {
      Vector result = new Vector();
      Font font = graphics.getFont();
      String rest = this.text;

      while(rest.length() > 0) {
         int end;
         for(end = 0; end < rest.length(); ++end) {
            // The limit is width - 4, leaving 2 px on each side since lines are drawn at x =
            // 2.
            if(font.stringWidth(rest.substring(0, end + 1)) > this.width - 4) {
               // back up to the last space so words stay whole
               int wordEnd;
               // wordEnd stops just after a space, so the space stays on the current line. If no
               // space lies past position 1, the line breaks mid-word at end.
               for(wordEnd = end; wordEnd > 1 && rest.charAt(wordEnd - 1) != 32; --wordEnd) {
                  ;
               }

               if(wordEnd > 1) {
                  end = wordEnd;
               }
               break;
            }

            // '#' forces a line break
            if(rest.charAt(end) == 35) {
               break;
            }
         }

         String line = rest.substring(0, end);
         // A '#' that ended the line is dropped, so "AB#CD" gives the lines "AB" and "CD".
         if((rest = rest.substring(end)).length() > 0 && rest.charAt(0) == 35) {
            rest = rest.substring(1);
         }

         result.addElement(line);
      }

      this.lines = new String[result.size()];
      result.copyInto(this.lines);
   }

   public final void paint(Graphics graphics) {
      if(this.state == 0) {
         graphics.getFont();
         drawBackground(graphics);
         graphics.setColor(16777215);
         this.state = 1;
      } else {
         if(this.state == 1) {
            this.wrapLines(graphics);
            this.state = 2;
         }

         if(this.needsRepaint) {
            this.needsRepaint = false;
            Font font = graphics.getFont();
            drawBackground(graphics);
            graphics.setColor(16777215);
            int lineHeight = font.getHeight();
            int y = 2;
            int lineIndex = this.scrollOffset;

            // Lines are drawn at x 2 starting from y 2, each lineHeight + 2 apart, until y reaches
            // height. Past the last line, empty strings are drawn. Anchor 20 is TOP | LEFT.
            do {
               String line;
               if(lineIndex < this.lines.length) {
                  line = this.lines[lineIndex];
               } else {
                  line = "";
               }

               graphics.drawString(line, 2, y, 20);
               y += 2 + lineHeight;
               ++lineIndex;
            } while(y < this.height);

         }
      }
   }

   public final void handleKey(int key) {
      switch(key) {
      case 1:
         if(this.scrollOffset > 0) {
            --this.scrollOffset;
         }
         break;
      case 6:
         // Scrolling stops once the last line is at the top, at lines.length - 1.
         if(this.scrollOffset < this.lines.length - 1) {
            ++this.scrollOffset;
         }
         break;
      case 8:
         this.mainScreen.engine.dispatch(3);
         break;
      case 48:
         if(this.wrapped) {
            ;
         }
      }

      this.needsRepaint = true;
      System.gc();
   }
}
