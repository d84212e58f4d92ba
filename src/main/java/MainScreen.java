/*
 * Serves as the app's canvas. The constructor publishes itself as BaseScreen.mainScreen and then
 * builds the GameEngine, which links back through engine, so the field initializers of screens and
 * game classes can reach the engine. openMenu swaps in a native list, and commandAction acts on
 * the pick under the canvas lock. The key loop and paint hold that same lock, so a screen change
 * never lands in the middle of a tick or a paint.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class MainScreen extends BaseCanvas implements CommandListener
{
    // '#' marks a line break.
    private static final String HELP = "КОСЫНКА#Стрелки или 2, 4, 6, 8 - курсор, 5 - взять или положить карты, "
        + "1 - колода, 3 - в дом, 7 и 9 - к столбцу слева или справа, * - всё в дом, "
        + "0 - новая игра, решётка - ещё один круг колоды.##"
        + "СВОБОДНАЯ ЯЧЕЙКА#Стрелки или 2, 4, 6, 8 - курсор, 5 - взять или положить карты, "
        + "1 - ячейки, 3 - дом, 7 и 9 - к столбцу слева или справа, * - всё в дом, решётка - сдать заново.##"
        + "ПАУК#Стрелки - курсор, центральная клавиша - взять или положить карты, "
        + "решётка или * - сдать ряд, 0 - вид колоды.";

    public GameEngine engine;
    private List menu;
    final Command back = new Command("Назад", Command.BACK, 1);

    public MainScreen() {
        // Must come first: GameEngine builds a Game and a screen, and their initializers read
        // mainScreen.engine.
        BaseScreen.mainScreen = this;
        new GameEngine(this);
    }

    // Does nothing before loading ends.
    public final void openMenu() {
        if (engine.renderer == null)
            return;

        menu = new List("Меню", List.IMPLICIT, new String[] { "Косынка", "Свободная ячейка", "Паук", "Помощь", "Выход" }, null);
        menu.addCommand(back);
        menu.setCommandListener(this);
        Display.getDisplay(midlet).setCurrent(menu);
    }

    public final void commandAction( Command command, Displayable displayable ) {
        // Items 0..2 are taken as engine.mode directly, so their order must match the mode numbers
        // 0 Klondike, 1 FreeCell, 2 Spider.
        int item = menu.getSelectedIndex();

        synchronized (this) {
            if (command == back)
                ;
            else if (item < 3) {
                engine.mode = item;
                engine.dispatch(28);
            }
            else if (item == 3) {
                TextScreen help = new TextScreen();

                help.setText(HELP);
                setScreen(help);
            }
            else {
                midlet.notifyDestroyed();
                return;
            }
        }

        // Back, a mode and help all end with the canvas shown again; exit returns earlier, after
        // notifyDestroyed.
        Display.getDisplay(midlet).setCurrent(this);
    }
}
