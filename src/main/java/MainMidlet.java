/*
 * MIDlet entry point. The first startApp builds one MainScreen, attaches it, gives it a menu
 * command and shows it, and commandAction then opens that screen's menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class MainMidlet extends MIDlet implements CommandListener {
   private MainScreen mainScreen;
   private Command menuCommand;

   public MainMidlet() {
      // Labelled "Меню", with type 1 (Command.SCREEN) and priority 3.
      this.menuCommand = new Command("Меню", 1, 3);
   }

   public final void startApp() {
      // startApp also runs on resume after pauseApp: the MainScreen of the first start, and its
      // game, stay.
      if(this.mainScreen != null) {
         return;
      }

      this.mainScreen = new MainScreen();
      (Display.getDisplay(this)).isColor();
      ((BaseCanvas)this.mainScreen).attach(this);
      ((Displayable)this.mainScreen).addCommand(this.menuCommand);
      ((Displayable)this.mainScreen).setCommandListener(this);
      Display.getDisplay(this).setCurrent(this.mainScreen);
   }

   public final void pauseApp() {
   }

   public final void destroyApp(boolean unconditional) {
      // Clearing the current displayable and requesting garbage collection is all destroyApp does,
      // and no game state is saved.
      Display.getDisplay(this).setCurrent((Displayable)null);
      System.gc();
   }

   public final void commandAction(Command command, Displayable displayable) {
      // Only menuCommand is handled, and any other command is ignored.
      if(command == this.menuCommand) {
         this.mainScreen.openMenu();
      }

   }
}
