package team5.player.comm;

import java.util.Properties;

import org.omg.CORBA.SystemException;

import team5.base.comm.Bank;
import team5.base.comm.CommException;
import team5.base.comm.DuplicateValueException;
import team5.base.comm.InvalidObjectID;
import team5.base.comm.InvalidQuantity;
import team5.base.comm.InvalidSequenceNumber;
import team5.base.comm.ObjectID;
import team5.base.comm.SequenceNumber;

/**
 * BankProxy.java encapsulates access to the Bank server
 */

public class BankProxy implements IBankProxy {

  /**
   * getInstance method allows only one Bank proxy at a time
   * @return a Bank proxy
   * @throws CommException when a communication problem occurs
   * @throws DuplicateValueException when a request value is outside its accepted range
   */
  public static synchronized BankProxy getInstance(Properties orbprops) throws CommException, DuplicateValueException {
    // The proxy is built on the first call only. Later calls return it and ignore the orbprops
    // they pass.
    if( theInstance == null ) {
      theInstance = new BankProxy(orbprops);
    }
    return theInstance;
  }

  /**
   * buyChips requests the Bank to allocate chips to the player
   * @param quantity the number of chips to be bought
   * @throws CommException when a communication problem occurs
   * @throws InvalidQuantity when the number of chips to be bought is outside its accepted range
   */  
 public void buyChips(int quantity) throws CommException, InvalidQuantity {
    try {
	// Each request carries this process's object ID and the value of SequenceNumber.next() taken
	// for that request. There is no retry.
	remoteBank.buyChips(ObjectID.getOID(), SequenceNumber.next(), quantity);
    } catch (InvalidObjectID i) {
      // Object ID and sequence number rejections become CommException, as do CORBA system errors.
      // Only InvalidQuantity reaches the caller unchanged.
      throw new CommException(i);
    } catch (InvalidSequenceNumber i) {
      throw new CommException(i);
    } catch (SystemException t) {
      throw new CommException(t);
    }
  }

  /**
   * sellChips requests the Bank to deallocate chips 
   * previously allocated to the player
   * @param quantity the number of chips to be sold
   * @throws CommException when a communication problem occurs
   * @throws InvalidQuantity when the number of chips to be sold is outside its accepted range
   */
 public void sellChips(int quantity) throws CommException, InvalidQuantity {
    try {
	remoteBank.sellChips(ObjectID.getOID(), SequenceNumber.next(), quantity);
    } catch (InvalidObjectID i) {
      throw new CommException(i);
    } catch (InvalidSequenceNumber i) {
      throw new CommException(i);
    } catch (SystemException t) {
      throw new CommException(t);
    }
  }

  /**
   * sellAllChips: request the Bank to deallocate all chips.
   * @throws CommException when a communication problem occurs
   */  
public void sellAllChips() throws CommException {
    try {
	remoteBank.sellAllChips(ObjectID.getOID(), SequenceNumber.next());
   } catch (InvalidObjectID i) {
      throw new CommException(i);
    } catch (InvalidSequenceNumber i) {
      throw new CommException(i);
    } catch (SystemException t) {
      throw new CommException(t);
    }
  }

 /**
   * getChipBalance returns the current number of chips owned by the player
   * @param playerID the player's ID (not used)
   * @return the current number of chips owned by the player
   * @throws CommException when a communication problem occurs
   */  
public int getChipBalance(int playerID) throws CommException {
    try {
	// playerID is never sent, so the balance is looked up by this process's object ID alone.
	return remoteBank.getChipBalance(ObjectID.getOID(), SequenceNumber.next());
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
private BankProxy(Properties orbprops) throws CommException, DuplicateValueException {
    // Creates the FloorProxy singleton if needed. Its constructor sets ObjectID, so the ID is in
    // place before the first bank request.
    remoteBank = FloorProxy.getInstance(orbprops).getBank();
  }

  private static BankProxy theInstance = null;
  /**
   * Set once here and never replaced, so every later call uses this same Bank reference.
   */
  private Bank remoteBank = null;
}
