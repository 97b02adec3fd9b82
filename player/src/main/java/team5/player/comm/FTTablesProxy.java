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
 * FTTablesProxy.java encapsulates access to the Tables server,
 * retrying once with new Tables after a communication failure
 */

public class FTTablesProxy implements ITablesProxy {

   /**
   * getInstance method allows only one table proxy at a time
   * @return a table proxy
   * @throws CommException when a communication problem occurs
   */
   public static synchronized FTTablesProxy getInstance(Properties orbprops) throws CommException {
  	      	// The proxy is built on the first call only. Later calls return it and ignore the
  	      	// orbprops they pass.
  	      	if( theInstance == null ) {
  	  			theInstance = new FTTablesProxy(orbprops);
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
	    	remoteTables.joinTable(ObjectID.getOID(), SequenceNumber.next(), player);
	    } catch (InvalidObjectID i) {
	      throw new CommException(i);
	    } catch (InvalidSequenceNumber i) {
	      throw new CommException(i);
	    } catch (SystemException t) {
	       // On a CORBA system error, new Tables are fetched and the call is repeated exactly
	       // once, with a new SequenceNumber.next() value. InvalidPlayer from either attempt
	       // reaches the caller unchanged.
	       try{
	       getNewTables();
	       remoteTables.joinTable(ObjectID.getOID(), SequenceNumber.next(), player);
	    }catch (InvalidObjectID i) {
	      throw new CommException(i);
	    } catch (InvalidSequenceNumber i) {
	      throw new CommException(i);
	    } catch (SystemException t1) {
	      throw new CommException(t1);
	     }    	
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
	       try{
	       getNewTables();
	       remoteTables.leaveTable(ObjectID.getOID(), SequenceNumber.next());
	    }catch (InvalidObjectID i) {
	      throw new CommException(i);
	    } catch (InvalidSequenceNumber i) {
	      throw new CommException(i);
	    } catch (SystemException t1) {
	      throw new CommException(t1);
	     }    
  }
 }
 /**
   * constructor
   */  
 private FTTablesProxy(Properties orbprops) throws CommException {
  this.orbprops = orbprops;
  try {  
	  // In NORMAL mode the floor makes one new lookup and one retry if its first getTables fails.
	  remoteTables = FTFloorProxy.getInstance(orbprops).getTables(FTFloorProxy.NORMAL);
  }catch(DuplicateValueException e){
    throw new CommException(e);
  }

  }

/**
 * getNewTables gets a new Tables proxy from the floor in failover mode
 */
private void getNewTables() throws CommException {
  try {
  	  // FAILOVER looks the Floor up first. That lookup already stores Tables into this singleton's
  	  // remoteTables, and this assignment then replaces them.
  	  remoteTables = FTFloorProxy.getInstance(orbprops).getTables(FTFloorProxy.FAILOVER);
  }catch(DuplicateValueException e) {
  throw new CommException(e);
  }
 }


  static FTTablesProxy theInstance = null;  // package-private: FTFloorProxy.getNewFloor refreshes it
  /**
   * Package-private so that FTFloorProxy.getNewFloor can replace it after a new floor lookup.
   */
  Tables remoteTables = null;
  private Properties orbprops;  
}
