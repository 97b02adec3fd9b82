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
 * FTBankProxy.java encapsulates access to the Bank server,
 * retrying once with a new Bank after a communication failure
 */

public class FTBankProxy implements IBankProxy {

  /**
   * getInstance method allows only one Bank proxy at a time
   * @return a Bank proxy
   * @throws CommException when a communication problem occurs
   */
  public static synchronized FTBankProxy getInstance(Properties orbprops) throws CommException {
    // The proxy is built on the first call only. Later calls return it and ignore the orbprops
    // they pass.
    if( theInstance == null ) {
      theInstance = new FTBankProxy(orbprops);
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
    int snr = SequenceNumber.next();
    try {
	remoteBank.buyChips(ObjectID.getOID(), snr, quantity);
    } catch (InvalidObjectID i) {
      throw new CommException(i);
    } catch (InvalidSequenceNumber i) {
      throw new CommException(i);
    } catch (SystemException t) {
    // On a CORBA system error, a new Bank is fetched and the call is repeated exactly once, with the
    // same sequence number, so a bank that already bought the chips does not buy them again. A second
    // system error becomes CommException.
    try{
       // Goes through FTFloorProxy in FAILOVER mode, which looks the Floor up again before asking
       // it for a Bank.
       getNewBank(); 
       remoteBank.buyChips(ObjectID.getOID(), snr, quantity);  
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
   * sellChips requests the Bank to deallocate chips 
   * previously allocated to the player
   * @param quantity the number of chips to be sold
   * @throws CommException when a communication problem occurs
   * @throws InvalidQuantity when the number of chips to be sold is outside its accepted range
   */
 public void sellChips(int quantity) throws CommException, InvalidQuantity {
    int snr = SequenceNumber.next();  // the retry below repeats it, so a sale is made once
    try {
	remoteBank.sellChips(ObjectID.getOID(), snr, quantity);
    } catch (InvalidObjectID i) {
      throw new CommException(i);
    } catch (InvalidSequenceNumber i) {
      throw new CommException(i);
    } catch (SystemException t) {
    try{
    	getNewBank();
    	remoteBank.sellChips(ObjectID.getOID(), snr, quantity);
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
   * sellAllChips: request the Bank to deallocate all chips.
   * @throws CommException when a communication problem occurs
   */  
public void sellAllChips() throws CommException {
    int snr = SequenceNumber.next();  // the retry below repeats it, so a sale is made once
    try {
	remoteBank.sellAllChips(ObjectID.getOID(), snr);
   } catch (InvalidObjectID i) {
      throw new CommException(i);
    } catch (InvalidSequenceNumber i) {
      throw new CommException(i);
    } catch (SystemException t) {
    try{	
        getNewBank(); 
    	remoteBank.sellAllChips(ObjectID.getOID(), snr);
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
   * getChipBalance returns the current number of chips owned by the player
   * @param playerID the player's ID (not used)
   * @return the current number of chips owned by the player
   * @throws CommException when a communication problem occurs
   */  
public int getChipBalance(int playerID) throws CommException {
	// Every path that does not throw assigns this, either from the first call or from the retry.
	int balance=0;
    try {
	balance=remoteBank.getChipBalance(ObjectID.getOID(), SequenceNumber.next());
    } catch (InvalidObjectID i) {
      throw new CommException(i);
    } catch (InvalidSequenceNumber i) {
      throw new CommException(i);
    } catch (SystemException t) {
    try{
     getNewBank();
     balance=remoteBank.getChipBalance(ObjectID.getOID(), SequenceNumber.next());
    }catch (InvalidObjectID i) {
      throw new CommException(i);
    } catch (InvalidSequenceNumber i) {
      throw new CommException(i);
    } catch (SystemException t1) {
      throw new CommException(t1);
     }  	
    }
   return balance;
  }

 
  /**
   * constructor
   */  
private FTBankProxy(Properties orbprops) throws CommException {
  this.orbprops = orbprops;
  try {  
      // In NORMAL mode the floor uses its current reference and, on a system error, does its own
      // single lookup and retry.
      remoteBank = FTFloorProxy.getInstance(orbprops).getBank(FTFloorProxy.NORMAL);
  }catch(DuplicateValueException e){
    throw new CommException(e);
  }

  }

/**
 * getNewBank gets a new Bank proxy from the floor in failover mode
 */
private void getNewBank() throws CommException {
  try {
  // FAILOVER always looks the Floor up first. That lookup already stores a Bank into this
  // singleton's remoteBank, and this assignment then replaces it with a second Bank from the same
  // floor.
  remoteBank = FTFloorProxy.getInstance(orbprops).getBank(FTFloorProxy.FAILOVER);
  }catch(DuplicateValueException e) {
  throw new CommException(e);
  }
}


  static FTBankProxy theInstance = null;  // package-private: FTFloorProxy.getNewFloor refreshes it
  /**
   * Package-private so that FTFloorProxy.getNewFloor can replace it after a new floor lookup.
   */
  Bank remoteBank = null;
  /**
   * Kept because getNewBank needs to reach the FTFloorProxy singleton again.
   */
  Properties orbprops;
}
