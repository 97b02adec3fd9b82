package team5.player.comm;

import java.util.Properties;

import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.SystemException;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.NotFound;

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

/**
 * FloorProxy.java encapsulates the retrieval of the Floor server
 */

public class FloorProxy implements IFloorProxy {

   /**
   * getInstance method allows only one floor proxy at a time
   * @return a floor proxy
   * @throws CommException when a communication problem occurs
   * @throws DuplicateValueException when a request value is outside its accepted range
   */ 
public static synchronized FloorProxy getInstance(Properties orbprops) throws CommException, DuplicateValueException {
    // The proxy is built on the first call only. BankProxy, TablesProxy and TimedFloor share it,
    // and whichever comes first fixes the orbprops.
    if (theInstance == null) {
      theInstance = new FloorProxy(orbprops);
    }
    return theInstance;
  }

  /**
   * getOID returns the Object ID of the Floor.
   * @return the Object ID of the floor
   * @throws CommException when a communication problem occurs
   */
  public int getOID() throws CommException {
    try {
      // There is no retry. Any CORBA system error becomes CommException.
      return remoteFloor.getOID();
    } catch (SystemException t) {
      throw new CommException(t);
    }
  }

  /**
   * getBank retrieves a new Bank proxy from the floor.
   * @return a Bank proxy server retrieved from the floor
   * @throws CommException when a communication problem occurs
   */
  public Bank getBank() throws CommException {
    try {
      // Each call asks the floor for a Bank reference and uses a new sequence number. BankProxy
      // calls this only once, when it is constructed.
      return remoteFloor.getBank(ObjectID.getOID(), SequenceNumber.next());
    } catch (InvalidObjectID i) {
      throw new CommException(i);
    } catch (InvalidSequenceNumber i) {
      throw new CommException(i);
    } catch (SystemException t) {
      throw new CommException(t);
    }
  }

 /**
   * getTables retrieves a new Tables proxy from the floor.
   * @return a Tables proxy server retrieved from the floor
   * @throws CommException when a communication problem occurs
   */
  public Tables getTables() throws CommException {
    try {
      return remoteFloor.getTables(ObjectID.getOID(), SequenceNumber.next());
    } catch (InvalidObjectID i) {
      throw new CommException(i);
    } catch (InvalidSequenceNumber i) {
      throw new CommException(i);
    } catch (SystemException t) {
      throw new CommException(t);
    }
  }

  /**
   * register registers a player with the floor.
   * @param playerName: player name used for return receipts
   * @return the player ID
   * @throws CommException when a communication problem occurs
   * @throws InvalidPlayerName when the player name is already used
   */
  public int register(String playerName) throws CommException, InvalidPlayerName {
    try {
      return remoteFloor.register(ObjectID.getOID(), SequenceNumber.next(), playerName);
    } catch (InvalidObjectID i) {
      throw new CommException(i);
    } catch (InvalidSequenceNumber i) {
      throw new CommException(i);
    } catch (SystemException t) {
      throw new CommException(t);
    }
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
      throw new CommException(t);
    }
  }

  /**
   * constructor
   */
  private FloorProxy(Properties orbprops) throws CommException, DuplicateValueException {
    // The naming context is local, so this class can never look the Floor up again after
    // construction.
    NamingContextExt nsRef = null;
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
    try {
      // Every naming or CORBA system error becomes CommException here. ObjectID is set only after
      // this lookup succeeds.
      remoteFloor = FloorHelper.narrow(nsRef.resolve_str("Floor"));
      // initialize the singleton ObjectID with the OID managed by the remote floor
      ObjectID.setOID(remoteFloor.getOID());
    } catch (SystemException t) {
      throw new CommException(t);
    } catch (NotFound n) {
      throw new CommException(n);
    } catch (CannotProceed c) {
      throw new CommException(c);
    } catch (org.omg.CosNaming.NamingContextPackage.InvalidName i) {
      throw new CommException(i);
    }
  }

  private static FloorProxy theInstance = null;
  private Floor remoteFloor = null;
  private ORB orb = null;
}
