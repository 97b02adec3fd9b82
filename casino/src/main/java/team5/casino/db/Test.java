/*
 * Runs a manual check of the database classes against a live database: main loads the user and
 * password from a properties file named by the first argument and builds a Test, whose constructor
 * does the whole run. It first clears the tables except rows keyed 1000, resets OriginCounter and
 * empties casino_transaction. Then it adds players, asks for their games, moves chips, deals cards
 * and sets mode and status, printing each result beside the value it is expected to have. Later
 * steps reuse ids made by earlier ones, so the order of calls matters.
 */
package team5.casino.db;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

public class Test
{
	/**
	 * The whole test runs inside the constructor. Any exception after the cleanup ends it, with its
	 * stack trace printed by the catch below.
	 */
	public Test(String user, String password) throws Exception
	{
		int i = 0;
				
				// TableDB opens its own connection in its constructor; db is a separate connection
				// for raw cleanup and the final listing, and it is the only one closed here.
				TableDB table = new TableDB(user, password);
				BankDB bank = new BankDB(user, password);
				PlayerDB player = new PlayerDB(user, password);
				DataConnection db = new DataConnection(user, password);
                db.connectDB();
				
				
				ResultSet result = null;
				
				try
				{
					i=0;
					
					// Clearing everything but the rows keyed 1000 and resetting OriginCounter to 1
					// makes each run start from the same data, which the printed expected ids rely
					// on.
					db.modifyQuery("delete from bank where player_id <> '1000'");
					db.modifyQuery("delete from player_hand where game_id <> '1000'");
					db.modifyQuery("delete from game_players where game_id <> '1000'");
					db.modifyQuery("delete from game_table where game_id <> '1000'");
					db.modifyQuery("delete from player_info where player_id <> '1000'");
				    db.modifyQuery("update OriginCounter set origin_id = 1 ");
				    db.modifyQuery("delete from casino_transaction");
					i=player.getNewPlayerID();
					System.out.println("get id ="+i);
					i = player.addPlayer(i, 1, "alice");
					System.out.println("alice's id should be 1, actualID ="+i);
					// Adding the same id and name again is printed as expecting no error and the
					// same id back.
					i = player.addPlayer(i, 1, "alice");
					System.out.println("this should give no error and alice's id actualID ="+i);
					i=player.getNewPlayerID();
					System.out.println("get id ="+i);
					
					// A fresh id with a login name already taken is expected to give -1.
					i = player.addPlayer(i, 1, "alice");
					System.out.println("this should return -1, duplicate login Name ="+i);
					
					
					i = player.addPlayer(2, 1, "bob");
					System.out.println("bob's id should be 2, actualID ="+i);
					
					// Both players use transaction 2; the game ids printed here feed nothing
					// later, since the card and player calls use games 3 and 4 directly.
					i=table.getOpenGame(1, 2);
					System.out.println("player 1 is in game"+i);
					
					i=table.getOpenGame(2, 2);
					System.out.println("player 2 is in game"+i);
					
					i=bank.buyChips(1, 200, 3);
					System.out.println("player 1 is buys chips amount in account"+i);
					// Reusing transaction number 200 is expected to be treated as a repeat and leave
					// the balance unchanged.
					i=bank.buyChips(1, 200, 3);
					System.out.println("player 1 trys to buy chips same transaction buys chips amount in account"+i);
					// Transaction 4 is spent on a subtraction and then reused by buyChips, so the
					// next print shows how a repeated transaction number is handled.
					i=bank.subtractChips(1, 50, 4);
					System.out.println("player 1 subtract chips same transaction buys chips amount in account"+i);
					i=bank.buyChips(1, 50, 4);
					System.out.println("player 1 trys to buy chips same transaction buys chips amount in account"+i);
					
					table.insertCard(3, 1, 1);
					table.insertCard(3, 1, 2);
					// The same card goes in twice for player 1 in game 3.
					table.insertCard(3, 1, 2);
					
					
					System.out.println("game 2 status is "+i);
					int [] players = new int [5];
					players = table.getPlayerIDs(3);
					// Only the first entry is printed; if the game has no players, players[0]
					// throws, the outer catch prints the trace and the run skips to closing the
					// connection.
					for (int j=0; j< 1; j++){
					 System.out.println("game 3 has player "+players[j]);
					}
					String s = player.getLoginName(1);
					System.out.println("player one's login name is: "+s);
					
					players = table.getPlayerIDs(4);
					for (int j=0; j< 1; j++){
					 System.out.println("game 1 has player "+players[j]);
					}
					
					table.insertCard(4, 2, 12);
     				table.insertCard(4, 2, 4);
     				table.insertCard(4, 2, 52);
					table.insertCard(4, 2, 23);
     				
					players = table.getPlayerCards(2);
				// Needs at least four cards for player 2; getPlayerCards matches by player, so
				// cards from every game count.
				for (int j=0; j< 4; j++){
					 System.out.println("player 2 card = "+players[j]);
				}	
				
				// test modes
					player.setMode(1, 100);
					i=player.getMode(1);
					System.out.println("player mode "+i);
					
				// test status
					table.setStatus(3, 100);
					i=table.getStatus(3);
					System.out.println("status game 3 = "+i);
					
				//test game reset
					table.resetGame(3);
					players=table.getPlayerCards(3);
					result = (db.selectQuery("select * from player_info"));
					
					// The first next() moves onto row one so the do-while prints it before
					// advancing; an empty table makes getString throw, which the catch below
					// prints.
					result.next();
					try {
						do
						{
							System.out.println(System.currentTimeMillis());
							System.out.println(result.getString(1) + " , "
									+ result.getString(2) + " , "
									+ result.getString(3)
							);
						} while (result.next());
					} catch (SQLException sqlex)
					{
						sqlex.printStackTrace();
					}
					
										
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				// Reached both after a full run and after the outer catch.
				db.closeConnection();

     				
			}
    public static void main(String args[]) throws Exception 
	{
		// args[0] must name the file; with no argument this throws before anything runs.
		Properties props = loadProps(args[0]);
				
		String user = props.getProperty("database.user");
		String password = props.getProperty("database.password");
		
		Test test = new Test(user, password);
			
	
	}
	
	private static Properties loadProps(String propfileName) 
	{
				
		Properties props = null;
		System.out.println("---Loading properties file: " + propfileName);

		// Load the property file with the system properties as defaults; exit if it cannot be read
		
		try {
			// Keys missing from the file fall back to the system properties, so database.user can
			// also come from a -D option.
			props = new Properties(System.getProperties());
			try (BufferedInputStream in = new BufferedInputStream( new FileInputStream(propfileName))) {
				props.load(in);
			}
		} catch (Exception e) {
			System.out.println("Properties file: " + propfileName + " not found");
			// Any read failure stops the JVM with status -1, so the caller never gets a null.
			System.exit(-1);
		}
		
		return props;
	}

}
