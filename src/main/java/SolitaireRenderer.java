import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SolitaireRenderer extends Collection
{
  // Card images
  private Image cardBack;          // Card back graphic
  private Image cardFace;          // Generic card face (rank/suit drawn on top)
  /**
   * Field initializers run after the Collection constructor, so host and its cache must already be
   * available by then.
   */
  private Image highlight = super.host.cache.getImage("h");          // Marker on the current pile while no cards are held
  private Image highlightSelected = super.host.cache.getImage("hs"); // Marker on the current pile while cards are held
  private Image crown;            // Drawn on the empty stock slot
  private Image[] suitImages = new Image[4];  // Small suit symbols (top-right of card corner)
  private Image[] smallRedRanks = new Image[13];   // Small rank text, used when the card's color is not 0 — top-left corner
  private Image[] smallBlackRanks = new Image[13]; // Small rank text, used when the card's color is 0 — top-left corner
  private Image[] largeBlackRanks = new Image[13]; // Large center rank, used when the card's color is 0
  private Image[] largeRedRanks = new Image[13];   // Large center rank, used when the card's color is not 0
  private Image background = super.host.cache.getImage("bg");      // Tiled background texture
  private Image backgroundLeft = super.host.cache.getImage("bgl"); // Decorative image anchored at bottom-left corner of background

  // Screen / card layout
  private int screenWidth;
  private int screenHeight;
  private int cardWidth;
  private int cardHeight;
  private int columnGap;        // Horizontal pixel gap between columns (-1 if columns overflow screen)
  private int leftMargin;       // Left edge X for column 0 (at least 1)
  private int fanOffset = 3;    // Diagonal offset for held-card fan (xOff = yOff = fanOffset)

  public SolitaireRenderer()
  {
    screenWidth = super.host.width;
    screenHeight = super.host.height;
    crown = super.host.cache.getImage("cr");
  }

  // ======== Asset loading ========

  public final void loadImages()
  {
    for (int i = 0; i < 13; i++)
    {
      // On narrow mode-2 screens the large ranks reuse the same cache keys the other modes load as
      // small ranks.
      if ((super.host.mode == 2) && (screenWidth < 176))
      {
        largeBlackRanks[i] = super.host.cache.getImage("bb" + i);
        largeRedRanks[i] = super.host.cache.getImage("br" + i);
      }
      else
      {
        largeBlackRanks[i] = super.host.cache.getImage("pb" + i);
        largeRedRanks[i] = super.host.cache.getImage("pr" + i);
      }
    }

    if (super.host.mode == 2)
    {
      for (int i = 0; i < 4; i++)
        suitImages[i] = super.host.cache.getImage("ss" + i);
      for (int i = 0; i < 13; i++)
        smallRedRanks[i] = super.host.cache.getImage("sr" + i);
      for (int i = 0; i < 13; i++)
        smallBlackRanks[i] = super.host.cache.getImage("sb" + i);

      cardBack = super.host.cache.getImage("sback");
      cardFace = super.host.cache.getImage("sface");
    }
    else
    {
      for (int i = 0; i < 4; i++)
        suitImages[i] = super.host.cache.getImage("bs" + i);
      for (int i = 0; i < 13; i++)
        smallRedRanks[i] = super.host.cache.getImage("br" + i);
      for (int i = 0; i < 13; i++)
        smallBlackRanks[i] = super.host.cache.getImage("bb" + i);

      cardBack = super.host.cache.getImage("bback");
      cardFace = super.host.cache.getImage("bface");
    }
    
    // Every layout field is set here and the constructor does not call this method, so it must run
    // before any draw; until then cardWidth and cardHeight are 0.
    cardWidth = cardFace.getWidth();
    cardHeight = cardFace.getHeight();
    
    // Adaptive gap fills horizontal space evenly; switches to -1 if too narrow
    columnGap = (screenWidth - (cardWidth * super.host.pileCount)) / (super.host.pileCount + 1);
    // Needed beyond the division above: integer division truncates toward zero, so a small
    // overflow such as -5 / 8 yields 0 and would otherwise leave a zero gap.
    if (screenWidth - (cardWidth * super.host.pileCount) < 0)
      columnGap = -1;
    if (columnGap > 5) columnGap = 5;
    // Narrow mode-2 screens overlap the columns by a pixel even when the cards would fit.
    if ((super.host.mode == 2) && (screenWidth <= 130))
      columnGap = -1;
    // columnGap is at most 5 here, so fanOffset always ends up 3 or 4.
    fanOffset = columnGap - 1;
    if (fanOffset < 3) fanOffset = 3;
    leftMargin = (screenWidth - (cardWidth * super.host.pileCount) - columnGap * (super.host.pileCount - 1)) / 2;
    if (leftMargin < 1) leftMargin = 1;
  }

  // Tile an image across the whole screen
  private void fillTiled(Graphics g, Image image)
  {
    int w = image.getWidth();
    int h = image.getHeight();
    // Partial tiles at the right and bottom edges are drawn whole and clipped by the screen.
    // Anchor 20 is TOP | LEFT.
    for (int x = 0; x < super.host.width; x += w)
      for (int y = 0; y < super.host.height; y += h)
        g.drawImage(image, x, y, 20);
  }

  // Draw a card face with suit icon and rank text.
  // Top row: small suit icon (top-right) + small rank (top-left).
  // Below: large center rank, positioned in the middle of the remaining area.
  private void drawCard(Graphics g, Card card, int x, int y)
  {
    int rank = card.rank();
    int suit = card.suit();
    int color = card.color();

    g.drawImage(cardFace, x, y, 20);
    Image image1 = suitImages[suit];

    // Small suit icon: right edge minus 2 px minus icon width; pixel-tuned per resolution/mode
    int suitX = (cardWidth - 2) - suitImages[suit].getWidth();
    if (screenWidth < 176) suitX++;
    if ((screenWidth >= 176) && (screenWidth < 240) && (super.host.mode == 2)) suitX++;
    int suitY = 2;
    if ((screenWidth >= 240) && (super.host.mode != 2)) suitY = 3;
    g.drawImage(image1, x + suitX, y + suitY, 20);

    Image image2;
    if (color == 0)
      image2 = smallBlackRanks[rank];
    else
      image2 = smallRedRanks[rank];

    // Small rank text: pixel-tuned per resolution/mode
    int rankX = 2;
    if ((screenWidth >= 176) && (screenWidth < 240) && (super.host.mode == 2)) rankX = 1;
    if (super.host.mode != 2)
    {
      if (screenWidth < 176)
      {
        rankX = 1;
        if (super.host.mode == 2) rankX = 2;
      }
      else if (screenWidth >= 240)
      {
        rankX = 3;
        if (super.host.mode == 2) rankX = 2;
      }
    }
    g.drawImage(image2, x + rankX, y + suitY, 20);

    // Large center rank image, horizontally and vertically centered in the zone
    // between the small rank row and the bottom edge of the card
    Image image3 = largeRedRanks[rank];
    if (color == 0) image3 = largeBlackRanks[rank];
    // The large rank is centered in the zone from 2 + small rank height down to the card bottom.
    // Example: cardHeight 30, small 6, large 10: (30 - 2 - 6 - 10) / 2 + 2 + 6 = 14. The black
    // small rank's height is used for both colors, so red and black small ranks need equal
    // heights.
    g.drawImage(image3, x + (cardWidth - image3.getWidth()) / 2, y + ((
      cardHeight - 2 - smallBlackRanks[rank].getHeight() - image3.getHeight()) / 2 + 2) + smallBlackRanks[rank].getHeight(), 20);
  }

  // ======== Empty-pile / column markers ========

  // Draw a bright-green outline marking an empty pile or column slot.
  // Resolution-dependent inset stroke.
  private void drawPileOutline(Graphics g, int x, int y)
  {
    // Inclusive edges, so the outline stays within the card's footprint.
    int bottom = (y + cardHeight) - 1;
    int right = (x + cardWidth) - 1;
    g.setColor(0, 204, 0);
    if (super.host.mode == 2)
    {
      if (screenWidth >= 240)
      {
        // A line with equal endpoints draws a single pixel; these dots round the corners.
        g.drawLine(x + 1, y + 1, x + 1, y + 1);
        g.drawLine(x + 1, bottom - 1, x + 1, bottom - 1);
        g.drawLine(right - 1, y + 1, right - 1, y + 1);
        g.drawLine(right - 1, bottom - 1, right - 1, bottom - 1);
        g.drawLine(x, y + 2, x, bottom - 2);
        g.drawLine(x + 2, y, right - 2, y);
        g.drawLine(right, y + 2, right, bottom - 2);
        g.drawLine(x + 2, bottom, right - 2, bottom);
      }
      else
      {
        g.drawLine(x, y + 1, x, bottom - 1);
        g.drawLine(x + 1, y, right - 1, y);
        g.drawLine(right, y + 1, right, bottom - 1);
        g.drawLine(x + 1, bottom, right - 1, bottom);
      }
    }
    else
    {
      if ((screenWidth >= 176) && (screenWidth < 240))
      {
        g.drawLine(x + 1, y + 1, x + 1, y + 1);
        g.drawLine(x + 1, bottom - 1, x + 1, bottom - 1);
        g.drawLine(right - 1, y + 1, right - 1, y + 1);
        g.drawLine(right - 1, bottom - 1, right - 1, bottom - 1);
        g.drawLine(x, y + 2, x, bottom - 2);
        g.drawLine(x + 2, y, right - 2, y);
        g.drawLine(right, y + 2, right, bottom - 2);
        g.drawLine(x + 2, bottom, right - 2, bottom);
      }
      else if (screenWidth >= 240)
      {
        g.drawLine(x + 1, y + 2, x + 1, y + 3);
        g.drawLine(x + 2, y + 1, x + 3, y + 1);
        g.drawLine(right - 1, y + 2, right - 1, y + 3);
        g.drawLine(right - 3, y + 1, right - 2, y + 1);
        g.drawLine(x + 1, bottom - 2, x + 1, bottom - 3);
        g.drawLine(x + 2, bottom - 1, x + 3, bottom - 1);
        g.drawLine(right - 1, bottom - 2, right - 1, bottom - 3);
        g.drawLine(right - 3, bottom - 1, right - 2, bottom - 1);
        g.drawLine(x, y + 4, x, bottom - 4);
        g.drawLine(x + 4, y, right - 4, y);
        g.drawLine(right, y + 4, right, bottom - 4);
        g.drawLine(x + 4, bottom, right - 4, bottom);
      }
      else
      {
        g.drawLine(x, y + 1, x, bottom - 1);
        g.drawLine(x + 1, y, right - 1, y);
        g.drawLine(right, y + 1, right, bottom - 1);
        g.drawLine(x + 1, bottom, right - 1, bottom);
      }
    }
  }

  // ======== Panels ========

  // Mode label and its current value, centered on screen
  public final void drawHint(Graphics g)
  {
    Font f = g.getFont();
    new Card();
    String str = "";
    switch (super.host.mode)
    {
      case 0:
        str = "\u043e\u0442\u043a\u0440\u044b\u0432\u0430\u0442\u044c \u043a\u0430\u0440\u0442\u044b \u043f\u043e";
        break;

      case 1:
        str = "\u0432\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u0440\u0430\u0441\u043a\u043b\u0430\u0434";
        break;

      case 2:
        str = "\u0447\u0438\u0441\u043b\u043e \u043c\u0430\u0441\u0442\u0435\u0439";
        break;
    }
    // Box width follows the first string only; the value line is centered on its own. A mode
    // outside 0..2 leaves the string empty.
    int width = f.stringWidth(str);
    int height = f.getHeight();
    int x = (screenWidth - width) / 2;
    // The box holds two lines: the second starts at 4/3 of a line height and ends at 7/3. Example:
    // height 12 gives a second line at y + 16 and a 28 px box.
    int y = (screenHeight - ((7 * height) / 3)) / 2;

    g.setColor(0, 0, 0);
    int pad1 = height / 2;
    // Outer padding height / 2 and inner padding height / 3 leave a black rim about height / 6
    // wide.
    g.fillRect(x - pad1, y - pad1, width + pad1 * 2, ((7 * height) / 3) + pad1 * 2);
    g.setColor(255, 204, 51);
    int pad2 = height / 3;
    g.fillRect(x - pad2, y - pad2, width + pad2 * 2, ((7 * height) / 3) + pad2 * 2);
    g.setColor(0, 0, 0);
    g.drawString(str, x, y, 20);

    switch (super.host.mode)
    {
      case 0:
        str = "" + super.host.gameType;
        break;

      case 1:
        str = "" + super.host.dealNumber;
        break;

      case 2:
        str = "" + super.host.speed;
        break;
    }
    width = f.stringWidth(str);
    g.drawString(str, (screenWidth - width) / 2, y + (height + height / 3), 20);
  }

  // ======== Background ========

  // Fill screen with tiled background graphic, frame lines and decorative bottom-left image
  public final void drawBackground(Graphics g)
  {
    fillTiled(g, background);
    // One frame pair per 100 px of width: 240 gives 2, 176 gives 1, below 100 none.
    for (int i = 0; i < super.host.width / 100; i++)
    {
      int inset = i * 2;
      g.setColor(26112);
      // Starting at y = -1 puts the top edge off screen, so only the sides and bottom show. 26112
      // is 0x006600 and 39168 is 0x009900.
      g.drawRect(inset, -1, (super.host.width - (inset * 2 + 1)), (super.host.height - (inset * 2 + 1)) + inset + 1);
      g.setColor(39168);
      g.drawRect(inset + 1, -1, (super.host.width - (inset * 2 + 3)), (super.host.height - (inset * 2 + 3)) + inset + 2);
    }
    int j = super.host.width / 16;
    // Offset by width / 16 from both the left and bottom edges.
    g.drawImage(backgroundLeft, j, (super.host.height - j) - backgroundLeft.getHeight(), 20);
  }

  // ======== Win banner ========

  // Draw the win banner: a single card at a position from host.randomInRange within the
  // screen, plus the congratulation text.
  public final void drawWinBanner(Graphics g, Game game, boolean drawBackground)
  {
    Font f = g.getFont();
    Card c = new Card();
    if (drawBackground)
      drawBackground(g);
    c.value = super.host.randomInRange(0, 52);
    // The bounds are the screen size minus the card size, so any result within them keeps the
    // whole card on screen.
    drawCard(g, c, super.host.randomInRange(0, screenWidth - cardWidth), super.host.randomInRange(0, screenHeight - cardHeight));
    int width = f.stringWidth("\u041f\u041e\u0417\u0414\u0420\u0410\u0412\u041b\u042f\u0415\u041c !!!");
    int height = f.getHeight();
    int x = (screenWidth - width) / 2;
    int y = (screenHeight - height) / 2;
    g.setColor(0, 0, 0);
    // Padding of 7 and 5 leaves a 2 px black rim around the yellow box.
    g.fillRect(x - 7, y - 7, width + 14, height + 14);
    g.setColor(255, 204, 51);
    g.fillRect(x - 5, y - 5, width + 10, height + 10);
    g.setColor(0, 0, 0);
    g.drawString("\u041f\u041e\u0417\u0414\u0420\u0410\u0412\u041b\u042f\u0415\u041c !!!", x, y, 20);
  }

  // ======== Pile routines ========

  // Draw the top-of-pile selection highlight.
  // yOffset > 0 positions the marker at y + yOffset;
  // otherwise it is placed at the vertical middle of the card.
  // If the player is holding cards uses highlightSelected, otherwise highlight.
  private void drawPileTop(Graphics g, Game game, int x, int y, int yOffset)
  {
    int iconY = yOffset > 0 ? y + yOffset : y + cardHeight / 2;
    // Keeps the marker from being placed lower than 6 px above the screen bottom.
    if (iconY > screenHeight - 6) iconY = screenHeight - 6;
    if (game.hand.count > 0)
    {
      // Cards already held: icon appears at the right edge of the card
      int px = x + cardWidth - 4;
      g.drawImage(highlightSelected, px, iconY, 20);
    }
    else
    {
      // No cards held: highlight centered on card
      int px = x + (cardWidth - highlight.getWidth()) / 2 + 3;
      g.drawImage(highlight, px, iconY, 20);
    }
  }

  // Draw the stock (talon) pile and optionally its selection highlight
  public final void drawStockTop(Graphics g, Game game, boolean selected)
  {
    int selectedCards = 0;
    int iconX = leftMargin;
    int y = 1;
    if (game.stock.count > 0)
    {
      // Stock has cards — draw them fanned back-to-back with 1px offset each
      int slot = game.stock.count / 12;
      for (int i = 0; i < slot + 1; i++)
        g.drawImage(cardBack, iconX + i, y, 20);

      // Highlight at the last (rightmost) fanned card position
      if (selected)
        drawPileTop(g, game, iconX + slot, y, 0);
    }
    else
    {
      // Stock empty — draw outline, and the crown while host.recyclesLeft is not positive
      drawPileOutline(g, iconX, y);
      if (super.host.recyclesLeft <= 0)
        g.drawImage(crown, iconX + (cardWidth - crown.getWidth()) / 2, y + (cardHeight - crown.getHeight()) / 2, 20);
      if (selected)
        drawPileTop(g, game, iconX, y, 0);
    }
  }

  // Draw the reserve pile in the second slot of the top row,
  // fanning its face-up cards to the right.
  public final void drawReserve(Graphics g, Game game, boolean selected)
  {
    int selectedCards = 0;
    if (selected) selectedCards = game.hand.count;
    int xx = leftMargin + cardWidth + columnGap; // second slot of the top row
    int y = 1;
    int rCount = game.waste.count;
    int faceDownCount = game.waste.faceDown;
    if (rCount > 0)
    {
      // Card below the top one, when there are face-down cards
      if ((rCount > 1) && (faceDownCount > 0))
      {
        // Drawn first so the face-up cards cover it; it shows only where they leave room.
        drawCard(g, game.waste.cards[rCount - 2], xx, y);
      }
      int faceUpCount = rCount - faceDownCount;
      // If every card is face down, the top card is still drawn face up.
      if (rCount <= faceDownCount)
        faceUpCount = 1;
      // Can be zero or negative while cards are held, in which case the loop draws nothing.
      int visibleCount = faceUpCount - selectedCards;
      for (int i = 0; i < visibleCount; i++)
      {
        // Example: card 22, gap 2 gives a 12 px step between fanned cards.
        int spread = (cardWidth / 2) + columnGap - 1;
        drawCard(g, game.waste.cards[(rCount - faceUpCount) + i], xx + spread * i, y);
      }
      if (selected)
      {
        int selOffset = fanOffset;
        if (selectedCards > 0)
        {
          int spread = (cardWidth / 2) + columnGap - 1;
          // Only the top card is redrawn lifted by fanOffset, regardless of how many are held.
          drawCard(g, game.waste.cards[rCount - 1], xx + spread * (faceUpCount - 1) + selOffset, y + selOffset);
        }
        int spread = (cardWidth / 2) + columnGap - 1;
        drawPileTop(g, game, xx + spread * (faceUpCount - 1) + selOffset, y, 0);
      }
    }
  }

  public final void drawFoundationRow(Graphics g, Game game, boolean selected,
                                  int currentColumn)
  {
    int selectedCards = 0;
    if (selected) selectedCards = game.hand.count;
    int gap;
    // With columnGap -1 this gap is -2, so the slots overlap.
    if ((gap = columnGap - 1) > 2) gap = 2;
    // Right-aligns the four slots with the tableau: the last column ends at leftMargin +
    // (cardWidth + columnGap) * columns - columnGap. Example: 5 + 168 - 2 = 171, minus 4 * 23,
    // plus 1, minus 1 gives x = 79, ending one pixel inside that edge.
    int x = (leftMargin + ((cardWidth + columnGap) * super.host.pileCount) - columnGap)
                  - ((cardWidth + gap) * 4) + gap - 1;

    for (int i = 0; i < 4; i++)
      drawPileOutline(g, x + (cardWidth + gap) * i, 1);

    // Cards drawn right-to-left (3..0) so a lifted card is drawn over its right neighbour
    for (int i = 3; i >= 0; i--)
    {
      int px = 0;
      if (selected && (currentColumn == i) && (selectedCards > 0) && (game.foundations[i].count > 1))
        drawCard(g, game.foundations[i].cards[game.foundations[i].count - 2], x + (cardWidth + gap) * i, 1);
      if (selected && (currentColumn == i) && (selectedCards > 0))
        px = fanOffset;
      if (game.foundations[i].count > 0)
      {
        drawCard(g, game.foundations[i].cards[game.foundations[i].count - 1], (x + (cardWidth + gap) * i) + px, 1 + px);
        if (selected && (currentColumn == i))
          drawPileTop(g, game, x + (cardWidth + gap) * i + px, 1, 0);
      }
    }
  }

  public final void drawFreeCellFoundations(Graphics g, Game game, boolean selected,
                               int currentColumn)
  {
    int selectedCards = 0;
    if (selected) selectedCards = game.hand.count;
    int gap;
    int  x;
    if ((gap = columnGap) > 1) gap = 1;
    // On narrow screens a zero gap becomes -1, overlapping neighbouring slots by one pixel.
    if ((gap == 0) && (screenWidth < 140)) gap = -1;
    // A positive gap mirrors leftMargin on the right; otherwise the row ends one pixel from the
    // screen edge.
    if (columnGap > 0)
      x = (screenWidth - leftMargin) - ((cardWidth + gap) * 4) + gap;
    else
      x = (screenWidth - 1) - ((cardWidth + gap) * 4) + gap;
    // A zero gap overrides the screen-edge alignment and uses the tableau's right edge instead.
    if (gap == 0)
      x = (leftMargin + ((cardWidth + columnGap) * super.host.pileCount) - columnGap)
                    - ((cardWidth + gap) * 4) + gap - 1;
    for (int i = 0; i < 4; i++)
      drawPileOutline(g, x + (cardWidth + gap) * i, 1);

    for (int i = 3; i >= 0; i--)
    {
      if (selected && (currentColumn == i) && (selectedCards > 0) && (game.foundations[i].count > 1))
        drawCard(g, game.foundations[i].cards[game.foundations[i].count - 2], x + (cardWidth + gap) * i, 1);
      int px = 0;
      if (selected && (currentColumn == i) && (selectedCards > 0))
        px = fanOffset;
      if (game.foundations[i].count > 0)
      {
        drawCard(g, game.foundations[i].cards[game.foundations[i].count - 1], x + (cardWidth + gap) * i + px, 1 + px);
        if (selected && (currentColumn == i))
          drawPileTop(g, game, x + (cardWidth + gap) * i + px, 1, 0);
      }
    }
  }

  public final void drawFreeCells(Graphics g, Game game, boolean selected, int currentColumn)
  {
    int selectedCards = 0;
    if (selected) selectedCards = game.hand.count;
    int gap;
    if ((gap = columnGap) > 1) gap = 1;
    int x = leftMargin;
    // Left-aligned row; unlike the foundation rows, no card beneath the lifted one is drawn.
    if (columnGap <= 0) x = 1;
    if ((gap == 0) && (screenWidth < 140)) gap = -1;
    
    for (int i = 0; i < 4; i++)
      drawPileOutline(g, x + (cardWidth + gap) * i, 1);

    for (int i = 3; i >= 0; i--)
    {
      int px = 0;
      if (selected && (currentColumn == i) && (selectedCards > 0))
        px = fanOffset;
      if (game.cells[i].count > 0)
      {
        drawCard(g, game.cells[i].cards[game.cells[i].count - 1], x + (cardWidth + gap) * i + px, 1 + px);
        if (selected && (currentColumn == i))
          drawPileTop(g, game, x + (cardWidth + gap) * i + px, 1, 0);
      }
    }
  }

  // Draw the full tableau: for each column, face-down card backs are drawn
  // as a tight stack, then the face-up cards with a gap that fits the screen.
  public final void drawTableau(Graphics g, Game game, int currentColumn, int selectedIndex)
  {
    int yStart;        // Y where the tableau area begins
    int faceDownGap;   // vertical pixels between stacked face-down card backs
    int faceUpGap;     // vertical pixels between face-up cards (default)
    int minFaceUpGap;  // minimum face-up gap (to keep text readable on small screens)

    // In mode 1, show dealNumber in the bottom-right corner.
    if (super.host.mode == 1)
    {
      // 16776960 is 0xFFFF00.
      String s = "N: " + super.host.dealNumber;
      int h = g.getFont().getHeight();
      int w = g.getFont().stringWidth(s);
      g.setColor(16776960);
      g.drawString(s, screenWidth - 7 - w, (screenHeight - 5) - h, 20);
    }

    // --- Layout parameters depend on screen size and game mode ---

    if (super.host.mode == 2)
    {
      // Mode 2: compact vertical layout
      yStart = screenWidth / 100 + 1;
      faceDownGap = 2;
      faceUpGap = 8;
      minFaceUpGap = 1;

      if (screenWidth >= 176)
      {
        faceDownGap = 2;
        faceUpGap = 10;
        minFaceUpGap = 1;
      }

      if (screenWidth >= 240)
      {
        faceDownGap = 3;
        faceUpGap = 11;
        minFaceUpGap = 1;
      }
    }
    else
    {
      // Other modes: tableau starts below the top row of piles
      yStart = cardHeight + 1 + columnGap;
      faceDownGap = 2;
      faceUpGap = 11;
      minFaceUpGap = 4;

      if (screenWidth >= 176)
      {
        faceDownGap = 2;
        faceUpGap = 11;
        minFaceUpGap = 6;
      }

      if (screenWidth >= 240)
      {
        faceDownGap = 3;
        faceUpGap = 16;
        minFaceUpGap = 7;
      }
    }

    // --- Draw each tableau column ---
    for (int col = super.host.pileCount - 1; col >= 0; col--)
    {
      int xStart = leftMargin + ((cardWidth + columnGap) * col);
      int yOffset = faceUpGap;

      // If the column has face-up cards, shrink their gap so the column fits on screen, within [minFaceUpGap, faceUpGap].
      if (game.tableau[col].faceDown < game.tableau[col].count)
      {
        int availableHeight = (screenHeight - yStart - game.tableau[col].faceDown * faceDownGap);
        int visibleFaceUpCards = (game.tableau[col].count - game.tableau[col].faceDown);
        // Division is safe: this branch runs only when count exceeds faceDown, so
        // visibleFaceUpCards is at least 1. Example: screenHeight 208, yStart 30, faceDown 3,
        // faceDownGap 2 gives 172 px; 6 face-up cards give 28, then clamped down to faceUpGap.
        yOffset = availableHeight / visibleFaceUpCards;
        if (yOffset < minFaceUpGap)
          yOffset = minFaceUpGap;
        if (yOffset > faceUpGap)
          yOffset = faceUpGap;
      }
      // Draw the empty pile outline at the top of the column

      drawPileOutline(g, xStart, yStart);

      // When cards are held, skip them during the main draw loop and draw them separately below at the fan offset position.

      int selectedCardCount = 0;
      if (currentColumn == col)
       selectedCardCount = game.hand.count;

      // --- Main column draw: face-down backs, then face-up cards. ---
      for (int i = 0; i < game.tableau[col].count - selectedCardCount; i++)
      {
        if (i < game.tableau[col].faceDown)
          g.drawImage(cardBack, xStart, yStart + faceDownGap * i, 20);
        else
        {
          Card card = game.tableau[col].cards[i];
          int px = faceDownGap * game.tableau[col].faceDown + yOffset * (i - game.tableau[col].faceDown);

          // Cards above the selected one are pushed down so the selected card shows with the full face-up gap
          if (currentColumn == col && i > selectedIndex)
            px += faceUpGap - yOffset;
          drawCard(g, card, xStart, yStart + px);
        }
      }

      // --- Held cards: drawn at a slight diagonal offset (yOff == xOff == fanOffset) ---

      int xOff = 0;
      if (selectedCardCount > 0)
        xOff = fanOffset;

      for (int i = (game.tableau[col].count - selectedCardCount); i < game.tableau[col].count; i++)
      {
        // Held cards use the unpushed position plus fanOffset on both axes.
        int py = faceDownGap * game.tableau[col].faceDown + yOffset * (i - game.tableau[col].faceDown);
        drawCard(g, game.tableau[col].cards[i], xStart + xOff, (yStart + py) + xOff);
      }

      // --- Highlight overlay for the selected card (or stack top) ---
      if (currentColumn == col)
      {
        int selectedPixY;
        // If selectedIndex falls inside the face-down run, the marker goes on the last face-down
        // back.
        if ((selectedIndex + 1) > game.tableau[col].faceDown)
          selectedPixY = faceDownGap * game.tableau[col].faceDown + yOffset * (selectedIndex - game.tableau[col].faceDown);
        else
          selectedPixY = faceDownGap * (game.tableau[col].faceDown - 1);
        int yOff = 0;
        if (selectedIndex != game.tableau[col].count - 1)
          yOff = (2 * faceUpGap) / 3;
        // Below the top card the highlight sits lower on the selected card
        drawPileTop(g, game, xStart + xOff, yStart + selectedPixY, yOff);
      }
    }
  }

  // Draw the deck in the bottom-right corner (one card back or bar per
  // 10 cards, growing leftward) and the talon cards along the bottom-left.
  public final void drawStock(Graphics g, Game game)
  {
    int talonCount = game.deck.count;
    int xStart = ((screenWidth - cardWidth) - screenWidth / 50) - 1;
    int yStart = ((screenHeight - cardHeight) - screenWidth / 50) - 1;
    int selectedCards = 0;
    // Draw card backs (one per 10 cards, growing leftward)
    g.setColor(13369344);
    if (talonCount > 0)
    {
      // One back or bar per 10 cards, so a deck of 25 shows 2 and fewer than 10 shows none.
      int slot = talonCount / 10;
      for (int i = 0; i < slot; i++)
      {
        if (super.host.useRects)
          g.fillRect(xStart + cardWidth / 2 - (cardWidth / 3 + 1) * i,
                        yStart + cardHeight - screenWidth / 50, cardWidth / 3, screenWidth / 50);
        else
          g.drawImage(cardBack, xStart - cardWidth / 3 * i, yStart, 20);
      }
    }
    // Talon cards 0..talonSize, spread rightward at half a card width each.
    // When useRects is true, only each card's suit icon is drawn.
    xStart = screenWidth / 50 + 1;
    yStart = ((screenHeight - cardHeight) - screenWidth / 50) - 1;
    if (super.host.useRects)
      yStart = ((screenHeight - suitImages[0].getHeight()) - screenWidth / 50) - 1;
    // Inclusive bound: entries 0..talonSize are drawn, so talon must hold talonSize + 1 cards.
    for (int i = 0; i <= game.talonSize; i++)
    {
      Card card = game.talon[i];
      if (super.host.useRects)
        g.drawImage(suitImages[card.suit()], (xStart + (suitImages[0].getWidth() + 1) * i), yStart, 20);
      else
        drawCard(g, card, xStart + (cardWidth * i) / 2, yStart);
    }

  }
}
