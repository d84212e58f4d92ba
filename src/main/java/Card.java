public final class Card
{
    // suit * 13 + rank; suits 0 spades, 1 clubs, 2 diamonds, 3 hearts
    public int value;

    // 0 is the ace, 12 the king
    public final int rank() {
        return value % 13;
    }
    public final int suit() {
        return value / 13;
    }
    // 0 black, 1 red
    public final int color() {
        return suit() / 2;
    }
    public final void set( Card c ) {
        value = c.value;
    }
}
