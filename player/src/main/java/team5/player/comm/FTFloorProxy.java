package team5.player.comm;

import java.util.Properties;

import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.SystemException;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.NotFound;

import team5.base.UnhandledException;
import team5.base.comm.Bank;
import team5.base.comm.CommException;
import team5.base.comm.DuplicateValueException;
import team5.base.comm.Floor;
import team5.base.comm.FloorHelper;
import team5.base.comm.InvalidObjectID;
import team5.base.comm.InvalidPlayerName;
import team5.base.comm.InvalidSequenceNumber;
import team5.base.comm.ObjectID;
import team5.base.comm.SequenceNumber;
import team5.base.comm.Tables;
import team5.base.comm.Verbose;

/**
 * FTFloorProxy.java encapsulates the retrieval of the Floor server,
 * looking the Floor up again after a communication failure
 */

public class FTFloorProxy implements IFloorProxy {
  /**
   * NORMAL uses the current floor and retries once after a new lookup. FAILOVER looks up first and
   * gives no second attempt.
   */
  public static final int NORMAL = 0;
  public static final int FAILOVER = 1;

   /**
   * getInstance method allows only one floor proxy at a time
   * @return a floor proxy
   * @throws CommException when a communication problem occurs
   * @throws DuplicateValueException when a request value is outside its accepted range
   */ 
public static synchronized FTFloorProxy getInstance(Properties orbprops) throws CommException, DuplicateValueException {
    if (theInstance == null) {
      theInstance = new FTFloorProxy(orbprops);
    }
    // Logged on every call, not only when the instance is created.
    Verbose.println("In: FTFloorProxy.getInstance");
    return theInstance;
  }

  /**
   * getOID returns the Object ID of the Floor.
   * @return the Object ID of the floor
   * @throws CommException when a communication problem occurs
   */
  public int getOID() throws CommException {
  int oid =0;
  try{
    // On a CORBA system error, one new lookup and one retry are made. A second system error
    // becomes CommException.
    oid=remoteFloor.getOID();
  }catch (SystemException e){
   try{
   getNewFloor();
   oid=remoteFloor.getOID();
   }catch (SystemException e1){
    throw new CommException(e1);
   }
  }
    return oid;
  }

  /**
   * register registers a player with the floor.
   * @param playerName: player name used for return receipts
   * @return the player ID
   * @throws CommException when a communication problem occurs
   * @throws InvalidPlayerName when the player name is already used
   */
  public int register(String playerName) throws CommException, InvalidPlayerName {
    int playerID = 0;
    try {
      playerID = remoteFloor.register(ObjectID.getOID(), SequenceNumber.next(), playerName);
    } catch (InvalidObjectID i) {
      throw new CommException(i);
    } catch (InvalidSequenceNumber i) {
      throw new CommException(i);
    } catch (SystemException t) {
       try{
       getNewFloor();
       playerID = remoteFloor.register(ObjectID.getOID(), SequenceNumber.next(), playerName);
       }catch (InvalidObjectID i) {
	throw new CommException(i);
      } catch (InvalidSequenceNumber i) {
	throw new CommException(i);
      } catch (SystemException t1) {
	throw new CommException(t1);
      }
    }
    return playerID;
  }

  /**
   * unregister unregisters a player from the floor
   * @throws CommException when a communication problem occurs
   */
  public void unregister() throws CommException {
    try {
      remoteFloor.unregister(ObjectID.getOID(), SequenceNumber.next());
    } catch (InvalidObjectID i) {
      throw new CommException(i);
    } catch (InvalidSequenceNumber i) {
      throw new CommException(i);
    } catch (SystemException t) {
       try{
      getNewFloor(); 
      remoteFloor.unregister(ObjectID.getOID(), SequenceNumber.next());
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
   * getBank retrieves a new Bank proxy from the floor.
   * @return a Bank proxy server retrieved from the floor
   * @throws CommException when a communication problem occurs
   */
  public Bank getBank(int mode) throws CommException {
    Bank bank= null;
    // Any failure to find a floor in FAILOVER mode is thrown from here, before the request is
    // sent.
    if (mode == FAILOVER) {getNewFloor();}
    try {
      bank=remoteFloor.getBank(ObjectID.getOID(), SequenceNumber.next());
    } catch (InvalidObjectID i) {
      throw new CommException(i);
    } catch (InvalidSequenceNumber i) {
      throw new CommException(i);
    } catch (SystemException t) {
    	// Any mode other than NORMAL, including FAILOVER, fails at once, because the floor has
    	// just been looked up.
    	if (mode !=NORMAL) {throw new CommException(t);}
    	else {
       try{
    	 getNewFloor();
    	 bank=remoteFloor.getBank(ObjectID.getOID(), SequenceNumber.next());
       }catch (InvalidObjectID i) {
         throw new CommException(i);
       } catch (InvalidSequenceNumber i) {
         throw new CommException(i);
       } catch (SystemException t1) {
         throw new CommException(t1);
       }
     }
    }
    return bank;
  }

 /**
   * getTables retrieves a new Tables proxy from the floor.
   * @return a Tables proxy server retrieved from the floor
   * @throws CommException when a communication problem occurs
   */
 public Tables getTables(int mode) throws CommException {
    Tables tables= null;
    if (mode == FAILOVER) {getNewFloor();}
    try {
      tables=remoteFloor.getTables(ObjectID.getOID(), SequenceNumber.next());
    } catch (InvalidObjectID i) {
      throw new CommException(i);
    } catch (InvalidSequenceNumber i) {
      throw new CommException(i);
    } catch (SystemException t) {
    	if (mode !=NORMAL) {throw new CommException(t);}
    	else {
        try {
        	getNewFloor();
        	tables=remoteFloor.getTables(ObjectID.getOID(), SequenceNumber.next());
        } catch (InvalidObjectID i) {
            throw new CommException(i);
        } catch (InvalidSequenceNumber i) {
            throw new CommException(i);
        } catch (SystemException t1) {
            throw new CommException(t1);
        }
      }
    }
  	return tables;
  }

  /**
   * constructor
   */
  private FTFloorProxy(Properties orbprops) throws CommException, DuplicateValueException {
    Verbose.println("In FTFloorProxy.<init>");
    // The empty argument array means the ORB is configured only from orbprops.
    orb = ORB.init(new String[0], orbprops);
    try {
      // get hold of the Naming Service directory
      org.omg.CORBA.Object objRef = orb.resolve_initial_references("NameService");
      nsRef = NamingContextExtHelper.narrow(objRef);
    } catch (SystemException t) {
      throw new CommException(t);
    } catch (InvalidName i) {
      throw new CommException(i);
    }
    // get hold of the (only) Floor
     this.orbprops=orbprops;
    try {
      // NotFound, CannotProceed and CORBA system errors become CommException here. A malformed
      // name becomes UnhandledException instead.
      remoteFloor = FloorHelper.narrow(nsRef.resolve_str("Floor"));
      // initialize the singleton ObjectID with the OID managed by the remote floor
      ObjectID.setOID(remoteFloor.getOID());
    } catch (SystemException t) {
      throw new CommException(t);
    } catch (NotFound n) {
      throw new CommException("No Floor available");
    } catch (CannotProceed c) {
      throw new CommException("Could not connect to floor", c);
    } catch (org.omg.CosNaming.NamingContextPackage.InvalidName i) {
      throw new UnhandledException(i);
    }
  }

/**
 * getNewFloor gets a new floor proxy from the naming service
 * and refreshes the Bank and Tables proxies from it
 */
private void getNewFloor() throws CommException {
  // Naming errors are swallowed so that the loop keeps trying. Each failure is followed by a 1000
  // ms sleep, including the tenth, so giving up takes about 10 seconds.
  boolean foundFloor=false;
  // up to 10 lookups, one second apart
  for (int i=0;(!foundFloor)&&(i<10);i++){
  try { 
       remoteFloor = FloorHelper.narrow(nsRef.resolve_str("Floor"));
       foundFloor =true;
  
  } catch (NotFound n) {
  } catch (CannotProceed p) {
  } catch (org.omg.CosNaming.NamingContextPackage.InvalidName invalidName) {
  }
  try{
      // An interrupt only cuts the current wait short. The loop carries on and the interrupt is
      // not raised again.
      if (!foundFloor) {Thread.sleep(1000);}
    } catch (InterruptedException e) {}
  } 
  if (!foundFloor) {
     throw new CommException("No Floor available");
  }
  else {
  try {
  // After a new floor is found, both FT proxies are pointed at it, the Bank first and then the
  // Tables. If getBank fails, the Tables are not refreshed. A proxy that does not exist yet, or is
  // still being built, is left alone: it gets its Bank or Tables from this floor itself.
  if (FTBankProxy.theInstance != null)
    FTBankProxy.theInstance.remoteBank = remoteFloor.getBank(ObjectID.getOID(), SequenceNumber.next());
  if (FTTablesProxy.theInstance != null)
    FTTablesProxy.theInstance.remoteTables = remoteFloor.getTables(ObjectID.getOID(), SequenceNumber.next());
  } catch (InvalidObjectID i) {
    throw new CommException(i);
    } catch (InvalidSequenceNumber i) {
      throw new CommException(i);
    }
  }
}
  
  private static FTFloorProxy theInstance = null;
  private Floor remoteFloor = null;
  private ORB orb = null;
  /**
   * Kept as a field, unlike in FloorProxy, so that getNewFloor can resolve the Floor again.
   */
  private NamingContextExt nsRef=null;
  /**
   * Kept so that getNewFloor can reach the FT Bank and Tables singletons.
   */
  private Properties orbprops;
}
