/**
 * Piles and rules of the three games. Pile indexes: tableau 0..9, Klondike stock 20 and waste 30,
 * FreeCell cells 20..23, foundations 100..103, hand 10. Held cards stay on top of the pile they
 * are over; hand.count says how many.
 */
public final class Game extends Collection
{
    public NodeStack tableau[] = new NodeStack[10];
    public NodeStack foundations[] = new NodeStack[4];
    public NodeStack cells[] = new NodeStack[4];
    public NodeStack stock = new NodeStack();
    public NodeStack waste = new NodeStack();
    public NodeStack hand = new NodeStack();
    // the pile under the cursor, and the one the held cards came from
    public NodeStack selected;
    public NodeStack source;
    public Deck deck = new Deck();
    // one card per finished Spider run, 0..talonSize
    public Card talon[] = new Card[8];
    public int talonSize;

    {
        for (int i = 0; i < 10; i++)
            tableau[i] = new NodeStack();

        for (int i = 0; i < 4; i++) {
            foundations[i] = new NodeStack();
            cells[i] = new NodeStack();
        }

        for (int i = 0; i < 8; i++)
            talon[i] = new Card();

        hand.reset(0, 10);
        selected = tableau[0];
    }

    // Deals for host.mode from the top of the deck: a preset layout, or a new shuffle.
    public final void newGame() {
        int mode = host.mode;
        int n = deck.size > 0 ? deck.size : mode == 2 ? 104 : 52;

        if (deck.size == 0)
            shuffle(n);

        for (int i = 0; i < 4; i++) {
            foundations[i].reset(0, 100 + i);
            cells[i].reset(0, 20 + i);
        }

        stock.reset(0, 20);
        waste.reset(0, 30);

        for (int i = 0; i < 10; i++) {
            int cards = i >= host.pileCount || mode == 1 ? 0 : mode == 0 ? i + 1 : i < 4 ? 6 : 5;

            tableau[i].reset(Math.max(cards - 1, 0), i);

            for (int j = 0; j < cards; j++)
                tableau[i].push(deck.cards[--n]);
        }

        for (int i = 0; mode == 1 && n > 0; i++)
            tableau[i % 8].push(deck.cards[--n]);

        while (mode == 0 && n > 0)
            stock.push(deck.cards[--n]);

        deck.count = n;
        hand.count = 0;
        selected = tableau[0];
        host.moveCount = tableau[0].count - 1;
        host.cellIndex = 0;
        host.savedColumn = 0;
        host.overlayShown = false;
        host.recyclesLeft = host.gameType;
        talonSize = -1;
        refreshView();
    }

    // n = 52 gives one of each card, n = 104 Spider's cards of host.speed suits (2: black and red).
    private void shuffle( int n ) {
        int suits = n == 104 ? host.speed : 4;

        for (int i = 0; i < n; i++)
            deck.cards[i].value = i / 13 % suits * (suits == 2 ? 3 : 1) * 13 + i % 13;

        for (int i = n - 1; i > 0; i--) {
            int j = host.randomInRange(0, i + 1);
            int value = deck.cards[i].value;

            deck.cards[i].value = deck.cards[j].value;
            deck.cards[j].value = value;
        }
    }

    // A pile takes the held cards where the rules allow, and always when it is where they came from.
    private boolean takes( NodeStack to ) {
        return hand.count == 0 || to == source || to == selected
            || accepts(to, selected.cards[selected.count - hand.count], hand.count);
    }

    private boolean accepts( NodeStack to, Card card, int n ) {
        Card top = to.count > 0 ? to.cards[to.count - 1] : null;

        if (to.index < host.pileCount)
            return top == null ? host.mode != 0 || card.rank() == 12
                : to.count > to.faceDown && top.rank() == card.rank() + 1 && (host.mode == 2 || top.color() != card.color());

        if (n > 1 || to == stock || to == waste)
            return false;

        if (to.index >= 100)
            return host.mode != 2 && (top == null ? card.rank() == 0 : top.suit() == card.suit() && top.rank() + 1 == card.rank());

        return top == null;
    }

    // Whether lower may lie on upper in a run that moves together.
    private boolean follows( Card upper, Card lower ) {
        return upper.rank() == lower.rank() + 1
            && (host.mode == 2 ? upper.suit() == lower.suit() : upper.color() != lower.color());
    }

    private void move( NodeStack from, NodeStack to, int n ) {
        for (int i = from.count - n; i < from.count; i++)
            to.push(from.cards[i]);

        while (n-- > 0)
            from.pop();
    }

    private void turnUp( NodeStack p ) {
        if (p.count > 0 && p.count == p.faceDown)
            p.faceDown--;
    }

    // Moves the cursor to to, carrying the held cards, if to takes them.
    public final void placeOn( NodeStack from, NodeStack to ) {
        if (!takes(to))
            return;

        if (from != to)
            move(from, to, hand.count);

        if (from.index < host.pileCount)
            host.savedColumn = from.index;

        selected = to;
        host.moveCount = to.count - (hand.count > 0 ? hand.count : 1);
    }

    // The next column from from in direction dir that takes the held cards, or -1.
    public final int findPile( int from, int dir ) {
        for (int i = from + dir; i >= 0 && i < host.pileCount; i += dir)
            if (takes(tableau[i]))
                return i;

        return -1;
    }

    // Picks up the cards of a column from row up, or the top card of another pile.
    public final void moveCards( NodeStack p, int row ) {
        if (p.index >= host.pileCount) {
            if (p.count == 0)
                return;

            hand.count = 1;
        }
        else if (row >= p.faceDown && row < p.count)
            hand.count = p.count - row;
        else
            return;

        source = p;
    }

    // Puts the held cards down where they are.
    public final void putDown() {
        hand.count = 0;
        checkWin();
    }

    // Keeps moveCount on a card of the column under the cursor and sets moveLimit to the first
    // card of the run that may move.
    public final void refreshView() {
        NodeStack p = selected;
        int limit = p.count - 1;
        int free = 1;

        if (p.index >= host.pileCount)
            return;

        if (host.moveCount >= p.count || host.moveCount < 0)
            host.moveCount = p.count - 1;

        for (int i = 0; i < 4; i++)
            if (cells[i].count == 0)
                free++;

        for (int i = 0; i < host.pileCount; i++)
            if (tableau[i].count == 0)
                free *= 2;

        while (limit > p.faceDown && (host.mode == 0
            || follows(p.cards[limit - 1], p.cards[limit]) && (host.mode == 2 || p.count - limit < free)))
            limit--;

        host.moveLimit = limit;
    }

    public final void flip() {
        turnUp(source);
    }

    // A face-up king-to-ace run of one suit on top of p leaves for talon[talonSize + 1].
    public final boolean collect( NodeStack p ) {
        int first = p.count - 13;

        if (first < p.faceDown || p.cards[first].rank() != 12)
            return false;

        for (int i = first; i < p.count; i++)
            if (p.cards[i].value != p.cards[first].value - (i - first))
                return false;

        talon[talonSize + 1].set(p.cards[first]);

        for (int i = 0; i < 13; i++)
            p.pop();

        turnUp(p);
        return true;
    }

    // A Spider row may be dealt: cards left in the deck, none held and no column empty.
    public final boolean canDealRow() {
        for (int i = 0; i < 10; i++)
            if (tableau[i].count == 0)
                return false;

        return deck.count > 0 && hand.count == 0;
    }

    public final void moveToWaste( NodeStack p ) {
        placeOn(p, waste);
    }

    public final void moveToStock( NodeStack p ) {
        placeOn(p, stock);
    }

    // To the foundation that takes the held card, or to the first when none is held.
    public final boolean moveToFoundation( NodeStack p ) {
        for (int i = 0; i < 4; i++)
            if (takes(foundations[i])) {
                placeOn(p, foundations[i]);
                host.cellIndex = i;
                return true;
            }

        return false;
    }

    public final int findCellBefore( int i ) {
        return i > 0 ? i - 1 : -1;
    }

    public final int findCellAfter( int i ) {
        return i < 3 ? i + 1 : -1;
    }

    // The next cell right of i, an empty one when a card is held, or -1.
    public final int findEmptyCell( int i ) {
        for (int j = i + 1; j < 4; j++)
            if (hand.count == 0 || cells[j].count == 0)
                return j;

        return -1;
    }

    // To the free cells: from a column the first that fits from the left, else the next one
    // leftwards (from the right end when coming from the foundations).
    public final void autoMove( NodeStack p, boolean fromColumn ) {
        int dir = fromColumn ? 1 : -1;

        for (int i = fromColumn ? 0 : p.index >= 100 ? 3 : host.cellIndex - 1; i >= 0 && i < 4; i += dir)
            if (takes(cells[i])) {
                placeOn(p, cells[i]);
                host.cellIndex = i;
                return;
            }
    }

    public final boolean isCellZone( int i ) {
        return i >= 20 && i < 100;
    }

    // Moves every card that fits from the column tops and from group to the foundations.
    final void collectAll( NodeStack group[] ) {
        for (int i = 0; hand.count == 0 && i < 10 + group.length; i++) {
            NodeStack p = i < 10 ? tableau[i] : group[i - 10];

            for (int f = 0; f < 4; f++)
                if (p.count > (i < 10 ? p.faceDown : 0) && accepts(foundations[f], p.cards[p.count - 1], 1)) {
                    move(p, foundations[f], 1);
                    i = -1;
                    break;
                }
        }

        refreshView();
    }

    final void checkWin() {
        int n = 0;

        for (int i = 0; i < 4; i++)
            n += foundations[i].count;

        if (n == 52 || talonSize == 7) {
            host.overlayShown = true;
            host.canvas.autoRepaint = true;
            host.pendingState = 28;
        }
    }
}
