/**
 * Turns a deal number into a fixed 52-card order. shuffle seeds the generator with that number,
 * draws each card without replacement from a shrinking pool, and writes the cards into deck.cards
 * from back to front.
 */
public final class DeckShuffler extends Collection {
   private long seed;

   public DeckShuffler() {
      this.seed = 1L;
   }

   public final void shuffle(Deck deck, int dealNumber) {
      int pick = 0;
      int[] remaining = new int[52];
      int[][] shuffleGrid = new int[8][8];

      int i;
      for(i = 0; i < 52; ++i) {
         remaining[i] = i;
      }

      this.seed = (long)dealNumber;

      for(i = 0; i < 52; ++i) {
         pick = this.nextRandom() % (52 - i);
         shuffleGrid[i % 8][i / 8] = remaining[pick];
         remaining[pick] = remaining[51 - i];
      }

      for(i = 0; i < 52; ++i) {
         int card;
         // Card index c becomes (c + 1) % 4 * 13 + c / 4, so c = 5 gives 2 * 13 + 1 = 27.
         deck.cards[51 - i].value = ((card = shuffleGrid[i % 8][i / 8]) + 1) % 4 * 13 + card / 4;
      }

   }

   // Linear congruential generator returning 15-bit values
   private int nextRandom() {
      this.seed = this.seed * 214013L + 2531011L;
      return (int)(this.seed >> 16) & 32767;
   }
}
