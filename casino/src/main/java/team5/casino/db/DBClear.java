/*
 * Deletes every row of the casino tables except those keyed by id 10000, sets the origin counter
 * back to 1 and empties casino_transaction. main loads the database user and password from the
 * properties file named by its first argument, then the constructor runs each statement over one
 * DataConnection.
 */
package team5.casino.db;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.util.Properties;

public class DBClear
{	
	public DBClear(String USERNAME, String PASSWORD) throws Exception
	{
		DataConnection db = new DataConnection(USERNAME, PASSWORD);
		
		db.connectDB();
		// modifyQuery catches and prints its own SQLException, so one failed statement does not
		// stop the later ones.
		try {
			db.modifyQuery("delete from bank where player_id <> '10000'");
			db.modifyQuery("delete from player_hand where game_id <> '10000'");
			db.modifyQuery("delete from game_players where game_id <> '10000'");
			db.modifyQuery("delete from game_table where game_id <> '10000'");
			db.modifyQuery("delete from player_info where player_id <> '10000'");
			db.modifyQuery("update OriginCounter set origin_id = 1 ");
			db.modifyQuery("delete from casino_transaction");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void main(String args[]) throws Exception
	{
		Properties props = loadProps(args[0]);
		String USERNAME = props.getProperty("database.user");
		String PASSWORD = props.getProperty("database.password");
		
		new DBClear(USERNAME, PASSWORD);
	}
	
	private static Properties loadProps(String propfileName) {
        Properties props = null;

        System.out.println("---Loading properties file: " + propfileName);
        try {
            // System properties serve as defaults, so a key missing from the file falls back to a
            // JVM property of that name.
            props = new Properties(System.getProperties());
            try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(propfileName))) {
                props.load(in);
            }

        } catch (Exception e) {
            System.out.println("Properties file: " + propfileName + " not found");
            // Any load failure, including a read error on an existing file, is reported as not
            // found and ends the JVM.
            System.exit(-1);
        }

        return props;
    }

}
