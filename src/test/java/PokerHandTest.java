/*
 * Scores single lines of cards with PokerHand and checks the hand name and points each should get,
 * from a four-card set worth nothing up to a royal flush.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The scoring rules every placement rests on: the hand found and its points. */
public class PokerHandTest {

	/** Each card as rank (1 the ace .. 13) and suit letter, "10h 11h 12h 13h 1h". */
	private static int[] evaluate(String hand) {
		PokerHand poker = new PokerHand();
		String[] cards = hand.split(" ");
		for (int i = 0; i < cards.length; i++) {
			String card = cards[i];
			int rank = Integer.parseInt(card.substring(0, card.length() - 1));
			int suit = "cdhs".indexOf(card.charAt(card.length() - 1));
			// The index is the inverse of Card: "1h" gives (13 - 1) * 4 + 2 = 50, and getRank
			// returns 13 - 50 / 4 = 1 while getSuit returns 50 % 4 = 2.
			poker.addCard(new Card((13 - rank) * 4 + suit));
		}
		int code = poker.evaluate();
		return new int[] {code, poker.handScore};
	}

	private static void assertHand(String name, int score, String hand) {
		int[] found = evaluate(hand);
		// The hand text is the failure message, so a failure names the line that broke.
		assertEquals(hand, name, PokerHand.HAND_NAMES[found[0]]);
		assertEquals(hand, score, found[1]);
	}

	@Test
	public void handsAndTheirPoints() {
		assertHand("Nothing", 0, "13c 9d 7h 4s");
		assertHand("High Card", 13, "13c 9d 7h 4s 2c");
		// An ace counts 14 here, one above the king's 13, as it also does in the ace-high straight
		// 200 + 14 * 4 and in the two pairs 50 + 5 + 14.
		assertHand("High Card", 14, "1c 9d 7h 4s 2c");
		assertHand("Pair", 25, "5c 5d 7h 4s 2c");
		assertHand("Two Pairs", 50 + 5 + 14, "5c 5d 1h 1s 2c");
		assertHand("Three of a kind", 100 + 36, "12c 12d 12h 4s 2c");
		assertHand("Straight", 200 + 9 * 4, "5c 6d 7h 8s 9c");
		assertHand("Straight", 200 + 14 * 4, "10c 11d 12h 13s 1c");
		assertHand("Flush", 200 + 14 * 5, "1h 9h 7h 4h 2h");
		assertHand("Full House", 363, "12c 12d 12h 5s 5c");
		assertHand("Four of a kind", 604, "13c 13d 13h 13s 2c");
		assertHand("Straight Flush", 700 + 9 * 8, "5s 6s 7s 8s 9s");
		assertHand("Royal Flush", 1000, "10d 11d 12d 13d 1d");
	}
}
