package team5.casino.comm;

import org.omg.CORBA.SystemException;

import team5.base.comm.CommException;
import team5.base.comm.InvalidObjectID;
import team5.base.comm.InvalidSequenceNumber;
import team5.base.comm.ObjectID;
import team5.base.comm.Player;
import team5.base.comm.SequenceNumber;
import team5.base.comm.Watchdog;

/**
 * @overview	Interface to a remote client, reached through CORBA.
 *              A single shared instance wraps the remote Player; every call
 *              sends the object ID and the next sequence number and turns
 *              remote failures into a CommException.
 */

public class FTPlayerProxy {

	/**
	 * Create a new FTPlayerProxy for a remote Player
	 */
	synchronized public static FTPlayerProxy getInstance(Player p) {
		// Synchronized so that concurrent first calls create only one instance. Only the Player
		// given on the first call is kept; later calls return that same proxy and ignore their
		// argument.
		if (theInstance == null) {
			theInstance = new FTPlayerProxy(p);
		}
		return theInstance;
	}

	/** 
	 * Ask player to place the minumum bet and returns an integer value for
	 * the bet.
	 *
     * @return  the int value for the bet that is minumum bet.
	 */
	public int placeBet() throws CommException {
		// This 0 is never returned. The method either returns the remote value or throws.
		int bet = 0;

		try {
			// The object ID and the sequence number are taken before the remote call starts, in
			// argument order.
			bet = remotePlayer.placeBet(ObjectID.getOID(), SequenceNumber.next());
			return bet;
		}
		catch (SystemException e) {
			// Transport failures, a rejected object ID and a rejected sequence number all reach
			// the caller as CommException. Only the exception passed to it tells them apart.
			throw new CommException(e);
		}
		catch (InvalidObjectID e) {
			throw new CommException(e);
		}
		catch (InvalidSequenceNumber e) {
			throw new CommException(e);
		}
	}

	/** 
	 * Ask the remote player to accept a card. 
	 *
     * @param cardID -- value of new card in hand
	 */
	public void acceptCard(byte cardID) throws CommException {
		try {
			remotePlayer.acceptCard(ObjectID.getOID(), SequenceNumber.next(), cardID);
		}
		catch (SystemException e) {
			throw new CommException(e);
		}
		catch (InvalidObjectID e) {
			throw new CommException(e);
		}
		catch (InvalidSequenceNumber e) {
			throw new CommException(e);
		}
	}

	/** 
	 * Ask remote player to accept a card for another user.
	 *
     * @param playerNumber -- number of relevant player
     * @param cardID -- value of new card in hand
	 */
	public void acceptOthersCard(int playerNumber, byte cardID) throws CommException {
		try {
			remotePlayer.acceptOthersCard(ObjectID.getOID(), SequenceNumber.next(), playerNumber, cardID);
		}
		catch (SystemException e) {
			throw new CommException(e);
		}
		catch (InvalidObjectID e) {
			throw new CommException(e);
		}
		catch (InvalidSequenceNumber e) {
			throw new CommException(e);
		}
	}

	/** 
	 * Tell the remote player that a game starts and how many players are in it.
	 *
     * @param numberPlayer -- number of players in the game
	 */
	public void startGame(byte numberPlayer) throws CommException {
		try {
			remotePlayer.startGame(ObjectID.getOID(), SequenceNumber.next(), numberPlayer);
		}
		catch (SystemException e) {
			throw new CommException(e);
		}
		catch (InvalidObjectID e) {
			throw new CommException(e);
		}
		catch (InvalidSequenceNumber e) {
			throw new CommException(e);
		}
	}

	/** 
	 * Ask player to give answer about the game.  It returns 1 for stay and
	 * 0 for hit.
	 *
	 * @return playerOption -- an integer value, 1 for stay and 0 for hit.
	 */
	public int playerOption() throws CommException {
		int playerOption = 0;

		try {
			playerOption = remotePlayer.playerOption(ObjectID.getOID(), SequenceNumber.next());
			return playerOption;
		}
		catch (SystemException e) {
			throw new CommException(e);
		}
		catch (InvalidObjectID e) {
			throw new CommException(e);
		}
		catch (InvalidSequenceNumber e) {
			throw new CommException(e);
		}
	}

	/** 
	 * Tell the player the result at the end of the game.
	 *
	 * @param winner -- boolean value that true is winner and false is not.
	 * @param chips -- number of chips the player has now
	 */
	public void gameOver(boolean winner, int chips) throws CommException {
		try {
			remotePlayer.gameOver(ObjectID.getOID(), SequenceNumber.next(), winner, chips);
		}
		catch (SystemException e) {
			throw new CommException(e);
		}
		catch (InvalidObjectID e) {
			throw new CommException(e);
		}
		catch (InvalidSequenceNumber e) {
			throw new CommException(e);
		}
	}

	/** 
	 * Server kicks out the player. A watchdog guards the remote call.
	 */
	public void kickOut() throws CommException {

		// Created before the remote call so that it covers the whole call. It is handed this
		// thread and the value 5L.
		Watchdog wd = new Watchdog(Thread.currentThread(), 5L);
		try {
			remotePlayer.kickOut(ObjectID.getOID(), SequenceNumber.next());

			// Reached only when kickOut returns normally; on an exception the finally below stops it.
			wd.disable();
		}
		catch (InterruptedException e) {
			// Only kickOut handles InterruptedException, because only it uses a Watchdog. It is
			// wrapped like the remote failures.
			throw new CommException(e);
		}
		catch (SystemException e) {
			throw new CommException(e);
		}
		catch (InvalidObjectID e) {
			throw new CommException(e);
		}
		catch (InvalidSequenceNumber e) {
			throw new CommException(e);
		}
		finally {
			wd.cancel();
		}
	}

	/**
	 * @param p -- Player this FTPlayerProxy will represent
	 */
	private FTPlayerProxy(Player p) {
		// No null check is made. A null p causes a NullPointerException on the first call, and no
		// catch block here handles it.
		remotePlayer = p;
	}

	// private (modifiable) State
	private static FTPlayerProxy theInstance = null;
	private Player remotePlayer = null;
}
