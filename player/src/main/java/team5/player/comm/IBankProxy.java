package team5.player.comm;

import team5.base.comm.CommException;
import team5.base.comm.InvalidQuantity;

/**
 * Implemented by BankProxy, which makes a single attempt, and FTBankProxy, which retries once
 * after a system error. Communication failures reach callers as CommException from both.
 */
public interface IBankProxy
{
  /**
   * buyChips requests the Bank to allocate chips to the player
   * @param quantity the number of chips to be bought
   * @throws CommException when a communication problem occurs
   * @throws InvalidQuantity when the number of chips to be bought is outside its accepted range
   */
  public void buyChips(int quantity) throws CommException, InvalidQuantity;
  /**
   * sellChips requests the Bank to deallocate chips 
   * previously allocated to the player
   * @param quantity the number of chips to be sold
   * @throws CommException when a communication problem occurs
   * @throws InvalidQuantity when the number of chips to be sold is outside its accepted range
   */
  public void sellChips(int quantity) throws CommException, InvalidQuantity;

  /**
   * sellAllChips: request the Bank to deallocate all chips.
   * @throws CommException when a communication problem occurs
   */  
  public void sellAllChips() throws CommException;
  
  /**
   * getChipBalance returns the current number of chips owned by the player
   * @param playerID the player's ID
   * @return the current number of chips owned by the player
   * @throws CommException when a communication problem occurs
   */  
  public int getChipBalance(int playerID) throws CommException;
}
