/**
 * Base of the game-side classes: host is the one GameEngine, set before any subclass is built.
 */
public class Collection
{
    public GameEngine host = BaseScreen.mainScreen.engine;
}
