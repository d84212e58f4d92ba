public final class Deck
{
    public Card cards[] = new Card[104];
    // length of a preset layout; 0 shuffles anew at the next deal
    public int size;
    // Spider cards not yet dealt
    public int count;

    public final void reset() {
        size = 0;
    }

    {
        for (int i = 0; i < 104; i++)
            cards[i] = new Card();
    }
}
