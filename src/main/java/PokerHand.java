/**
 * Scores a five-card poker hand: cards are added one at a time, then evaluate counts ranks (1 to
 * 13, ace as 1) and tests from four of a kind down through full house, three of a kind, two pairs
 * and one pair, then straights and flushes, returning a category code that indexes HAND_NAMES.
 * Alongside that code it sets handScore, a weighted number that grows with the category and the
 * ranks involved. Call reset before reusing the object, since addCard ignores null cards and cards
 * past the fifth, and evaluate returns 0 until all five slots are filled.
 */
public final class PokerHand {

    	
   private Card[] cards;
   private int cardCount;
   private int rankCounts[] = new int[13];
   private int maxRank, minRank;       // minimum and maximum rank

   private int rankSum;
   private boolean isRoyalFlush;
   public int handScore;
   
   
   public PokerHand() {
      cards     = new Card[5];
      cardCount = 0;
   }

   
   public final void reset() {
	  handScore = 0;
      rankSum   = 0;
      maxRank=0;
      minRank=0;
      cardCount = 0;
      isRoyalFlush = false;
      
      for (int i = 0; i < 5; i++)
         cards[i] = null;
   }

   private boolean hasFiveCards() {
      for (int i = 0; i < 5; i++)
         if (cards[i] == null)
            return false;
      return true;
   }

   
   public final void addCard(Card c) {
      if (cardCount >= 5)
         return;

      if (c == null)
         return;

      cards[cardCount++] = c;
   }   

   
   public final int evaluate() {
	   handScore = 0;
      if (!hasFiveCards())
         return 0;
      // Each holds the rank index 0 to 12 of a matched group, or -1 when there is none; with two
      // pairs, first gets the lower rank and second the higher.
      int first = -1, second = -1, three = -1, four = -1;
      boolean flush = false;
      countRanks();

      for (int i = 0; i < 13; ++i) {
         if (rankCounts[i] == 2) {
            if (first == -1)
               first = i;
            else
               second = i;
         }
         if (rankCounts[i] == 3) three = i;
         if (rankCounts[i] == 4) four = i;
      }

      // Incrementing turns an index into a rank and turns -1 into 0, so from here on 0 means no
      // such group.
      three++;
      four++;
      first++;
      second++;

      // an ace (rank 1) counts as 14
      if (three == 1) three = 14;
      if (four == 1) four = 14;
      if (first == 1) first = 14;
      if (second == 1) second = 14;

      if (four != 0){
    	 // Four aces score 500 + 8 × 14 = 612.
    	 handScore=500+(8*four);
         return 7;
     }

      if (three != 0) {
         if (first != 0){
            // Worked example: three kings and two fives give three = 13 and first = 5, so the
            // score is 300 + 52 + 15 = 367.
            handScore=300+ 4 * (three) + 3 * (first);
            return 8;
         }
         handScore=100 + 3 * (three);
         return 4;
      }

      if (second != 0) {
         handScore=50 + first + second;
         return 3;
      }

      if (first != 0) {
    	  handScore=20 + first;
          return 2;
       }

      // Reached only when all five ranks are distinct, so the minimum, maximum and sum now decide
      // straight, flush or high card.
      computeRankStats();      
      int highRank = maxRank;
      
      // King together with ace counts as ace high, so A-10-J-Q-K reports 14.
      if (maxRank == 13 && minRank == 1)
         highRank = 14;
     
      flush=isFlush();
      if (flush) {
         if (isStraight()) {
            // isRoyalFlush is set inside isStraight, so that call must come first; the flag is
            // read only here, in the flush branch.
            if (isRoyalFlush){
            	handScore=1000;
            	return 10;
            }
        	handScore =700+ (highRank * 8);
	        return 9;
         }

         if (minRank == 1)
            highRank = 14;

    	 handScore=200+(highRank*5);
         return 6;
      }
      
      if( isStraight()){
    	  handScore =200+(highRank * 4);
          return 5;
      }
      
      if (minRank == 1)
         highRank = 14;
      
      // A high-card hand scores just its top rank, 2 to 14.
      handScore = highRank;
      return 1;
   }

   //******************************************************************************************
   private boolean isFlush() {
      if (!hasFiveCards())
         return false;

      int suit = cards[0].getSuit();

      for (int i = 1; i < 5; i++)
         if (cards[i].getSuit() != suit)
            return false;
      return true;
   }

   //******************************************************************************************
   private boolean hasAllDistinctRanks() {
      if (!hasFiveCards())
         return false;

      for (int i = 1; i < 13; i++)
         if (rankCounts[i] > 1)
            return false;
      return true;
   }

   //******************************************************************************************
   private void countRanks() {
      if (!hasFiveCards())
         return;

      for (int i = 0; i < 13; i++)
         rankCounts[i] = 0;

      for (int i = 0; i < 5; i++) {
         rankCounts [cards[i].getRank() - 1]++;
      }
   }

   //******************************************************************************************
   private boolean isStraight() {
      // Ranks are recounted here so the distinct-rank test sees the counts for the current cards.
      countRanks();

      if (!hasAllDistinctRanks())
         return false;

      isRoyalFlush = false;
      computeRankStats();

      if (minRank == 1 && rankSum == 47) { // 47 = ace with ten to king
         isRoyalFlush = true;

         return true;
      }
      
      if(minRank == maxRank){
    	  return false;
      }else if( (maxRank - minRank) != 4){
    	  return false;
      }
      
      // Sum of every rank from minRank to maxRank; for 3 to 7 this is 28 − 3 = 25, the same as
      // 3+4+5+6+7.
      int sum =  ((maxRank*(maxRank+1))/2) - ((minRank*(minRank-1))/2);
 
    	  if( rankSum == sum){
    		 return true;
         }

      return false;
   }

   //******************************************************************************************
   private void computeRankStats() {
      minRank=cards[0].getRank();
      maxRank = cards[0].getRank();
      rankSum = cards[0].getRank();

      for (int i = 1; i < 5; i++) {

         rankSum += cards[i].getRank();

         if (cards[i].getRank() < minRank)
            minRank = cards[i].getRank();
         if (cards[i].getRank() > maxRank)
            maxRank = cards[i].getRank();
      }
   }

/**
 * Indexed by the code evaluate returns, from 0 for an incomplete hand up to 10 for a royal flush.
 */
public static final String[] HAND_NAMES = {
	"Nothing",
	"High Card",
	"Pair",
	"Two Pairs",
	"Three of a kind",
	"Straight",
	"Flush",
	"Four of a kind",
	"Full House",
	"Straight Flush",
	"Royal Flush"
};
  
}
