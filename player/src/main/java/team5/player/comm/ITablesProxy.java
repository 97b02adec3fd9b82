package team5.player.comm;

import team5.base.comm.CommException;
import team5.base.comm.InvalidPlayer;
import team5.base.comm.Player;

/**
 * Implemented by TablesProxy, which makes a single attempt, and FTTablesProxy, which retries once
 * after a system error.
 */
public interface ITablesProxy
{
  /**
   * joinTable allows a player to join a table
   * @param player the player who joins a table
   * @throws CommException when a communication problem occurs
   * @throws InvalidPlayer when a player is not valid
   */  
  public void joinTable(Player player) throws CommException, InvalidPlayer;
  
  /**
    * leaveTable allows a player to leave a table
    * @throws CommException when a communication problem occurs
    */  
  public void leaveTable() throws CommException;
}
