package team5.base.game;

import java.util.Random;
import java.util.Vector;

/** Represents a Deck of Playing cards */
public class CardDeck {

	Vector cards;	// Contains Cards
	Random rand = new Random();		// Used by shuffle()
	Card temp;						// Used by shuffle()
	
	static final int SHUFFLES = 1000;

	public static void main(String[] args) {
		CardDeck cd = new CardDeck();
		System.out.println("An un-shuffled deck:");
		try {
			while(true)
				System.out.print("\"" + cd.nextCard().getName() + "\"  ");
		}
		catch (ArrayIndexOutOfBoundsException e) {}
		
		cd = new CardDeck();
		cd.shuffle();
		System.out.println("\nA shuffled deck:");
		try {
			while(true)
				System.out.print("\"" + cd.nextCard().getName() + "\"  ");
		}
		catch (ArrayIndexOutOfBoundsException e) {}
		System.out.println();
	}

	/*
	 * Creates an un-shuffled ordered deck of 52 cards.
	 */
	CardDeck() {
		cards = new Vector(51);
		for (byte b = 0; b < 52; b++)
			cards.addElement(new Card(b));
	}

	/*
	 * Mixes the deck up by repeatedly moving a randomly chosen
	 * card to the bottom of the deck.
	 */
	public void shuffle() {
		for (int i = 0; i < SHUFFLES; i++) {
			// The deck size stays 52 here, because every removed card is added back at the end.
			int pos = rand.nextInt(cards.size());
			temp = (Card) cards.remove(pos);
			cards.addElement(temp);
		}
	}

	public Card[] getCards() {
		// Holds only the cards not yet dealt, in deck order.
		return (Card[]) cards.toArray(new Card[cards.size()]);
	}

	public Card nextCard() {
		// Takes from the front. On an empty deck this throws ArrayIndexOutOfBoundsException, which
		// main relies on to end its loops.
		return (Card) cards.remove(0);
	}
}
