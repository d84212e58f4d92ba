public final class NodeStack extends Collection
{
    public int count;
    // lowest count reached since the last reset
    public int faceDown;
    public Card cards[] = new Card[76];
    public int index;
    /**
     * faceDown starts at max, so any pop below that lowers it.
     */
    public final void reset( int max, int min ) {
        count = 0;
        faceDown = max;
        index = min;
    }
    public final void push( Card c ) {
        // Copies into a preallocated slot; holds at most 76 cards.
        cards[count].set(c);
        count++;
    }
    public final Card pop() {
        // Returns the slot itself, which the next push overwrites.
        Card c = cards[--count];
        
        if (count < faceDown)
            faceDown = count;
            
        return c;
    }
    
    {
        for (int i = 0; i < 76; i++)
            cards[i] = new Card();
    }
}
