package team5.casino.db;

import java.sql.ResultSet;

/**
 * @overview Provides access to the player information database
 */
public class PlayerDB {
	// modes
	public static final int PLAYING = 1;
	public static final int IDLE = 0;

	// private State
	private DataConnection dbLink;
	private ResultSet result;

	/**
	 * @param username, password are used to create a connection to the
	 *            database
	 */
	public PlayerDB(String username, String password) {
		dbLink = new DataConnection(username, password);
		dbLink.connectDB();
		result = null;
	}

	/**
	 * Return a new player ID
	 * 
	 * @return Returns an playerID if successful, -1 if fails
	 */
	public int getNewPlayerID() {
		int result = 0;
		try {
			// Draws from the same getNewID procedure as FloorDB.getNewID.
			String getMax = "DECLARE @TheCount int "
					+ "EXEC getNewID @g_id = @TheCount OUTPUT "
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
	 * add playerID and name into database:
	 * 
	 * @param agID
	 * @param aCasinoTransaction
	 * @param name
	 * @return Returns a new global ID if successful, -1 if fails
	 */
	public int addPlayer(int agID, int aCasinoTransaction, String name) {
		// This 1 is never returned. The method returns the selected ID or -1.
		int result = 1;
		try {
			// The name is escaped so that it stays inside its literal, e.g. it's becomes 'it''s'.
			// A null name is concatenated as the text null.
			String getMax = "DECLARE @TheCount int " + "EXEC addPlayer "
					+ "@login_name = '" + escape(name) + "'," + "@playerID =" + agID
					+ ", @casino_transaction =" + aCasinoTransaction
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
	 * Remove playerID, login_name and state. Table: player_info
	 * 
	 * @param loginName user's login name
	 */
	public void removePlayer(String loginName) {
		String playerQuery;
		playerQuery = " delete from player_info where login_name = '"
				+ escape(loginName) + "'";
		dbLink.modifyQuery(playerQuery);
	}

	/**
	 * Remove playerID, login_name and state. Table: player_info
	 * 
	 * @param agID user's unique identification(Primary key)
	 */
	public void removePlayer(int agID) {
		String playerQuery;
		playerQuery = " delete from player_info where player_id = '" + agID
				+ "'";
		dbLink.modifyQuery(playerQuery);
	}

	/**
	 * Returns the login name of the player
	 * 
	 * @return Returns the login name, "Player not in DB" if fails
	 */
	public String getLoginName(int apID) {
		try {
			String playerQuery = " select login_name from player_info where player_id = '"
					+ apID + "'";
			result = dbLink.selectQuery(playerQuery);
			// Never returned. The method returns the column value or the fallback text.
			String res = "";

			result.next();
			res = result.getString(1);
			return res;
		} catch (Exception ex) {
		}
		// A player whose login name is this exact text cannot be told apart from a missing one. A
		// SQL NULL login returns null, not this text.
		return "Player not in DB";
	}

	/**
	 * Player mode assumes player is in database
	 * 
	 * @param aPlayerID
	 * @return Returns the mode, -1 is failure
	 */
	public int getMode(int aPlayerID) {
		int result = 0;
		try {
			String getMode = "select mode from player_info where player_id = '"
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
	 * Sets the User's current mode. Table: player_info
	 * 
	 * @param aPlayerID
	 * @param mode
	 *            (int) IDLE or PLAYING
	 */
	public void setMode(int aPlayerID, int mode) {
		String playerQuery;

		playerQuery = " Update player_info set mode = '" + mode
				+ "' where player_id = '" + aPlayerID + "'";
		dbLink.modifyQuery(playerQuery);
	}

	/**
	 * Returns an array of all the active player IDs //assumes a maximum of a
	 * 200 players
	 * 
	 * @return Returns an array of all the active player ids
	 */
	public int[] getAllPlayerIDs() {
		int counter = 0;
		// Holds at most 200 IDs. Extra rows are skipped with a stack trace each.
		int[] players = new int[200];
		String get = "select player_id from player_info";
		result = dbLink.selectQuery(get);
		int i = 0;
		try {
			while (result.next()) {
				try {
					int q = result.getInt(1);
					players[i] = q;
					i++;
					counter++;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} catch (Exception ex2) {
		}
		int[] playersRet = new int[counter];
		for (int j = 0; j < counter; j++) {
			playersRet[j] = players[j];
		}
		return playersRet;
	}

	/**
	 * Returns an array of all the active game IDs a player is currently in
	 * //assumes a maximum of a 20 games
	 * 
	 * @return Returns an array of all the active game IDs
	 */
	public int[] getGameID(int aPlayerID) {
		int counter = 0;
		// Holds at most 20 game IDs. Extra rows are skipped with a stack trace each.
		int[] games = new int[20];
		String get = "select game_id from game_players where player_id = '"
				+ aPlayerID + "'";
		result = dbLink.selectQuery(get);
		int i = 0;
		try {
			while (result.next()) {
				try {
					int q = result.getInt(1);
					games[i] = q;
					i++;
					counter++;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} catch (Exception ex2) {
		}
		int[] gamesRet = new int[counter];
		for (int j = 0; j < counter; j++) {
			gamesRet[j] = games[j];
		}
		return gamesRet;
	}

	// doubles single quotes so the value stays inside its SQL string literal
	private static String escape(String value) {
		// Only single quotes are doubled. null passes through unchanged.
		return value == null ? null : value.replace("'", "''");
	}
}
