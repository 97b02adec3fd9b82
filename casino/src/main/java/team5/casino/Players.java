package team5.casino;

import java.util.HashMap;
import java.util.Map;

import team5.casino.comm.PlayerProxy;

/**
 * Simple mapping class for player IDs to player info
 * 
 */
public class Players {
   private Map players = new HashMap();

   /**
    * Add a player to the mapping.
    * @param playerID The player ID.
    * @param player The player proxy.
    */
   public void put(int playerID, PlayerProxy player) {
      players.put(new Integer(playerID), player);
   }
   
   
   /**
    * Remove a player from the mapping.
    * @param playerID The player ID.
    */
   public void remove(int playerID) {
      players.remove(new Integer(playerID));
   }
   
   /**
    * Retrieve a player from the mapping.
    * @param playerID The player ID.
    */
   public PlayerProxy get(int playerID) {
      return (PlayerProxy)players.get(new Integer(playerID));
   }
}
