/**
 * A place for one card: a slot of the board or the dealt card. PokerGame's paint runs the flip,
 * one frame per paint, while flipping is set.
 */
public final class CardSlot {
	public Card card;
	public boolean revealed;
	public boolean flipping;
	public boolean isCurrent;
	public int flipFrames;

	/**
	 * Empties the slot and stops any flip; revealed and isCurrent keep their values.
	 */
	public final void clear() {
		card = null;
		flipping = false;
		flipFrames = 0;
	}

	/**
	 * A filled slot refuses the card. Otherwise the card is shown with a 40-frame flip, even when
	 * the cursor has not left the slot yet.
	 */
	public final boolean place(Card c) {
		if (isFilled())
			return false;
		card = c;
		revealed = true;
		flipping = true;
		flipFrames = 40;
		return true;
	}

	/**
	 * Holds the card without a flip: the flip starts when the placed board card finishes its own.
	 */
	public final void showCard(Card c) {
		// Only the card is set, so flipping and flipFrames keep whatever they held.
		card = c;
	}

	public final boolean isFilled() {
		return card != null;
	}
}
