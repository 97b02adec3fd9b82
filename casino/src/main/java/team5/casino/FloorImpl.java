package team5.casino;

import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.InvalidName;
import org.omg.CosNaming.NamingContextPackage.NotFound;

import team5.base.comm.Bank;
import team5.base.comm.FloorPOA;
import team5.base.comm.InvalidObjectID;
import team5.base.comm.InvalidPlayer;
import team5.base.comm.InvalidPlayerName;
import team5.base.comm.InvalidSequenceNumber;
import team5.base.comm.Player;
import team5.base.comm.PlayerHelper;
import team5.base.comm.Tables;
import team5.base.comm.Verbose;
import team5.casino.db.FloorDB;
import team5.casino.db.PlayerDB;

public class FloorImpl extends FloorPOA {

   public FloorImpl(NamingContextExt nsRef, FloorDB floorDB, PlayerDB playerDB, Bank bank, Tables tables)
   { 	
      this.bank = bank;
      this.tables = tables;
      this.playerDB = playerDB;
      this.floorDB = floorDB;
      this.nsRef = nsRef;
   }

	/**
	 * This method does nothing except provide caller confirmation that
	 * the server is still up.
	 */
   public void ping(){}

   /**
    * This method is called to get all the players data from the DB and
    * activate all the active players running on the server
    */
   public void activate()
   {
	   int[] playerIDList = floorDB.getAllPlayerIDs();
      Verbose.println("There are "+playerIDList.length+" players in bank DB.");
      for (int i = 0; i < playerIDList.length; i++) {
		   // check bank DB
		   int chips = floorDB.getChips(playerIDList[i]);
         int state = floorDB.getState(playerIDList[i]);
		   System.out.println("Player: "+playerIDList[i]+" has state="+state+" , has chips= " + chips);
         switch (state) {
			case 2:
		    //Seated but not playing
            System.out.println("In Floor: case 2 **");
            this.rejoinTable(playerIDList[i], state);
            break;
			case 3:
	         //Playing
            System.out.println("In Floor: case 3 ***");
            if (!this.rejoinTable(playerIDList[i], state))
               break;   // not reseated: no cards to restore
   		   tables.setPlayerCards(playerIDList[i]);

            int gameID[] = playerDB.getGameID(playerIDList[i]);
            //Bring back Dealer, whose ID is the game ID offset by 10000
            int dealerID = 10000 + gameID[0];
            tables.setPlayerCards(dealerID);
               break;
         default:
            break;
         }
      }
	}

   /**
    * This method is called to shut down the server.
    */
   public void shutdown()
   {
      Server.shutdown();
   }
      
   /**
    * This method is called to rejoin the currently active players in the server.
    */
   public boolean rejoinTable(int playerID, int state)
   {
      boolean rejoin_status = false;
      try {
         // resolve to get the player reference
         String id = String.valueOf(playerID);
		 Player playerRef = PlayerHelper.narrow(nsRef.resolve_str(id));
         tables.joinTable(playerID, state, playerRef);
         rejoin_status = true;
      } catch (NotFound nf) { 
	 //Nothing to do
      } catch (CannotProceed cp) {
	//Nothing to do
      } catch (InvalidName in) {
	 //Nothing to do
      }catch (InvalidObjectID ioid) { 
	 //Nothing to do
      } catch (InvalidSequenceNumber isn) { 
	 //Nothing to do
      } catch (InvalidPlayer ip) {
	 //Nothing to do
      }
      if (!rejoin_status)
         System.out.println("Player: "+playerID+" could not rejoin a table");
	return rejoin_status;
   } /*** rejoinTable ***/

   /**
      Gets a new object ID from the floor database
      @return new ObjectID
   */
   public int getOID() {
      return floorDB.getNewID();
   }//getOID
   
   /**
      Will add player to the player database
      and store necessary information
      @param oid - temporary ID player being passed
      @param snr - sequence number
      @param playerName - account name given to player
      @return new player ID
      @exception InvalidObjectID - oid not valid
      @exception InvalidSequenceNumber - snr lower then db snr
      @exception InvalidPlayerName - playerName too long
   */
   public int register(int oid, int snr, String playerName) 
   throws InvalidObjectID, InvalidSequenceNumber, InvalidPlayerName
   { 
      if( playerName.length() > MAXNAMESIZE )
         throw new InvalidPlayerName(playerName);
      
      //The return of the function is either a newly added ID
      //or -1.
      int pid = playerDB.addPlayer(oid, snr, playerName);
      if(pid == -1)
         throw new InvalidObjectID(pid);

      Verbose.println("Floor: Added player " + playerName + 
           " to database assigning player #:" + pid);
      
      return pid;
   }

   /**
   * Returns the shared bank object.
   * It checks that the player is known before granting access.
   *
   * @param oid - Unique ID of the player looking for business/object impl
   * @param snr - The sequence number of this request
   */
   public Bank getBank(int oid, int snr) 
   throws InvalidObjectID, InvalidSequenceNumber{
	   if(playerDB.getMode(oid) == -1)
         throw new InvalidObjectID(oid);
   	
	   return bank;
   }

      /**
      * Returns the shared tables object.
      * It checks that the player is known before granting access.
      *
      * @param oid - Unique ID of the player looking for business/object impl
      * @param snr - The sequence number of this request
   */
   public Tables getTables(int oid, int snr) 
   throws InvalidObjectID, InvalidSequenceNumber{
	   if(playerDB.getMode(oid) == -1)
         throw new InvalidObjectID(oid);
   	
	   return tables;
   }
   /*
      @param oid - account ID number
      @param snr - Sequence number of player
      @exception InvalidObjectID - player not in account db
      @exception InvalidSequenceNumber - sequence number of client was lower then server
   */
   public void unregister(int oid, int snr) 
   throws InvalidObjectID, InvalidSequenceNumber
   {
      String playerName = playerDB.getLoginName(oid);
      if( "Player not in DB".equals(playerName))
         throw new InvalidObjectID(oid);

      playerDB.removePlayer(playerName);
   }
      
   private final int MAXNAMESIZE = 100;
      
   private FloorDB floorDB = null;
   private PlayerDB playerDB = null;
   private Bank bank = null;
   private Tables tables = null;
   private NamingContextExt nsRef;
}
