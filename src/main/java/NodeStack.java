public final class NodeStack extends Collection
{
    public int size;
    // lowest size reached since the last reset
    public int minSize;
    public Card nodes[] = new Card[76];
    public int limit;
    /**
     * minSize starts at max, so any pop below that lowers it.
     */
    public final void reset( int max, int min ) {
        size = 0;
        minSize = max;
        limit = min;
    }
    public final void push( Card c ) {
        // Copies into a preallocated slot; holds at most 76 cards.
        nodes[size].set(c);
        size++;
    }
    public final Card pop() {
        // Returns the slot itself, which the next push overwrites.
        Card c = nodes[--size];
        
        if (size < minSize)
            minSize = size;
            
        return c;
    }
    
    {
        for (int i = 0; i < 76; i++)
            nodes[i] = new Card();
    }
}
