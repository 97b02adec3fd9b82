package team5.player;

import java.util.Properties;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

import team5.base.UnhandledException;
import team5.base.comm.Player;
import team5.base.comm.PlayerHelper;

/**
 * This thread sets up the ORB and the root POA for the PlayerServer
 * servant, and activates the POA manager when run so that the Dealer
 * can call the player
 *
 * @see   team5.player.PlayerServer
 *
 */
class PlayerServerThread extends Thread
{
    /**
     * Constructor for the PlayerServerThread
     * <br>This initializes the ORB and activates the PlayerServer servant,
     * the run method is called to start serving requests
     *
     * @param args  Command Line array of parameters if any
     * @param props  Properties passed to the orb at init
     * @param playerSignals  signal object passed along
     */
    public PlayerServerThread(String[] args, Properties props, PlayerSignals playerSignals)
    {
        // If anything here throws, it is reported and passed on, so no unusable thread is returned.
        try
        {
            System.out.println(" ---Setting up the Player Server thread ...");
            myPlayerSignals = playerSignals;
            //init the orb
            myOrb = ORB.init(args, props);
            //use the POA - Portable Object Adapter - to get a ref to the root
            //POA.  Narrow the reference returned and stored it in myRootPOA
            myRootPOA = POAHelper.narrow(myOrb.resolve_initial_references("RootPOA"));
            //create Player servant object
            myPlayerServer = new PlayerServer(playerSignals);
            //Activate Player servant object and get a reference
            myRootPOA.activate_object(myPlayerServer);
            // The object must be activated on the POA before servant_to_reference so the reference
            // maps to this servant.
            myPlayerRef = PlayerHelper.narrow(myRootPOA.servant_to_reference(myPlayerServer));
        }
        catch (Exception e)
        {
            System.err.println("EXCEPTION-PlayerServerThread(): " + e);
            e.printStackTrace(System.err);
            System.out.println("The Player Server Thread is not initialized.");
            throw new UnhandledException(e);
        }
    }

    /**
     * Run method fired by the <b>.start</b> command for this thread
     * <p>
     * This marks the table active and activates the POA manager
     */
    public void run()
    {
        try
        {
            // The table is marked active before the POA manager starts dispatching, so the first
            // Dealer call already sees it active.
            myPlayerServer.setTableActivity(true);
            System.out.println(" --- Running the Player Server");
            // Until the POA manager is activated, requests for the servant are not dispatched. run
            // returns right after this and does not block on the ORB.
            myRootPOA.the_POAManager().activate();
        }
        catch (Exception e)
        {
            System.err.println("EXCEPTION-run: " + e);
            e.printStackTrace(System.err);
            System.out.println("The Player Server Thread is not runing.");
        }
    }

    /**
     * marks the table inactive and holds the POA manager's requests until the next run
     */
    public void StopService()
    {
        try
        {
            myPlayerServer.setTableActivity(false);
            System.out.println(" --- Stopping the Player Server");
            // Holding, unlike deactivating, lets the next run activate the POA manager again,
            // so the same Player reference serves the next table. false: calls in progress are
            // not waited for.
            myRootPOA.the_POAManager().hold_requests(false);
        }
        catch (Exception e)
        {
            System.err.println("EXCEPTION-StopService: " + e);
            e.printStackTrace(System.err);
        }
    }

    /**
     * a method to retrieve a reference to the player
     *
     * @return  a reference to the player
     */
    public Player getPlayerRef()
    {
        System.out.println(" ---Getting reference to the Player ...");
        return myPlayerRef;
    }

    /**
     * Only changes the servant's balance, which placeBet uses as the upper limit for a bet.
     */
    public void setChips(int numberOfChips)
    {
        myPlayerServer.setChips(numberOfChips);
    }

    /**
     * handle to the ORB
     **/
    private ORB myOrb;
    /**
     * handle the the RootPOA object
     **/
    private POA myRootPOA;
    /**
     * the signals object for communication control
     **/
    private PlayerSignals myPlayerSignals;
    /**
     * handle to the PlayerServer object
     **/
    private PlayerServer myPlayerServer;
    /**
     * object reference to the player
     **/
    private Player myPlayerRef;
}
