package team5.casino;

import team5.base.comm.BankPOA;
import team5.base.comm.InvalidObjectID;
import team5.base.comm.InvalidQuantity;
import team5.base.comm.InvalidSequenceNumber;
import team5.base.comm.Verbose;
import team5.casino.db.BankDB;

/**
 * A Bank server is created and runs within the Server process.
 */
public class BankImpl extends BankPOA {
   
   /**
    * Bank is initialized with an instance of the BankDB.
    * @param bankDB: The database used for storing chip balances
    */
   public BankImpl( BankDB bankDB) {
      this.bankDB = bankDB;
   }

   /**
    * Will increase the number of chips available to oid by quantity.
    * @param oid - Unique ID of the player who is buying chips
    * @param snr - The sequence number of this request
    * @param quantity - The number of additional chips that are being requested
    */
   public void buyChips(int oid, int snr, int quantity) 
     throws InvalidObjectID, InvalidSequenceNumber, InvalidQuantity { 
      if(quantity < 0)
	 throw new InvalidQuantity("Negative chip quantity requested", quantity);

      //Note: In a true gambling player system we would call our real money
      //server for funds after we have subtracted from our cash funds here.
      //Of course if the real money call fails for any reason we would ask
      //for those chips back from the player.
      
      int balance = bankDB.buyChips(oid, snr, quantity);
      Verbose.println("BI-" + "Player " + oid + " has now " + balance + " chips.");
      return;
   }

   /**
    * Will subtract a number of chips from oid's balance.
    * @param oid - Unique ID of the player who is selling chips
    * @param snr - The sequence number of this request
    * @param quantity - The number of chips that are being sold
    */
   public void sellChips(int oid, int snr, int quantity) 
     throws InvalidObjectID, InvalidSequenceNumber, InvalidQuantity {
      

      if(quantity < 0)
	 throw new InvalidQuantity("Negative chip quantity requested", quantity);
      
      //This is where we would pay the player for their chips
      
      int balance = bankDB.subtractChips(oid, snr, quantity);
      Verbose.println("BI-" + "Player " + oid + " has now " + balance + " chips.");
      return;
   }
   
   /**
    * Sells all chips owned by a player.
    * @param oid - Unique ID of the player who is selling chips
    * @param snr - The sequence number of this request
    */
   public void sellAllChips(int oid, int snr) 
     throws InvalidObjectID, InvalidSequenceNumber {
      int chips = bankDB.getChips(oid);
      int balance = bankDB.subtractChips(oid, snr, chips);
      if(balance == 0)
	 Verbose.println("BI-" + "Player " + oid + " has cashed out.");
      //remove player from bank DB upon ending
      bankDB.removePlayer(oid);
      
      return;
   }
   
   /**
    * Returns the current chip balance of the player.
    *
    * @param oid - Unique ID of the player
    * @param snr - The sequence number of this request
    */
   public int getChipBalance(int oid, int snr) 
     throws InvalidObjectID, InvalidSequenceNumber {
      return bankDB.getChips(oid);
   }
   
   /**
    * Adds chips into a player account.
    *
    * @param oid - Unique ID of the player
    * @param snr - The sequence number of this request
    * @param quantity - The number of additional chips that are being sent
    */
   public void addChips(int oid, int snr, int quantity)
     throws InvalidObjectID, InvalidSequenceNumber, InvalidQuantity{
      if(quantity < 0)
	 throw new InvalidQuantity("Negative chip quantity requested", quantity);
      
      int balance = bankDB.addChips(oid, snr, quantity);
      Verbose.println("BI-" + "Player " + oid + " has now " + balance + " chips.");
   }
   
   private final static int chipValue = 1; //The value of each chip in dollars
   private BankDB bankDB;
}
