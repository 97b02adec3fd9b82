/*
 * Connects one player to the casino's Floor, Bank and Tables services over CORBA and reads the
 * player's input from the shared console reader. Every public action returns true on failure and
 * false on success, and reports its errors instead of throwing them. registerPlayer has to run
 * first, because it is the only method that sets the naming context, the player ID and the Floor,
 * Bank and Tables proxies. The other methods test those references for null before using them.
 * buyChips updates the chip count, and callers read it back through GetNumberOfChips.
 */
package team5.player;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Properties;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;

import team5.base.comm.CommException;
import team5.base.comm.ObjectID;
import team5.base.comm.Player;
import team5.base.comm.Verbose;
import team5.player.comm.FTBankProxy;
import team5.player.comm.FTFloorProxy;
import team5.player.comm.FTTablesProxy;
import team5.player.comm.IBankProxy;
import team5.player.comm.IFloorProxy;
import team5.player.comm.ITablesProxy;

/*
 * Player Client
 * This Client registers with the Floor, buys chips from the Bank and can join a table.
 */

public class PlayerClient {
    /**
     * Kept as given so that registerPlayer can pass them to ORB.init and the proxy factories.
     */
    private String[] myArgs;
    private Properties myProps;
    private PlayerSignals myPlayerSignals = null;

    /**
     * Set only by registerPlayer; unregisterPlayer uses it to remove the binding made there.
     */
    private NamingContextExt nsRef = null;
    private IFloorProxy floorRef = null;
    private IBankProxy bankRef = null;
    private ITablesProxy tablesRef = null;

    private String playerName = "";
    /**
     * Stays 0 until registerPlayer takes it from ObjectID.getOID(); it is used both as the
     * naming-service name and as the key for the bank balance.
     */
    private int playerID = 0;
    /**
     * Holds the player's balance at the bank after the last successful purchase; sellChips
     * leaves it unchanged.
     */
    private int numberOfChips = 0;

    /**
     * Only stores references to the arguments, so a null argument is not noticed until a later
     * call uses it.
     */
    public PlayerClient(String argv[], Properties props, PlayerSignals playerSignals) {
      try {
            System.out.println("\n");
            System.out.println("***************************************");
            System.out.println("** Virtual Casino Player Application **");
            System.out.println("***************************************");
            System.out.println(" ---Starting the Player Application...");

            // Save the variables that have been passed as arguments
            this.myArgs = argv;          // save the parameters that were passed from the command line
            this.myProps = props;        // save the Properties from the configuration file
            this.myPlayerSignals = playerSignals;
        }
        catch (Exception e) {
            System.err.println("EXCEPTION: PlayerClient constructor : "+e);
            e.printStackTrace(System.out);
        }

    }   // end constructor


    /**
     * Steps run in a fixed order: name prompt, ORB and naming service, Floor proxy and
     * registration, naming binding, then the Bank and Tables proxies. A failure partway through
     * leaves the earlier steps done, and the later references stay null.
     */
    public boolean registerPlayer(Player playerRef) {
        String tempString = "";
        IntHolder playerIDHolder = new IntHolder(0);

      try {
            boolean valid;
            // Uses the application's single reader so that input typed or piped ahead for the menu
            // is not split between two buffers.
            BufferedReader reader = PlayerApp.reader;

            // Get the player name
            do{
                try{
                    System.out.println(" Q--Please enter your Player name: ");
                    tempString = reader.readLine();

                    // Accepts 1 to 100 characters: an empty line is refused and asked again. At
                    // end of input readLine gives null, and the NullPointerException that follows
                    // is caught by the outer handler, which returns true.
                    if(tempString.length() >= 1 && tempString.length() <= 100) valid = true;
                    else {
                        System.out.println(" E--The player name length is invalid");
                        valid = false;
                    }
                } catch(IOException IOerror) {
                    System.err.println("IOEXCEPTION-registerPlayer: Get Player Name read exception");
                    valid = false;
                }
            } while(!valid);
            this.playerName = tempString;

            System.out.println(" ---Contacting the Casino Floor...");
            Verbose.println("In PlayerClient: myProps = "+myProps);

            // Initialize our ORB
          ORB orb = ORB.init(this.myArgs, this.myProps);
          Verbose.println("In registerPlayer:106");
          // create a reference to the NS Server
          try {
               // Looks up the naming service through the ORB's initial references. If it cannot be
               // reached, the method returns before any Floor registration has been made.
               org.omg.CORBA.Object objRef = orb.resolve_initial_references("NameService");
               this.nsRef = NamingContextExtHelper.narrow(objRef);
               System.out.println(" ---Found the naming service");
          }
          catch (COMM_FAILURE e) {
               System.err.println("*** Can't contact naming service.");
               return true;
          }

          Verbose.println("In registerPlayer:122");
          /********* get a reference to the Server ***********/
          try {
             this.floorRef = FTFloorProxy.getInstance(this.myProps);
             System.out.println(" ---Found the Floor interface");
          }
          catch (CommException e) {
             // A missing Floor ends the whole process at this point instead of returning true to
             // the caller.
             System.out.println("*** Could not contact Server, shutting down.");
             System.exit(-1);
          }

          // Find the player's ID and save it the local class variable
          this.playerID = ObjectID.getOID();
         
          // Register the player with the Floor server
          System.out.println(" -->Registering the Player with the Floor...");
         // The Floor call gets only the name. The playerID printed after it comes from ObjectID,
         // not from the Floor.
         floorRef.register(this.playerName);

         System.out.println(" ---Player is registered with the Floor with playerID = "+this.playerID);

         // Register the player server with the Naming server
         tempString = String.valueOf(playerID);
         // Turns the numeric ID into a naming-service name. For example, ID 42 becomes the name
         // "42".
         NameComponent nc[] = this.nsRef.to_name(tempString);
         // rebind replaces any object already bound under this name instead of failing, so a stale
         // entry for the same ID is overwritten.
         this.nsRef.rebind(nc, playerRef);
         System.out.println(" -->Registered the Player with the Naming Service as: "+tempString);

         // Save references to the Bank and the Table servers
        bankRef = FTBankProxy.getInstance(this.myProps);
        System.out.println(" ---Found the Bank interface");
        tablesRef = FTTablesProxy.getInstance(this.myProps);
        System.out.println(" ---Found the Tables interface");

           // Success is reported only after the Bank and Tables proxies have been obtained without
           // an exception.
           return false;
        }
        catch (SystemException e) {
            System.err.println("CORBA_EXCEPTION-registerPlayer: "+e);
            System.err.println("-Minor code = "+e.minor);
            System.err.println("-Comp Status = "+e.completed);
            System.out.println("-Player is not registered!");
            return true; // SystemException
        }
        catch (Exception e) {
            System.err.println("EXCEPTION-registerPlayer: "+e);
            e.printStackTrace(System.err);
            System.out.println("-Player is not registered!");
            return true; // general exception
        }
    }  // end registerPlayer()

    /**
     * Removes the naming binding first and the Floor registration second. A failed unbind,
     * including the case where nsRef is null, is logged and does not stop the Floor step. Only the
     * Floor step decides the result.
     */
    public boolean unregisterPlayer() {
        String tempString = "";

        try { // Remove the player from the naming service
            tempString = String.valueOf(playerID);
            NameComponent nc[] = this.nsRef.to_name(tempString);
            this.nsRef.unbind(nc);
            System.out.println(" -->Removed the Player with the Naming Service as: "+tempString);
        }
        catch (Exception e) {
            System.err.println("EXCEPTION-unregisterPlayer: "+e);
            System.out.println("-Player is still registered in the naming service");
        }

        try {
            if (floorRef == null) {
                System.err.println("unregisterPlayer ERROR: floorRef is null");
                return true;
            }
            floorRef.unregister();
            System.out.println(" ---Player unregistered succesfully!");
            return false;
        }
        catch (SystemException e) {
            System.err.println("CORBA_EXCEPTION-unregisterPlayer: "+e);
            System.err.println("-Minor code = "+e.minor);
            System.err.println("-Comp Status = "+e.completed);
            System.out.println("-Player failed to unregister!");
            return true;  // failed
         }
        catch (Exception e) {
            System.err.println("EXCEPTION-unregisterPlayer: "+e);
            e.printStackTrace(System.err);
            System.out.println("-Player failed to unregister!");
            return true; // general exception
        }

    } // end unregisterPlayer()

    /**
     * Needs a successful registerPlayer, because bankRef is set there.
     */
    public boolean buyChips() {
      boolean valid;
      Integer quantity;

      try {
          if (bankRef == null) {     
            System.err.println("ERROR-buyChips: bankRef is null");
            return true;  // failed
         }

         // Get the number of chips to buy
         do {
            System.out.println(" Q--How many chips do you want to buy? ");
            quantity = this.GetInteger();

            // Keeps asking until the quantity is in range: 9 and 50001 are refused, while 10 and
            // 50000 are accepted. At end of input, GetInteger's exception falls through to the
            // general catch, which returns true.
            if(quantity.intValue() >= 10 && quantity.intValue() <= 50000) {
                valid = true;
            }
            else{
                System.out.println(" E--The quantity of chips is invalid");
                valid = false;
            }
         } while(valid == false);
         
         // Send the buying request
         System.out.println(" -->Asking the Bank to buy "+quantity+" chips...");
         // numberOfChips changes only after the bank calls return without an exception.
         bankRef.buyChips(quantity);
         // Stores the balance that the Bank reports for playerID, not the quantity just bought, so
         // the value shown is whatever total the Bank keeps.
         this.numberOfChips = bankRef.getChipBalance(this.playerID);
         return false; // success
      }
      catch (SystemException e) {
             System.err.println("CORBA_EXCEPTION-buyChips: "+e);
             System.err.println("-Minor code = "+e.minor);
             System.err.println("-Comp Status = "+e.completed);
             System.out.println("-Player did not buy chips!");
             return true; // SystemException
      }
      catch (Exception e) {
             System.err.println("EXCEPTION-buyChips: "+e);
             e.printStackTrace(System.err);
             System.out.println("-Player did not buy chips!");
             return true; // general exception
      }
    } // end buyChips()


    /**
     * Needs the bankRef set by registerPlayer and asks the Bank to sell every chip. No quantity is
     * read from the user.
     */
    public boolean sellChips() {
        try {
             if (bankRef == null) {     
                System.err.println("ERROR-sellChips: bankRef is null");
                return true;  // failed
             }
             System.out.println(" ---Asking the Bank to sell all chips ...");
             bankRef.sellAllChips();
             return false; //success
         }
         catch (SystemException e) {
            System.err.println("CORBA_EXCEPTION-sellChips: "+e);
            System.err.println("-Minor code = "+e.minor);
             System.err.println("-Comp Status = "+e.completed);
             System.out.println("-Player did not sell chips!");
            return true; // SystemException
        }
        catch (Exception e) {
            System.err.println("EXCEPTION-sellChips: "+e);
            e.printStackTrace(System.err);
            System.err.println("-Player did not sell chips!");
            return true; // general exception
        }
    } // end sellChips()

    /**
     * Sends the player's own CORBA object to the Tables service. The playerID printed here is only
     * for the log and is not passed on.
     */
    public boolean joinTable(Player playerRef) {
        try {
             if (tablesRef == null) {
                 System.err.println("ERROR-joinTable: tablesRef is null");
                 return true;  // failed
            }

            System.out.println(" ---Asking the Table server to join a table.");

            // Call the Table server to join a table providing it the Player server's reference
            System.out.println(" ---Registering the Player server reference with ID="+this.playerID);

            // Errors raised by the remote join come back as exceptions, and the handlers below
            // turn them into a true result.
            tablesRef.joinTable(playerRef);
            System.out.println(" ---Player joined a table!");
            return false;  // success
        }
        catch (SystemException e) {
            System.err.println("CORBA_EXCEPTION-joinTable: "+e);
            System.err.println("-Minor code = "+e.minor);
            System.err.println("-Comp Status = "+e.completed);
            System.out.println("-Player did not join a table!");
            return true; // SystemException
        }
        catch (Exception e) {
            System.err.println("EXCEPTION-joinTable: "+e);
            e.printStackTrace(System.err);
            System.out.println("-Player did not join a table!");
            return true; // general exception
        }
    } // end joinTable()

    /**
     * Needs the tablesRef set by registerPlayer. The request names no table, so the Tables proxy
     * has to know which one to leave.
     */
    public boolean leaveTable() {
        try {
             if (tablesRef == null) {     
                 System.err.println("ERROR-leaveTable: tablesRef is null");
                 return true;  // failed
             }
             
             System.out.println(" ---Asking the Table server to leave a table");
             tablesRef.leaveTable();
             return false; // success
         }
         catch (SystemException e) {
             System.err.println("CORBA_EXCEPTION-leaveTable: "+e);
             System.err.println("-Minor code = "+e.minor);
             System.err.println("-Comp Status = "+e.completed);
             System.out.println("-Player did not leave a table!");
             return true; // SystemException
         }
         catch (Exception e) {
             System.err.println("EXCEPTION-leaveTable: "+e);
             e.printStackTrace(System.err);
             System.out.println("-Player did not leave a table!");
             return true; // general exception
         }
    } // end leaveTable()


    // Get a number from keyboard
    private Integer GetInteger() {
      // Negative numbers pass here, and range checks are left to the caller. At end of input
      // readLine returns null, and the NumberFormatException of valueOf is passed on.
      BufferedReader reader = PlayerApp.reader;
      // Starts empty, so a read error on the first pass leaves an empty string to parse, which
      // fails and asks again.
      String tempString = "";
      Integer myInteger = new Integer(0);
      boolean valid = true;

      do {
         try {
              tempString = reader.readLine();
            } catch (IOException IOerror) {
               // A read error keeps the previous tempString. The parse below then decides whether
               // the loop repeats, since it resets valid.
               valid = false;
            }
         try {
               // Parses the whole line exactly as typed: "25" gives 25, while " 25" or "abc"
               // throws and leads to a new prompt.
               myInteger = Integer.valueOf(tempString);
               valid = true;
            } catch (NumberFormatException NFerror) {
              // Only a null line, meaning end of input, is passed up to the caller. Any other text
              // that is not a number is asked for again.
              if (tempString == null) throw NFerror;             // end of input: nothing more to read
              System.out.println("Please input a number:");      // Valid integer information must be input
              valid = false;
            }
      } while (valid==false);

      return myInteger;

    } // end GetInteger()


    // Getters for shared data
    public int GetNumberOfChips() {
        // Returns 0 until buyChips has succeeded at least once.
        return this.numberOfChips;
    }
}
