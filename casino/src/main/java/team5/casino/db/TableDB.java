/*
 * Wraps one database connection and builds SQL text for the game tables: game_table holds each
 * game's status and current state, game_players links players to games with their current bet, and
 * player_hand holds cards by game and player. Single-value getters run a select, read the first
 * column of the first row and return -1 if anything throws. Setters and deletes pass their
 * statement to modifyQuery and return nothing. List getters collect rows into a fixed buffer and
 * copy the filled part into an array of exact length. All methods share the one result field, so
 * each query replaces the previous result set.
 */
package team5.casino.db;

import java.sql.ResultSet;

/**
 * Database access for the game tables: game status and state,
 * the players in a game, their cards and their bets.
 */
public class TableDB {
 /**
  * Opened once in the constructor and used by every method; nothing in this class closes it.
  */
 private DataConnection dbLink;
 /**
  * Holds the rows of the latest select, so a caller's rows are gone once any other query in this
  * class runs.
  */
 private ResultSet result;
 public static final int RUNNING = 1;
 public static final int IDLE = 0;
 
 public TableDB(String user, String password) {
  dbLink = new DataConnection(user,password);
  dbLink.connectDB();
  result = null;
 }
 //returns the game id of the player's open game, -1 on error
 public int getOpenGame(int playerID, int transaction)
 {
   int i = 1;
   try{
	    // Declares an output variable, has the stored procedure getOpenGame write the game id into
	    // it, then selects it so the id comes back as a one-row result.
	    String getMax="DECLARE @TheCount int "+
	        "EXEC getOpenGame @player_id ="+ playerID+", @casino_transaction ="+ transaction+ ",  @g_id = @TheCount OUTPUT " +
	        "Select TheCount = @TheCount";
	   
	   result = dbLink.selectQuery(getMax);
	  // return id
	   result.next();
	   // An empty result makes getInt throw, and the catch turns that into -1, as it does any
	   // failure to run the procedure.
	   i = result.getInt(1);
       System.out.println("    returns gameID = "+i);
       return i;
	   } catch (Exception e) {
	   return -1;
	   }
 }
 
 public void removePlayer(int playerID)
 { String playerQuery = " delete from game_players where player_id = '"+playerID+"'";
   
   // Removes every game_players row of this player, in all games at once.
   dbLink.modifyQuery(playerQuery);
 }
 //returns -1 on error
 public  int getStatus(int gameID)
 {  int i = 0;
    try{
       String getMode = "select status from game_table "+
       "where game_id = '"+gameID+"'";
	   result = dbLink.selectQuery(getMode);
	   // start at first line in result set
	   result.next();
	   i = result.getInt(1);
	   return i;
    } catch (Exception e) {
      return -1;
    }
 }
 
 public void setStatus(int gameID, int status){
 	  
       // Writes the status to the row of this game only; a game id that matches no row updates
       // nothing.
       String playerQuery = " Update game_table set status = '"+status+"'"+
								" where game_id = '"+gameID+"'";
       
       dbLink.modifyQuery(playerQuery);
	   
 }
 
  public  int getState(int gameID)
 {  int i = 0;
    try{
       String getMode = "select current_game_state from game_table "+
       "where game_id = '"+gameID+"'";
	   result = dbLink.selectQuery(getMode);
	   // start at first line in result set
	   result.next();
	   i = result.getInt(1);
	   return i;
    } catch (Exception e) {
      return -1;
    }
 }
 
 public void setState(int gameID, int state){
 	  
       String playerQuery = " Update game_table set current_game_state = '"+state+"'"+
								" where game_id = '"+gameID+"'";
       
       dbLink.modifyQuery(playerQuery);
	   
 }
 
 
  //gets the Ids of players in this game
  public int[] getPlayerIDs(int gameID)
 {
 	int counter = 0;
    // Buffer for five players; a sixth row throws inside the inner try, which prints the trace,
    // and since i stays at 5 every later row fails too, so the result holds the first five.
    int [] players = new int[5];
    String get = "select player_id from game_players "+
       "where game_id = '"+gameID+"'";
    result = dbLink.selectQuery(get);
    int i=0;
    try {
      while (result.next()){
         try {
			int j = result.getInt(1);
		
		
            players[i] = j;
            i ++;
            counter ++;
         }	catch (Exception e1) 
         {
			e1.printStackTrace();
         } 
        }
        }catch (Exception e){}
        // Copies only the filled slots; for example three rows give counter 3 and a 3-element
        // array, and no rows give an empty array.
        int[] playersRet = new int[counter];
        for (int j = 0; j < counter; j++){playersRet[j] = players[j];}
        return playersRet;
 }
 
 
 //deletes the cards of this game
 public void resetGame(int gameID)
 { String playerQuery = " delete player_hand where game_id = '"+gameID+"'";
   // Removes every card of the game for all its players; the game and player rows stay.
   dbLink.modifyQuery(playerQuery);

                 
 }
 
 public void insertCard(int gameID, int playerID, int cardID){
 	
 	   
          // Cards go in through the stored procedure insertCard, with the card id quoted and the
          // other ids plain.
          String query= "EXEC insertCard @player_id ="+ playerID +", @game_id ="+
             gameID+", "+" @card_id ='"+ cardID+"'";

              dbLink.modifyQuery(query);
     	  
 	              
 }
 
  public int[] getPlayerCards(int playerID)
 {
    int counter = 0;
    // Keeps up to twelve cards, the same way as above; cards are matched by player across all
    // games, not by one game.
    int [] players = new int[12];
    String get = "select card_id from player_hand "+
       "where player_id = '"+playerID+"'";
    result = dbLink.selectQuery(get);
    int i=0;
    try {
    while (result.next()){
    try {
		int j = result.getInt(1);
		
		
       players[i] = j;
       i ++;
       counter ++;
    }	catch (Exception e1) 
    {
		e1.printStackTrace();
    } 
       }
    }catch (Exception e){}
    int[] playersRet = new int[counter];
    for (int j = 0; j < counter; j++){playersRet[j] = players[j];}		
    return playersRet;
 }
 
 //returns the players current bet
 public  int getBet(int playerID)
 {  int i = 0;
    try{
       // If the player has rows in several games, the first row returned supplies the bet.
       String getMode = "select current_bet from game_players "+
       "where player_id = '"+playerID+"'";
	   result = dbLink.selectQuery(getMode);
	   // start at first line in result set
	   result.next();
	   i = result.getInt(1);
	   return i;
    } catch (Exception e) {
      return -1;
    }
 }
 
 //sets a bet
 public void setBet(int playerID, int bet){
 	  
       // Sets the bet on every game_players row of this player.
       String playerQuery = " Update game_players set current_bet = '"+bet+"'"+
								" where player_id = '"+playerID+"'";
       
       dbLink.modifyQuery(playerQuery);
	   
 }
 public int [] getAllGameIDs()
 {
    int counter = 0;
    // Room for 200 game ids; the copy at the end trims the array to the rows actually read.
    int [] games = new int[200];
    String get = "select game_id from game_table";
    
    result = dbLink.selectQuery(get);
    int i=0;
     try {
    while (result.next()){
    try {
		int j = result.getInt(1);
		
		
       games[i] = j;
       i ++;
       counter ++;
    }	catch (Exception e1) 
    {
		e1.printStackTrace();
    } 
       }
    }catch (Exception e){}
    int[] gamesRet = new int[counter];
    for (int j = 0; j < counter; j++){gamesRet[j] = games[j];}		
    return gamesRet;
 }
}
