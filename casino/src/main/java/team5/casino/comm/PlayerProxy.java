package team5.casino.comm;

import org.omg.CORBA.SystemException;

import team5.base.comm.CommException;
import team5.base.comm.InvalidObjectID;
import team5.base.comm.InvalidSequenceNumber;
import team5.base.comm.ObjectID;
import team5.base.comm.Player;
import team5.base.comm.SequenceNumber;

/** 
 * @overview	Interface to a remote client, reached through CORBA.
 *              Every call sends the object ID and the next sequence number
 *              and turns remote failures into a CommException.
 */
public class PlayerProxy {
	/**
	 * Create a new PlayerProxy for a remote Player
	 */
	public PlayerProxy(Player p) {
		// Each instance wraps its own Player, unlike the single shared FTPlayerProxy. A null p
		// causes a NullPointerException on the first call, which is not turned into a
		// CommException.
		remotePlayer = p;
	}

	/** 
	 * Ask player to place the minumum bet and returns an integer value for
	 * the bet.
	 *
     * @return  the int value for the bet that is minumum bet.
	 */
	public int placeBet() throws CommException {
		int bet = 0;

		try {
			// If the remote call fails, the method throws, so the default 0 is never returned.
			bet = remotePlayer.placeBet(ObjectID.getOID(), SequenceNumber.next());
		}
		catch (SystemException e) {
			// Transport failures, a rejected object ID and a rejected sequence number all surface
			// as the same CommException type.
			throw new CommException(e);
		}
		catch (InvalidObjectID e) {
			throw new CommException(e);
		}
		catch (InvalidSequenceNumber e) {
			throw new CommException(e);
		}

		return bet;
	}

	/** 
     * Ask the remote player to accept a card. 
	 *
     * @param cardID -- value of new card in hand
	 */
	public void acceptCard(byte cardID) throws CommException {
		try {
			// cardID is passed on as given, with no range check here.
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
			// The remote value is returned unchecked. Nothing here limits it to 0 or 1.
			playerOption = remotePlayer.playerOption(ObjectID.getOID(), SequenceNumber.next());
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

		return playerOption;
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
     * Server kicks out the player.
	 */
	public void kickOut() throws CommException {
		try {
			// No watchdog is used here, unlike FTPlayerProxy.kickOut. This call waits on the
			// remote call with no timeout of its own.
			remotePlayer.kickOut(ObjectID.getOID(), SequenceNumber.next());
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

	// private (modifiable) State
	private Player remotePlayer = null;
}
