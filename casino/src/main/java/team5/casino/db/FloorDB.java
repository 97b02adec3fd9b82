package team5.casino.db;

import java.sql.ResultSet;

/**
 * @overview Provides access to the game floor database
 */
public class FloorDB {
	// private State
	private DataConnection dbLink;
	private ResultSet result;

	/**
	 * @param username password are used to create a connection to the
	 *            database
	 */	
	public FloorDB(String username, String password) {
		dbLink = new DataConnection(username, password);
		dbLink.connectDB();
		result = null;
	}

	/**
	 * Return a new global ID
	 * 
	 * @return Returns a new global ID if successful, -1 if fails
	 */
	public int getNewID() {
		int result = 0;
		try {
			// Uses the same getNewID procedure as PlayerDB.getNewPlayerID, so game and player IDs
			// come from one source.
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
	 * Pull player state from the bank table, assumes player is in database
	 * 
	 * @param aPlayerID
	 * @return Returns the state, -1 is failure
	 */
	public int getState(int aPlayerID) {
		int result = 0;
		try {
			// Reads the bank table. setState below writes game_table.current_game_state instead.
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
	 * Set table state
	 * 
	 * @param agID
	 * @param state
	 */
	public void setState(int agID, int state) {
		String playerQuery;
		playerQuery = " Update game_table set current_game_state = '" + state
					+ "' where game_id = '" + agID + "'";
		dbLink.modifyQuery(playerQuery);
	}

	/**
	 * Returns an array of player IDs //assumes a maximum of 5 players per game
	 * 
	 * @param agID
	 * @return Returns an array of player IDs currently in this game
	 */
	public int[] getPlayerIDs(int agID) {
		int counter = 0;
		// Holds at most 5 IDs. A sixth row throws inside the inner try and is skipped with a stack
		// trace, and i is not advanced. For example, 7 rows return 5 IDs and print two traces.
		int[] players = new int[5];
		String get = "select player_id from game_players where game_id = '"
				+ agID + "'";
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
		// Copied into an array of exact size. An empty or failed query gives length 0.
		int[] playersRet = new int[counter];
		for (int j = 0; j < counter; j++) {
			playersRet[j] = players[j];
		}
		return playersRet;
	}

	/**
	 * Remove all cards of this game from player_hand table
	 */
	public void resetGame(int agID) {
		String playerQuery;
		// T-SQL accepts DELETE without FROM.
		playerQuery = " delete player_hand where game_id = '"
			+ agID + "'";
		dbLink.modifyQuery(playerQuery);
	}

	/**
	 * @param aCardID
	 *            Inserts this card into this player's hand
	 */
	public void insertCard(int agID, int aPlayerID, int aCardID) {
		String query = "EXEC insertCard @player_id =" + aPlayerID
				+ ", @game_id =" + agID 
				+ ",  @card_id ='" + aCardID + "'";
		dbLink.modifyQuery(query);
	}

	/**
	 * @param aPlayerID
	 * @return Returns the IDs of the cards in this players hand
	 */
	public int[] getPlayerCards(int aPlayerID) //assumes maximum number of cards per hand as 12
	{
		int counter = 0;
		// Holds at most 12 cards, with extra rows skipped as in getPlayerIDs. The query matches
		// the player in every game, not one game.
		int[] players = new int[12];
		String get = "select card_id from player_hand where player_id = '"
				+ aPlayerID + "'";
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
	 * @param aPlayerID
	 * @return Returns the amount of the bet, -1 if fails
	 */
	public int getBet(int aPlayerID) {
		int result = 0;
		try {
			// If the player is in several games, only the first row's bet is returned.
			String getMode = "select current_bet from game_players where player_id = '"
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
	 * Set current bet
	 * 
	 * @param aPlayerID
	 * @param bet
	 */
	public void setBet(int aPlayerID, int bet) {
		String playerQuery;
		// Updates the player's bet in every game they are in.
		playerQuery = " Update game_players set current_bet = '" + bet
				+ "' where player_id = '" + aPlayerID + "'";
		dbLink.modifyQuery(playerQuery);
	}

	/**
	 * Returns an array of all the active game IDs //assumes a maximum of 200 games
	 * 
	 * @return Returns an array of all the active game ids
	 */
	public int[] getAllGameIDs() {
		int counter = 0;
		// Holds at most 200 games. Extra rows are skipped with a stack trace each.
		int[] games = new int[200];
		String get = "select game_id from game_table";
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

	/**
	 * Returns an array of all the active player IDs //assumes a maximum of a 200 players
	 * 
	 * @return Returns an array of all the active player ids
	 */
	public int[] getAllPlayerIDs() {
		int counter = 0;
		// Holds at most 200 players, with the same skipping as above.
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
	 * @return Returns the number of chips the user currently has. -1 if fails
	 */
	public int getChips(int aPlayerID) {
		String query;
		query = "select num_chips from bank where player_id = '" + aPlayerID + "'";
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
	
}
