package team5.casino.db;

import java.sql.ResultSet;

/**
 * @overview Provides access to the bank database
 */
public class BankDB {
	// private State
	private DataConnection dbLink;
	/**
	 * Shared by every method and replaced by each query, so a ResultSet from one call does not
	 * survive the next.
	 */
	private ResultSet result;

	/**
	 * @param username, password are used to create a connection to the
	 *            database
	 */
	public BankDB(String username, String password) {
		// connectDB only prints on failure, so construction still succeeds. Later queries then
		// fail, and the int getters report that as -1.
		dbLink = new DataConnection(username, password);
		dbLink.connectDB();
		result = null;
	}

	/**
	 * Adds chips to player's balance.
	 * 
	 * @return Returns a new global ID if successful, -1 if fails
	 */
	public int addChips(int aPlayerID, int aCasinoTransaction, int amount) {
		int result = 0;
		try {
			// The batch declares an output variable, runs the stored procedure and selects the
			// variable. The new global ID therefore comes back as column 1 of the first row.
			String getMax = "DECLARE @TheCount int "
					+ "EXEC addChips @player_id ="
					+ aPlayerID
					+ ", @amount ="
					+ amount
					+ ", @casino_transaction ="
					+ aCasinoTransaction
					+ ", @g_id = @TheCount OUTPUT "
					+ "Select TheCount = @TheCount";
			this.result = dbLink.selectQuery(getMax);
			this.result.next();
			result = this.result.getInt(1);
			return result;
		} catch (Exception e) {
			// A failed query, an empty result or an unreadable column all yield -1.
			return -1;
		}
	}

	/**
	 * @return Returns a new global ID if successful, -1 if fails
	 */
	public int buyChips(int aPlayerID, int aCasinoTransaction, int amount) {
		int result = 0;
		try {
			String getMax = "DECLARE @TheCount int "
					+ "EXEC buyChips @player_id ="
					+ aPlayerID
					+ ", @amount ="
					+ amount
					+ ", @casino_transaction ="
					+ aCasinoTransaction
					+ ", @g_id = @TheCount OUTPUT "
					+ "Select TheCount = @TheCount";
			this.result = dbLink.selectQuery(getMax);
			this.result.next();
			result = this.result.getInt(1);
			return result;
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Subtract chips from user balance. Add record to transaction table
	 * 
	 * @param aPlayerID
	 *            the id of the player
	 * @param amount the number of chips to remove
	 * @return Returns a new global ID if successful, -1 if fails
	 */
	public int subtractChips(int aPlayerID, int aCasinoTransaction, int amount) {
		int result = 0;
		try {
			String getMax = "DECLARE @TheCount int"
					+ " EXEC subtractChips @player_id =" + aPlayerID
					+ ", @amount =" + amount + ", @casino_transaction ="
					+ aCasinoTransaction + ", @g_id = @TheCount OUTPUT "
					+ "Select TheCount = @TheCount";
			this.result = dbLink.selectQuery(getMax);
			this.result.next();
			result = this.result.getInt(1);
			return result;
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * @return Returns the number of chips the user currently has. -1 if fails
	 */
	public int getChips(int aPlayerID) {
		String query;
		query = "select num_chips from bank where player_id = '" + aPlayerID
				+ "'";
		// Outside the try, but selectQuery returns null on error. The NullPointerException from
		// next() is then caught and gives -1.
		result = dbLink.selectQuery(query);
		int res = 0;
		try {
			result.next();
			res = result.getInt(1);
			return res;
		} catch (Exception ex) {
		}
		return -1;
	}

	/**
	 * Remove playerID and balance. Table: bank
	 * 
	 * @param apID user's unique identification(Primary key)
	 */
	public void removePlayer(int apID) {
		String playerQuery;
		playerQuery = " delete from bank where player_id = '" + apID + "'";
		// Nothing is returned. Deleting a player who is not in the table goes unreported.
		dbLink.modifyQuery(playerQuery);

	}

	/**
	 * Returns the User's state.
	 * 
	 * @param aPlayerID
	 * @return Returns the state, -1 is failure
	 */
	public int getState(int aPlayerID) {
		int result = 0;
		try {
			String getMode = "select state from bank where player_id = '"
					+ aPlayerID + "'";
			this.result = dbLink.selectQuery(getMode);
			this.result.next();
			result = this.result.getInt(1);
			return result;
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Sets the User's state. Table: bank
	 * 
	 * @param aPlayerID
	 * @param state
	 */
	public void setState(int aPlayerID, int state) {
		String playerQuery;

		// The state is written as a quoted string literal, like the player ID.
		playerQuery = " Update bank set state = '" + state
				+ "' where player_id = '" + aPlayerID + "'";
		dbLink.modifyQuery(playerQuery);
	}

}
