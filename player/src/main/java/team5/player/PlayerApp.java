package team5.player;

import gnu.getopt.Getopt;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

import team5.base.comm.Player;
import team5.base.comm.Verbose;

/*
 * Player Server/Main Application
 * Input parameters:
 * -h To print out the usage
 * -p <properties file name> To set the properties file
 * -v To set the output to verbose
 * Main thread: The Player client's menu.
 */
public class PlayerApp {
    /**
     * The one reader of standard input, for every prompt: a second reader would buffer ahead and
     * take the lines typed or piped for this one.
     */
    static final BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));

    /**
     * Set only by -p. Without -p it stays null, loadProps then throws inside the startup try, and
     * the program exits with status 1.
     */
    private static String propfileName;

    /**
     * Runs startup, then the menu loop, then shutdown. Startup failures end the process. Menu
     * failures are reported and the menu is shown again.
     */
    public static void main(String[] argv) {
        parseArgs(argv);

        boolean exitFlag = false;
        boolean quitFlag = false;
        int menuChoice = 0;
        String tempString = "";
        Integer myInteger = new Integer(0);

        Properties props = null;
        PlayerServerThread playerServerThread = null;  // thread to start the Player Server
        PlayerSignals playerSignals = new PlayerSignals();  // Signals referenced by the client and server
        Player playerRef = null;
        PlayerClient playerClient = null;

        // Print the startup message
        System.out.println("Starting the Player Application...");

        // The server thread is built before registration because its Player reference is what gets
        // bound in the naming service and later handed to the table.
        try {
            props = loadProps(propfileName);
            playerClient = new PlayerClient(argv, props, playerSignals);
            playerServerThread = new PlayerServerThread(argv, props, playerSignals);
            playerRef = playerServerThread.getPlayerRef();

            // Register the player with the Floor server
            System.out.println("...Registering the Player with the Floor");
            // PlayerClient methods return true on failure and false on success. Only a failed
            // registration is fatal here.
            if(playerClient.registerPlayer(playerRef)) {
                System.err.println("ERROR:Could not register with the Floor");
                System.exit(1);
            }

            // Buy chips from the Bank
            System.out.println("...Buy chips from the Bank");
            // A failed purchase is not fatal. The balance sent next is then whatever the client
            // already held, which is 0 on a first attempt.
            if(playerClient.buyChips()) {
                System.err.println("ERROR:Could not buy chips");
            }

            // Send the number of chips that the Player has to the Player server
            playerServerThread.setChips(playerClient.GetNumberOfChips());

        } catch (Exception e) {
            System.err.println("EXCEPTION-PlayerApp startup: "+e);
            System.exit(1);
        }

        // Player command loop
        while (quitFlag == false) {
            try {
                System.out.println("Player Menu");
                System.out.println(" 0 - Quit the game");
                System.out.println(" 1 - Buy chips from the Bank");
                System.out.println(" 2 - Join a Table and begin a game");
                System.out.println(" Enter a number to select a menu option: ");
                // At end of input readLine returns null, which quits as 0 does.
                tempString = reader.readLine();
                if (tempString == null) tempString = "0";
                myInteger = Integer.valueOf(tempString);

                // Unboxing cannot see null here, since valueOf either returns a value or throws.
                switch(myInteger) {
                   case 0:
                        System.out.println("User Command: Quit the Game");
                        quitFlag = true;
                        break;

                    case 1:
                        System.out.println("User Command: Buy Chips");
                        // Buy chips from the Bank
                        if(playerClient.buyChips()) {
                            System.err.println("ERROR:Could not buy chips");
                        }
                        // Send the number of chips that the Player has to the Player server
                        playerServerThread.setChips(playerClient.GetNumberOfChips());
                        break;

                    case 2:
                        // The server thread is started before joinTable, so it is running once the
                        // table holds playerRef.
                        System.out.println("User Command: Join a Table");
                        // Start the Player server thread (a new Thread each time, since a
                        // Thread can be started only once)
                        new Thread(playerServerThread).start();

                        // Join a table
                        if (playerClient.joinTable(playerRef)) {
                           // A failed join is only reported, and the code still waits for the
                           // signal below.
                           System.err.println("ERROR:Could not join a Table");
                        }
                        System.out.println("...Player joined a Table");

                        // Wait until the Player server signals that the player should leave the table
                        System.out.println("...Waiting for dealer to start game");
                        exitFlag = false;
                        // Busy-wait that only ends when the shared PlayerSignals returns 1000, so
                        // the menu stays blocked until the server side sets it.
                        while (exitFlag==false) {
                            Thread.yield();
                            if (playerSignals.getSignal() == 1000) {
                                exitFlag = true;
                            }
                        }

                        System.out.println("...Player leaving a Table");
                        // Leave the table
                        if (playerClient.leaveTable()) {
                           System.err.println("ERROR:Could not leave a Table");
                        }

                        // Runs after leaveTable whether or not leaving succeeded.
                        playerServerThread.StopService();
                        break;

                    default:
                        System.out.println("That was not a valid command. Try again.");
                        break;
                }

            }
            catch (NumberFormatException NFerrer) {
               System.err.println("EXCEPTION:Invalid number");
            }
            catch (Exception e) {
                // Any other exception from cases 1 or 2 is logged and the menu repeats.
                System.err.println("EXCEPTION-PlayerApp menu: "+e);
            }

        }   // end while                      

        // Sell all chips to the Bank
        System.out.println("...Player will sell all chips to the Bank");
        // Selling and unregistering each run regardless of the other's result, and each only
        // reports failure.
        if (playerClient.sellChips()) {
            System.err.println("Player could not sell chips to the Bank");
        }

         // Unregister the player with the Floor server
        System.out.println("...Player will unregister from the Floor");
        if (playerClient.unregisterPlayer()) {
            System.err.println("Player could not unregister from the Floor");
        }

        // Shutdown the Player client application
        System.out.println("SUCCESS ->Player shutdown is complete");

    } // end main()

   private static void parseArgs(String argv[]) {
      // Reset before parsing, so verbose output is on only when -v appears.
      Verbose.verbose = false; // Start in quiet mode
      // In "hp:v" only -p takes an argument.
      Getopt g = new Getopt("Server", argv, "hp:v");
      int c;

       // while there are command line parameters
      while ((c = g.getopt()) != -1)
         switch(c) {
            case 'p':
               propfileName = g.getOptarg();
               break;

            // usage() exits with status 0, so the break is never reached.
            case 'h':
               usage();
               break;

            case 'v':
               System.out.println("---Setting Verbose Mode");
               Verbose.verbose = true;
               break;

            // getopt returns '?' for an unknown option or a -p without its argument, and usage()
            // then exits.
            default:
               System.out.println("Unknown Option " + g.getOptarg());
               usage();

         } // end switch()
   } // end parseArgs()

   private static Properties loadProps(String propfileName) { // load properties from file
      Properties props = null;
      Verbose.println("---Loading properties file: " + propfileName);
      try {
         // System properties act as defaults, so getProperty falls back to them for keys absent
         // from the file.
         props = new Properties(System.getProperties());
         try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(propfileName))) {
            props.load(in);
         }
      }
      catch (FileNotFoundException e) {
         System.out.println("Properties file " + propfileName + " not found");
         // Property-file failures exit with -1, which keeps them apart from startup failures
         // (status 1).
         System.exit(-1);
      }
      catch (IOException e) {
         System.out.println("Could not read properties file " + propfileName);
         System.exit(-1);
      }
      return props;
   }  // end loadProps

   private static void usage() {
      System.out.println("Usage: java -classpath $CLASSPATH team5.casino.PlayerApp");
      System.out.println("-h Print this message.");
      System.out.println("-p <prop file name> Set the properties file");
      System.out.println("-v Set the output to verbose");
      System.exit(0);
   }  // end usage()

} // end Class PlayerApp
