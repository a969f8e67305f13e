/**
 * One of the 52 cards. The index follows the card sheet /cards.png: column 12 - index / 4 holds
 * its rank (the ace, rank 1, in column 0) and row index % 4 its suit.
 */
public final class Card {
	public int index;

	public Card(int index) {
		this.index = index;
	}

	/**
	 * Indices 0 to 3 give 13, the king, and 48 to 51 give 1, the ace.
	 */
	public final int getRank() {
		return 13 - index / 4;
	}

	public final int getSuit() {
		return index % 4;
	}
}
