package team5.repman;

import gnu.getopt.Getopt;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.InvalidName;
import org.omg.CosNaming.NamingContextPackage.NotFound;

import team5.base.comm.CommException;
import team5.base.comm.Floor;
import team5.base.comm.FloorHelper;
import team5.base.comm.Verbose;

public class Repman {
  public static void main( String[] args )	{
	Runtime rt = Runtime.getRuntime();
	Repman repman = new Repman();
	ShutdownThread shutdownThread = new ShutdownThread(repman);
	rt.addShutdownHook(shutdownThread);
	repman.startup(args);
  }

  public synchronized void startup( String[] args ) {
	int count = 0;					// Index of local replica being started
	String host = "";
	String lastStarted = "";		// Host of the last replica started
	sleeptime = 1000;
	
	parseArgs( args );				// Process command-line options

	Properties props = loadProps();	// Extract properties
	
	banner();							// We are go for startup...

	ORB orb = ORB.init( args, props );	// Create ORB
	Verbose.println("---Created ORB instance.");

	// Find name service
	if ( !findNameService( orb ) ) {
	  System.err.println( "Info: Start the name service before trying again" );
	  return;
	}
	Verbose.println("---Connected to naming service.");

	// Check that there are any hosts at all
	if ( availableHosts.size() == 0) {
	  System.err.println( "Fatal: No hostnames available - Forget it" );  
	  System.exit(1);
	}
	
	// Start replicas on the candidate hosts until enough are running
	Iterator i = ( (List) availableHosts.clone() ).iterator();
	while ( true ) {
		if ( ! i.hasNext() ) {		// No more hosts to try
			System.err.println( "Warning: Not enough hosts available to start servers on" );
			System.err.println( "         Started "+count+" replicas" );
			numReplicas = count;
			break;
		}
		host = (String)i.next();
		try
		{
			Replica replica = new Replica( this, namingContext, host, count, sleeptime, startCommand );
			availableHosts.remove( host );		// Remove from candidate hosts
			replicas.put( host, replica );		// Add to list of running replicas
			replica.start();
			++count;
			lastStarted = host;
		}
		catch ( InterruptedException e ) {	// Test to see if we were interrupted
			System.err.println( "Warning: Could not start server on "+host );
			System.err.println( "         Deleting "+host+" from list of hosts" );
			availableHosts.remove( host ); 		// Remove from candidate hosts
		}
		catch ( CommException e ) {
			System.err.println( "Fatal: Error contacting name service - exiting. " + e);
			cleanup();	
			System.exit( 1 );
		}
		if ( count >= numReplicas || shutdown ) {
		  break;
		}
	}
	
	// Set new primary
	if ( !shutdown )
	{
		if ( lastStarted != "" )
			setPrimary( lastStarted );
		else
		{
			System.err.println( "Fatal: Internal error: hostname empty" );
			cleanup();
			System.exit( -1 );
		}
	}
  }

  
  public synchronized void replacePrimary( Replica crashed )
  {
	// Get hostname of the crashed replica
	String crashedHost = crashed.getHostName();
	  
	// Get a hostname of a running replica *other than the one we crashed on*
	String newHost = "";
	Iterator i = replicas.keySet().iterator();
	while ( i.hasNext() )					// Iterate over running replicas
	{		
	  String h = (String) i.next();		// Extract key (hostname)
	  if ( h != crashedHost ) 			// If the host is not one of the crashed replicas
		newHost = h;					// Save it						
	}
	  
	// Assign the new primary
	if ( newHost != "" ) { 	
	  setPrimary( newHost );					// Make this server file the primary
	}
	else
	{
	  System.err.println( "Fatal: No other running replica available" );
	  cleanup();
	  System.exit( -1 );
	}
  }

  
  public synchronized void setPrimary( String host )
  {
	// Retrieve the Replica from hashtable 
	Replica newPrimary = (Replica)replicas.get( host );

	// Make new primary the generic primary
	String primaryName = "Floor" + newPrimary.getNumber(); 		// Construct name from replica number		
	NameComponent[] nc = { new NameComponent(	"Floor", "" ) };

	Floor primary = null;
	try 
	{ 
	  // Retrieve new primary
	  primary = FloorHelper.narrow( namingContext.resolve_str(primaryName) );
	  // Bind as new primary
	  namingContext.rebind( nc, primary );
	  System.out.println( "Info: "+primaryName+ " is the new primary" );
	}
	catch ( NotFound e ) {
	  System.err.println( "Fatal: Could not set new primary.");
	  System.err.println( "       Name not found: "+primaryName );
	  cleanup();
	  System.exit( -1 );
	}
	catch ( CannotProceed e ) {
	  System.err.println( "Fatal: Could not set new primary." );
	  System.err.println( "       Problems contacting nameservice" );
	  cleanup();
	  System.exit( -1 );
	}
	catch ( InvalidName e ) {
	  System.err.println( "Fatal: Could not set new primary." );
	  System.err.println( "       Invalid name: "+primaryName );
	  cleanup();
	  System.exit( -1 );
	}
	catch ( SystemException e ) {
	  System.err.println( "Fatal: Could not set new primary." );
	  System.err.println( "       CORBA failure"+e );
	  cleanup();
	  System.exit( -1 );
	}
	// Activate new primary
	try {
	  newPrimary.activate( );
	} catch ( CommException e ) {
	  System.err.println( "Fatal: Could not activate new primary." );
	  System.err.println( "       CORBA failure"+e );
	  cleanup();
	  System.exit( -1 );
	}	  
  }

  
  public synchronized void notifyReplicaDeath( Replica deadReplica )
  {
	String host = deadReplica.getHostName();			// Get replica hostname
	int number = deadReplica.getNumber();

	boolean success = false;
	Iterator i = replicas.keySet().iterator();
	
	String osName = System.getProperty("os.name");
	
	
	NameComponent[] nc = new NameComponent[1];
	String name = "Floor"+number;						// Construct name from replica number
	String cmd[] = new String[5];

	// Kill replica instance
	// Unbind this name working around possible problems
  	try
	{
	  Verbose.println( "---Unbinding '"+name+"'" );
	  nc[0] = new NameComponent( name, "" );
	  namingContext.unbind( nc );
	}
	catch ( NotFound e ) {
	  System.err.println( "Error: Could not unbind name '"+name+"'" );
	}
	catch ( CannotProceed e ) {
	  System.err.println( "Error: Could not unbind name '"+name+"'" );
	}
	catch ( InvalidName e ) {
	  System.err.println( "Error: Could not unbind name '"+name+"'" );
	}
	catch ( SystemException e ) {
	  System.err.println( "Error: Could not unbind name '"+name+"'" );
	}


	// Collect command line
		if ( osName.equals("Windows 2000") || osName.equals("Windows XP") ) {
		cmd[0] = "cmd.exe";
		cmd[1] = "/C";
		cmd[2] = "C:\\cygwin\\bin\\ssh ";
		cmd[3] = "user@"+host+".campus.example ";
		cmd[4] = killCommand;
	  }
	  else if ( osName.equals( "Linux" ) ) {
		cmd[0] = "ssh";
		cmd[1] = host;
		cmd[2] = killCommand;
		cmd[3] = "";
		cmd[4] = "";
	  }
	  else {
		Verbose.println( "Fatal: Unknown Operating System "+osName );
		cleanup();
		System.exit(-1);
	  }
	  // Start the process
	  Verbose.println( "---Killing replica on "+host );
	  Verbose.println( "---Execing "+cmd[0]+" "+cmd[1]+" "+cmd[2]+cmd[3]+cmd[4] );

	  try {
		Process p = new ProcessBuilder( cmd ).redirectErrorStream( true )
			.redirectOutput( ProcessBuilder.Redirect.DISCARD ).start();
		p.waitFor();
	  }
	  catch ( Exception e ) {
		System.err.println( "Error: Could not kill replica on "+host );
	  }

	// Start a new replica
	try
	{
	  // Contains all the logic of starting etc. a new replica
	  Replica replica = new Replica( this, namingContext, host, number, sleeptime, startCommand );
	  // Remove from candidate hosts
	  availableHosts.remove( host );
	  // Add to list of running replicas
	  replicas.put( host, replica );
	  replica.start();
	  success = true;
	}
	catch ( InterruptedException e ) {	// Test to see if we were interrupted
	  System.err.println( "Warning: Could not start server on "+host );
	  System.err.println( "         Deleting "+host+" from list of hosts" );
	  availableHosts.remove( host ); 		// Remove from candidate hosts
	  replicas.remove( host );			// The dead replica no longer runs
	}
	catch ( CommException e ) {
	  System.err.println( "Fatal: Error contacting name service - exiting." + e);
	  cleanup();	
	  System.exit( 1 );
	}

	// Reschedule in the hope future claims on the lock will succeed
	Thread.yield();
	
	// If we failed to restart the replica on its own host,
	// try the remaining candidate hosts instead.
	Iterator h = ( (List) availableHosts.clone() ).iterator();
	while ( !success && h.hasNext() ) {
		if ( shutdown )
			break;		
		host = (String)h.next();
		try {
		  // Contains all the logic of starting etc. a new replica
		  Replica replica = new Replica( this, namingContext, host, number, 
								   sleeptime, startCommand );
		  availableHosts.remove( host );		// Remove from candidate hosts
		  replicas.put( host, replica );		// Add to list of running replicas
		  replica.start();
		  success = true;
		}
		catch ( InterruptedException e ) {	// Test to see if we were interrupted
		  System.err.println( "Warning: Could not start server on "+host );
		  System.err.println( "         Deleting "+host+" from list of hosts" );
		  availableHosts.remove( host ); 		// Remove from candidate hosts
		}
		catch ( CommException e ) {
		  System.err.println( "Fatal: Error contacting name service - exiting." + e);
		  cleanup();	
		  System.exit( 1 );
		}
		// Reschedule in the hope future claims on the lock will succeed
		Thread.yield();
	}
	// Decrease count
	if ( !shutdown ) {
		if ( !success ) {
			System.err.println( "Error: No host available to restart replica");
			numReplicas--;
		}
		Verbose.println( "---New replica started on "+host );
	}
  }


  /**
	* Cleanup routine
	* This method contacts all replicas (dead/alive) and tries to kill them.
	* It also tries to unbind the generic name *Floor*
	* Not synchronized: the shutdown hook runs it while a fatal System.exit holds the lock
	*/
  public void cleanup( )
  {
	Iterator i = replicas.keySet().iterator();
	NameComponent[] nc = new NameComponent[1];
	  
	String name;

	String osName = System.getProperty("os.name");			// Get Operating System name
	String cmd[] = new String[5];
	String host = "";
	  
	shutdown = true;
	  
	// Nothing to clean up without a naming service
	if ( namingContext == null ) {
	  return;
	}
		
	  for ( int k = -1 ; k < numReplicas ; ++k ) {
		name = "Floor";
		if ( k != -1 )
		  name += k;
		// Unbind this name working around possible problems
		try
		{
		  Verbose.println( "---Unbinding '"+name+"'" );
		  nc[0] = new NameComponent( name, "" );
		  namingContext.unbind( nc );
		}
		catch ( NotFound e ) {
		  System.err.println( "Error: Could not unbind name '"+name+"'" );
		}
		catch ( CannotProceed e ) {
		  System.err.println( "Error: Could not unbind name '"+name+"'" );
		}
		catch ( InvalidName e ) {
		  System.err.println( "Error: Could not unbind name '"+name+"'" );
		}
		catch ( SystemException e ) {
		  System.err.println( "Error: Could not unbind name '"+name+"'" );
		}
	  }
	  
	if ( osName.equals("Windows 2000") || osName.equals("Windows XP") ) {
	  cmd[0] = "cmd.exe ";
	  cmd[1] = "/C ";
	  cmd[2] = "C:\\cygwin\\bin\\ssh ";
	  cmd[3] = "user@"+host+".campus.example \"";
	  cmd[4] = killCommand;
	}
	else if ( osName.equals( "Linux" ) ) {
	  cmd[0] = "ssh";
	  cmd[1] = host;
	  cmd[2] = killCommand;
	  cmd[3] = "";
	  cmd[4] = "";
	}
	else {
	  Verbose.println( "Fatal: Unknown Operating System "+osName );
	  System.exit(-1);
	}
	  
	// For all replicas and the primary
	while ( i.hasNext() ) {
	  host = (String)i.next();
	  if ( osName.equals("Windows 2000") || osName.equals("Windows XP") ) {
		cmd[3] = "user@"+host+".campus.example ";
	  }
	  else if ( osName.equals( "Linux" ) ) {
		cmd[1] = host;
	  }
	  
	  // Start the process
	  Verbose.println( "---Killing replicas on "+host );
	  Verbose.println( "---Execing "+cmd[0]+" "+cmd[1]+" "+cmd[2]+cmd[3]+cmd[4] );
	  try {
		Process p = new ProcessBuilder( cmd ).redirectErrorStream( true )
			.redirectOutput( ProcessBuilder.Redirect.DISCARD ).start();
		p.waitFor();
	  }
	  catch ( Exception e ) {
		System.err.println( "Error: Could not kill replica on "+host );
	  }

	}
  }



  //
  // Private Methods
  //

	/**
		* Find name service for the current hostname and port
		* @param orb The ORB object
		* @return true If successful
		* @return false If not successful
		*/
  private boolean findNameService( ORB orb )
  {
	boolean success = false;
	
	try
	{
	  // Get root naming context
	  namingContext = NamingContextExtHelper.narrow(orb.resolve_initial_references( "NameService" ) );
	  success = true;
	}
	catch ( org.omg.CORBA.ORBPackage.InvalidName e ) {
	  System.err.println( "Fatal: Naming service not found" );
	}
	catch ( SystemException e ) {
	  System.err.println( "Fatal: Could not contact naming service" );
	}
	return success;
  }


  /** 
	* Load CORBA and user property file
	* @return Properties object loaded
	*/
  private Properties loadProps( )
  {
	Properties props = null;			// Property object
	String propName = null;				// Name of property to read
									
	// Read in a properties file
	try ( BufferedInputStream in = new BufferedInputStream( new FileInputStream( propfileName ) ) )
	{
	  props = new Properties( System.getProperties() );
	  props.load( in );
	}
	catch ( FileNotFoundException | NullPointerException e )	// no such file, or no -p given
	{
	  System.out.println( "Fatal error: Could not find property file "+propfileName );
	  System.exit( -1 );
	}
	catch ( IOException e )
	{
	  System.out.println( "Fatal error: Could not read property file "+propfileName );
	  System.exit( -1 );
	}
	  
	// Find list of candidate hosts (one per server)
	propName = "repman.host.list";
	String hostListString = props.getProperty( propName );
	if ( hostListString == null ) {
		System.err.println( "Fatal error: Could not read property "+propName);
		System.exit( -1 );
	}
	String[] hostList = hostListString.split(" ");		// Split line at spaces
	for (int i = 0; i<hostList.length; ++i ) {
		availableHosts.add( hostList[i] );
	}
	//At this point availableHosts contains all candidate hosts
	Verbose.println( "---"+propName+"="+hostListString);

	// Find initial number of replicas
	propName = "repman.replica.count";
	try {
		if ( numReplicas == 0 )			// not given with -n
			numReplicas = Integer.parseInt( props.getProperty( propName ) );
	}
	catch ( NumberFormatException e ) {
	  System.err.println( "Fatal error: Could not read property"+propName );
	  System.exit( -1 );
	}
	// Catch invalid values of numReplicas
	if ( numReplicas > hostList.length ) {
		numReplicas = hostList.length;
		System.err.println( "Warning: Only "+numReplicas+"host names specified" );
		System.err.println( "         Changing number of replicas to "+numReplicas );
    }

	if ( numReplicas == 0 ) {
		System.err.println( "Fatal error: 0 replicas requested - Nice try." );
		System.exit( -1 ); 	
	}
	Verbose.println( "---"+propName+"="+numReplicas );
  
	// Get command used for starting replicas
	propName = "repman.start.command";
	startCommand = props.getProperty( propName );
	if ( startCommand == null ) {
		System.err.println( "Fatal error: Could not read property"+propName );
		System.exit(-1);
	}
	Verbose.println( "---"+propName+"="+startCommand );

	// Get command used to kill replicas
	propName = "repman.kill.command";
	killCommand = props.getProperty( propName );
	if ( killCommand == null ) {
		System.err.println( "Fatal error: Could not read property"+propName );
		System.exit(-1);
	}
	Verbose.println( "---"+propName+"="+killCommand );

	return props;
  }


  /**
	* Parse command line options
	*/
  private void parseArgs( String[] argv ) {
	// Set default verbose mode
	Verbose.verbose = false;
	
	Getopt g = new Getopt( "Server", argv, "hp:s:n:v" );	
	int c;
	
	while ( ( c = g.getopt() ) != -1 ) {
	  switch( c ) {
		case 'h': 					// Show usage
		  usage();
		  break;
		case 'p':						// Set property filename
		  propfileName = g.getOptarg();
		  break;
		case 'n':
		  numReplicas = Integer.parseInt( g.getOptarg() );
		  break;
		case 's':						// Set ping interval
		  sleeptime = Integer.parseInt( g.getOptarg() );
		  break;
		case 'v':						// Set verbose
		  System.out.println( "---Setting Verbose Mode" );
		  Verbose.verbose = true;
		  break;
		default:
		  System.out.println( "Unknown Option "+g.getOptarg() );
		  usage();
		  break;
	  }
	}
  }


  /**
	* Print out usage
	*/
  private void usage()
  {
		System.out.println( "Usage: java -classpath $CLASSPATH team5.casino.Server" );
		System.out.println( "-h Print this message." );
		System.out.println( "-p <prop file name> Set the properties file" );
		System.out.println( "-v Set the output to verbose" );
		System.out.println( "-s Set the ping interval" );
		System.exit( 0 );
  }

  /**
	* Print out a short banner
	*/
  private void banner()
  {	
	// Print program banner
	Verbose.println( "\n**************************************" );
	Verbose.println( "* Virtual Casino Replication Manager *" ); 	
	Verbose.println( "**************************************\n" );
  }



  /************************
   * Private data members *
   ************************/

  // Simple constructs for maintaining available replicas
  // and running replicas
  private ArrayList availableHosts = new ArrayList();
  private HashMap replicas = new HashMap();

  // Commands for starting up and killing replicas
  private String startCommand = "";
  private String killCommand = "";

  private NamingContextExt namingContext;
	// Root naming context

  private String propfileName;
	// Property filename

  private int sleeptime;		// Time between ping requests to a managed replica

  private int numReplicas = 0;
  
  private boolean shutdown = false;
}
