/*
 * Starts a CORBA blackjack server. It reads command-line options, loads a properties file that
 * falls back to system properties, starts the ORB and root POA, and opens the four database
 * objects. It then activates the Bank, Tables and Floor servants, handing the Bank and Tables
 * references to the Floor. Only the Floor reference is published in the naming service, as "Floor"
 * plus the server number. That name is kept in static fields and in the shutdown hook so that
 * shutdown() or the JVM hook can unbind it, and orb.run() then blocks main while requests are
 * served.
 */
package team5.casino;

import gnu.getopt.Getopt;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.UserException;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

import team5.base.comm.Bank;
import team5.base.comm.BankHelper;
import team5.base.comm.Floor;
import team5.base.comm.FloorHelper;
import team5.base.comm.Tables;
import team5.base.comm.TablesHelper;
import team5.base.comm.Verbose;
import team5.casino.db.BankDB;
import team5.casino.db.FloorDB;
import team5.casino.db.PlayerDB;
import team5.casino.db.TableDB;

public class Server {

  /**
   * Set by -f; when true the check for an existing "Floor" binding is skipped, so rebind takes
   * over a name another server may hold.
   */
  private static boolean force; 
  /**
   * Set by -n and appended to "Floor" to form the published name; main resets it to an empty
   * string, so without -n the name is plain "Floor".
   */
  private static String serverNum;
  private static String propfileName;
  private static String orbhost;
  private static String orbport;
  private static NamingContextExt namingContext;
  /**
   * Stays null until the Floor is bound, so shutdown() skips the unbind if it is called before
   * binding.
   */
  private static NameComponent[] nc;

  public static void main(String args[]){               
    namingContext = null;
    serverNum = "";
    // Options must be parsed before the properties are loaded, because -p supplies the file name;
    // -h prints usage and exits here.
    parseArgs(args);
    Properties props = loadProps();
    Verbose.println("\n***********************************");
    Verbose.println("* Virtual Casino Blackjack Server *");
    Verbose.println("***********************************\n");
          
    /* Register a shutdown hook to shutdown cleanly if ctrl+C is given. */
    Runtime rt = Runtime.getRuntime();
    // The hook is registered early so that ctrl+C is handled at any point, but it has nothing to
    // unbind until addName is called after the rebind.
    ShutdownThread shutdownThread = new ShutdownThread();
    rt.addShutdownHook(shutdownThread);

    /* Check that the ORB host and port are set in the properties */
    orbhost = props.getProperty("org.omg.CORBA.ORBInitialHost");
    orbport = props.getProperty("org.omg.CORBA.ORBInitialPort");
    if (orbhost == null || orbport == null) {
      System.err.println(
      "Fatal: Orb host and port not specified");
      System.exit(-1);
    }
    
    //Initialize the ORB.
    ORB orb = ORB.init(args, props);
    Verbose.println("---Created ORB instance."); 
   
    //Obtain a reference to the root POA.
    POA rootPOA = null;
    try { 
       rootPOA =  POAHelper.narrow(
          orb.resolve_initial_references("RootPOA") );
    } catch (InvalidName ie) {
       System.err.println(
        "Fatal: Unable to resolve rootPOA");
       System.exit(-1);
    }
      
    //Check for database username and password in properties, if it is not there
    // then use default settings
    String user = props.getProperty("database.user");
    String password = props.getProperty("database.password");
    if (user == null || password == null ) {
         System.err.println("Warning: No database user/password found using defaults");
         // Both values are replaced together, so a user given without a password, or the reverse,
         // is discarded as well.
         user = "tester";
         password = "DB_PASSWORD_PLACEHOLDER";
    }
    Verbose.println("---Using database username of " + user);
    Verbose.println("---Using database pasword of ********");
    
    // Create database objects
    FloorDB fdb = new FloorDB(user, password);
    Verbose.println("---Created Floor db object.");
    PlayerDB pdb = new PlayerDB(user, password);
    Verbose.println("---Created Player db object.");
    BankDB bdb = new BankDB(user, password);
    Verbose.println("---Created Bank db object.");
    TableDB tdb = new TableDB(user, password);
    Verbose.println("---Created Table db object.");
	
    //Initialize the naming service.
    try {
      Verbose.println("---Looking for naming service on " + orbhost + ":" +
             orbport);
      namingContext = NamingContextExtHelper.narrow(
           orb.resolve_initial_references("NameService"));
      Verbose.println("---Resolved NameService.");
    } catch (COMM_FAILURE ce) {
      System.err.println("Fatal: Unable to contact naming service on " +
          orbhost + ":" + orbport);
      System.exit(-1);
    } catch (InvalidName ce) {
      System.err.println("Fatal: Unable to resolve NameService");
      System.exit(-1);
    }
       
    try{
      // Create Bank Server
      BankImpl bankImpl = new BankImpl(bdb);
      // Each servant is activated and then turned into a typed reference; Bank and Tables come
      // first because FloorImpl needs their references in its constructor.
      rootPOA.activate_object(bankImpl);
      Bank bRef = BankHelper.narrow( rootPOA.servant_to_reference(bankImpl) );
      Verbose.println("---Created Bank object."); 
      
      // Create Table Server
      TablesImpl tablesImpl = new TablesImpl(fdb, pdb, tdb, bdb);
      rootPOA.activate_object(tablesImpl);
      Tables tRef = TablesHelper.narrow( rootPOA.servant_to_reference(tablesImpl) );
      Verbose.println("---Created Tables object."); 
           
      // Create Floor Server
      FloorImpl floorImpl =  new FloorImpl(namingContext, fdb, pdb, bRef, tRef);
      rootPOA.activate_object(floorImpl);
      Floor fRef = FloorHelper.narrow( rootPOA.servant_to_reference(floorImpl) );     
            
      // Add the interface to the name service
      nc = namingContext.to_name("Floor" + serverNum);
      // This is a probe: if resolve succeeds, another server already holds the name and this one
      // exits; a UserException such as NotFound means the name is free.
      if (force == false) {
        try{
          namingContext.resolve(nc);
          System.err.println("Fatal: Floor interface is already in the name service, \n" +
                 "       another Blackjack server must be running.");
          System.exit(1);
        } catch(UserException e) {
          //Name is not in use yet. Nothing to do here
        }
      }
      // rebind replaces any existing binding instead of failing, which is what lets -f take over a
      // name.
      namingContext.rebind(nc, fRef);
      shutdownThread.addName(namingContext, nc);
      Verbose.println("---Added name Floor" + serverNum + ".");
      // Until the POA manager is activated, requests to the servants are not dispatched, so the
      // name is already published when serving begins.
      rootPOA.the_POAManager().activate();
            
      //Wait for clients to make requests
      System.out.println("Info: Server ready and running .....");
      // Blocks until the ORB is shut down.
      orb.run();
    }catch(UserException e){
        System.err.println("Fatal: CORBA exception");
        System.exit(1);
    }//catch
  }//main
  
  /**
   * Removes the Floor name from the naming service; an unbind failure is reported through Verbose,
   * not thrown to the caller.
   */
  public static void shutdown()
  {
    Verbose.println("---Replication Manager requested shutdown....");
    if (nc != null && namingContext != null) {
      Verbose.print("---Attempting to remove reference from naming server....");
      try {
        namingContext.unbind(nc);
      } catch (Exception e) {
        Verbose.println("---Couldn't remove name from service.");
      }
    }
    Verbose.println("done.");
  }

  private static void parseArgs(String[] argv)
  {
    Verbose.verbose = false;
    // In the option string, f, h and v are flags, and n and p take an argument, as the colons
    // mark.
    Getopt g = new Getopt("Server", argv, "fhn:p:v");
    int c;

    while ((c = g.getopt()) != -1)
      switch (c) {
      case 'f':
        force = true;
        break;
      case 'h':
        usage();
        break;
      case 'n':
        serverNum = g.getOptarg();
        break;
      case 'p':
        propfileName = g.getOptarg();
        break;
      case 'v':
        System.out.println("Info: Setting Verbose Mode");
        Verbose.verbose = true;
        break;
      default:
        System.err.println("Error: Unknown Option " + g.getOptarg());
        // usage() ends the process with status 0, so an unknown option also stops the server.
        usage();
        break;
      }
  }

  private static Properties loadProps() {
    Properties props = null;
    Verbose.println("---Loading properties file: " + propfileName);
    try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(propfileName))) {
      // Passing System.getProperties() as defaults lets any key missing from the file, such as the
      // ORB host and port, be supplied with -D on the command line.
      props = new Properties(System.getProperties());
      props.load(in);
    } catch (FileNotFoundException | NullPointerException e) { // no such file, or no -p given
      System.err.println("Fatal: Properties file: " + propfileName +
              " not found");
      System.exit(-1);
    } catch (IOException e) {
      System.err.println("Fatal: Could not read properties file: " +
              propfileName);
      System.exit(-1);
    }
    return props;
  }

  private static void usage() {
  	System.out.println("Usage: java -classpath $CLASSPATH team5.casino.Server");
  	System.out.println("-f Force the registration into the nameserver.");
  	System.out.println("-h Print this message.");
  	System.out.println("-n <ServerNum> Set the server instance number.");
  	System.out.println("-p <prop file name> Set the properties file");
    System.out.println("-v Set the output to verbose");
    System.exit(0);
  }
}//server
