package team5.player.comm;

import team5.base.comm.CommException;
import team5.base.comm.InvalidPlayerName;

/**
 * getBank and getTables are left out because FloorProxy takes no argument for them and
 * FTFloorProxy takes a mode.
 */
public interface IFloorProxy
{

  /**
   * getOID returns the Object ID of the Floor.
   * @return the Object ID of the floor
   * @throws CommException when a communication problem occurs
   */
  public int getOID() throws CommException;
  
  /**
   * register registers a player with the floor.
   * @param playerName: player name used for return receipts
  * @return the player ID
   * @throws CommException when a communication problem occurs
   * @throws InvalidPlayerName when the player name is already used
   */
  public int register(String playerName) throws CommException, InvalidPlayerName;

  /**
   * unregister unregisters a player from the floor
  * @throws CommException when a communication problem occurs
   */
  public void unregister() throws CommException;
  
}
