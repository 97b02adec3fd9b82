package team5.player.comm;

import java.util.Properties;

import org.omg.CORBA.SystemException;

import team5.base.comm.CommException;
import team5.base.comm.DuplicateValueException;
import team5.base.comm.InvalidObjectID;
import team5.base.comm.InvalidPlayer;
import team5.base.comm.InvalidSequenceNumber;
import team5.base.comm.ObjectID;
import team5.base.comm.Player;
import team5.base.comm.SequenceNumber;
import team5.base.comm.Tables;

/**
 * TablesProxy.java encapsulates access to the Tables server
 */

public class TablesProxy implements ITablesProxy {

   /**
   * getInstance method allows only one table proxy at a time
   * @return a table proxy
   * @throws CommException when a communication problem occurs
   * @throws DuplicateValueException when a request value is outside its accepted range
   */
   public static synchronized TablesProxy getInstance(Properties orbprops) throws CommException, DuplicateValueException {
  	      	// The proxy is built on the first call only. Later calls return it and ignore the
  	      	// orbprops they pass.
  	      	if( theInstance == null ) {
  	  			theInstance = new TablesProxy(orbprops);
  	  		}
  	    return theInstance;
  	  }

  /**
   * joinTable allows a player to join a table
   * @param player the player who joins a table
   * @throws CommException when a communication problem occurs
   * @throws InvalidPlayer when a player is not valid
   */  
 public void joinTable(Player player) throws CommException, InvalidPlayer {
	    try {
	    	// One attempt only. CORBA system errors become CommException, and InvalidPlayer
	    	// reaches the caller unchanged.
	    	remoteTables.joinTable(ObjectID.getOID(), SequenceNumber.next(), player);
	    } catch (InvalidObjectID i) {
	      throw new CommException(i);
	    } catch (InvalidSequenceNumber i) {
	      throw new CommException(i);
	    } catch (SystemException t) {
	      throw new CommException(t);
	    }
	  }

  /**
   * leaveTable allows a player to leave a table
   * @throws CommException when a communication problem occurs
   */  
 public void leaveTable() throws CommException {
	    try {
	    	remoteTables.leaveTable(ObjectID.getOID(), SequenceNumber.next());
	    } catch (InvalidObjectID i) {
	      throw new CommException(i);
	    } catch (InvalidSequenceNumber i) {
	      throw new CommException(i);
	    } catch (SystemException t) {
	      throw new CommException(t);
	    }
  }
 /**
   * constructor
   */  
 private TablesProxy(Properties orbprops) throws CommException, DuplicateValueException {
    // Creates or reuses the FloorProxy singleton, whose first creator fixes the ORB properties.
    remoteTables = FloorProxy.getInstance(orbprops).getTables();
  }

  private static TablesProxy theInstance = null;
  /**
   * Set once in the constructor and never replaced.
   */
  private Tables remoteTables = null;
}
