package team5.base.game;

/** Represents Playing cards */
public class Card {

	/**
	 * Encodes rank and suit together: rank is value/4 and suit is value%4, so the four cards of
	 * one rank have consecutive values.
	 */
	byte value;	// An integer from 0 to 51 inclusive.
	
	static final String[] suits =
		{"Clubs", "Diamonds", "Hearts", "Spades"};
		
	static final String[] ranks =
		{"Ace", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight",
		 "Nine", "Ten", "Jack", "Queen", "King"};
		
	public static final byte MINVAL = 0;
		
	public static final byte MAXVAL = 51;

	// main() here is just used for testing.
	public static void main(String[] args) {
		for (byte i = 0; i < 52; i++)
			System.out.println("Card# " + i + " = " + nameOf(i));
	}

	/*
	* Throws an IndexOutOfBoundsException if <tt>value</tt>
	* isn't a value between 0 and 51 inclusive.
	*/
	public Card(byte value) {
		this.value = value;
		// The field is set before the range check, but a failed check throws, so no Card with a
		// bad value is ever returned.
		if (value < MINVAL || value > MAXVAL) {
			throw new IndexOutOfBoundsException();
		}
	}
	
	/*
	 * Returns the value of the card, an integer between 0 and 51 inclusive.
	 */
	public byte getValue() {
		return value;
	}

	/*
	 * Returns the rank of this card. The return value
	 * is one of "Ace", "Two", "Three", ..., "Nine", "Ten", "Jack",
	 * "Queen", "King".
	 */
	public String getRank() {
		// Example: value 13 gives ranks[3] "Four" and suits[1] "Diamonds", so the card is "Four of
		// Diamonds".
		return ranks[value/4];
	}

	/*
	 * Returns the suit of this card. The return value is one of
	 * "Clubs", "Diamonds", "Hearts", or "Spades".
	 */
	public String getSuit() {
		return suits[value%4];
	}

	/*
	 * Returns the full name of this card. For example, "Ace of Hearts",
	 * "Two of Clubs", "Ten of Diamonds".
	 */
	public String getName() {
		return rankOf(value) + " of " + suitOf(value);
	}
	
	/*
	 * Returns the rank of the card where <tt>value</tt> is between
	 * 0 and 51.
	 * @see #getRank
	 */
	public static String rankOf(byte value) {
		// No range check here: a value outside 0..51 makes one of the array lookups throw
		// ArrayIndexOutOfBoundsException.
		return ranks[value/4];
	}
	
	/*
	 * Returns the suit of the card where <tt>value</tt> is between
	 * 0 and 51.
	 * @see #getSuit
	 */
	public static String suitOf(byte value) {
		return suits[value%4];
	}
	
	/*
	 * Returns the name of the card where <tt>value</tt> is between
	 * 0 and 51.
	 * @see #getName
	 */
	public static String nameOf(byte value) {
		return rankOf(value) + " of " + suitOf(value);
	}
}
