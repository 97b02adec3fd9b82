package team5.repman;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.omg.CORBA.SystemException;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.InvalidName;
import org.omg.CosNaming.NamingContextPackage.NotFound;

import team5.base.comm.CommException;
import team5.base.comm.Floor;
import team5.base.comm.FloorHelper;
import team5.base.comm.Verbose;
import team5.base.comm.Watchdog;


/** 
 * Starts a floor program in remote Linux hosts
 * by using Operating System calls.
 *
 */
public class Replica extends Thread {

	/*
	 * Periodically pings the remote Floor; on failure notifies
	 * the Repman and ends.
	 */
	public void run() {
		while ( true ) {
			try {
				sleep( sleeptime );
				remoteFloor.ping();
			}
			catch ( InterruptedException ie ) {
				// An interrupted sleep is only logged. Only a failed ping ends the loop.
				Verbose.println( "---sleep interrupted for replica #" + number );
			}
			catch ( SystemException e ) {
				System.out.println( "Info: Failed to ping replica #" + number );
				// Primary status is cleared and a replacement requested before the death notice,
				// so the Repman never handles this replica's death while it is still marked
				// primary.
				if ( isPrimary ) {
					isPrimary = false;
					repman.replacePrimary( this );
				}
				repman.notifyReplicaDeath( this );
				return;
			}
		}
	}

	public int getNumber() {
		return number;
	}

	public String getHostName() {
		return hostname;
	}

    /**
     * Primary activation.
     *
     */
    public void activate() throws CommException {
    	try {
    		isPrimary = true;
    		remoteFloor.activate();
    	}
    	catch ( SystemException e ) {
    		Verbose.println( "---EXC: " + e );
    		System.err.println( "Error: Could not activate new primary" );
    		throw new CommException( "Could not activate primary #" + number, e );
    	}
    }

    /*
     * Replica constructor.
     * @param repman the Replication Manager.
     * @param namingContext for obtaining references of Replicas.
     */
    public Replica( 
		Repman repman,
		NamingContextExt namingContext, 
		String hostname, 
		int number,
		long sleeptime,
		String cmd ) throws InterruptedException, CommException {
		
		this.repman = repman;
        this.namingContext = namingContext;
		this.hostname = hostname;
        this.number = number;
        
        this.sleeptime = sleeptime;
        
		// Example: cmd "java Floor" with number 3 gives "java Floor -n 3". exec() then looks the
		// Floor up as "Floor3".
		startCommand = cmd + " -n " + number;
        isPrimary = false;
        // Blocks until the remote Floor is resolved or startup fails, so a constructed Replica
        // always has remoteFloor set.
        exec();      // Execute a remote Floor and get obj reference.
    }

    /*
     * Starts the remote Floor and obtains its reference through the Name Server.
     */
    private void exec() throws InterruptedException, CommException {
			
		try {
			// An interrupt during the polling below is reported as the timer expiring.
			wd.enable( 30 );		// start 30 sec timer
            new Exec( this ).start();
            while ( true )  {
                // NotFound means the Floor has not registered yet, so polling goes on once a
                // second until it resolves, a fatal error occurs, or the wait is interrupted.
                Thread.sleep( 1000 );	// check every sec 
                try {
                    // get reference
                    remoteFloor = FloorHelper.narrow( 
                    	namingContext.resolve_str( "Floor" + number ) );
                    // Every exit path cancels the timer, so it cannot fire after startup has
                    // finished.
                    wd.cancel();
                    break;
                }
                catch ( org.omg.CORBA.SystemException e ) {
					// fatal  
            		wd.cancel();
                    throw new CommException();	//exit
                }
                catch ( NotFound nfe ) {
                	// not yet activated - loop
                }
                catch ( CannotProceed cpe ) {
					// fatal
            		wd.cancel();
                    throw new CommException();		//exit
                }
                catch ( InvalidName e ) {
					// fatal
            		wd.cancel();
                    throw new CommException();		//exit
                }
            }
        } 
        catch ( InterruptedException e ) {
            wd.cancel();
        	System.err.println( "Error: Timer expired during startup of 'Floor"
        		+ number + "'" );
        	throw e;
        }
    }

	////////////////////////////////////////////////////////////////

    static class Exec extends Thread {    	
		private final Replica replica;
    	
		Exec( Replica replica ) {
			this.replica = replica;
		}

		///////////////////////////////////////////////////////
		static class StreamGobbler extends Thread {
			private final Exec exec;
			private InputStream is;
			private String type;
			StreamGobbler( Exec exec, InputStream is, String type ) {
				this.exec = exec;
				this.is = is;
				this.type = type;
			}

			/**
			 * Reads until end of stream. Each line is logged with its type prefix, for example
			 * "Floor3.err>".
			 */
			public void run() {
				try {
					InputStreamReader isr = new InputStreamReader( is );
					BufferedReader br = new BufferedReader( isr );
					String line=null;
					while ( (line = br.readLine() ) != null ) {
						Verbose.println( type +">" + line );    
					}
				} catch (IOException ioe) {
					System.err.println( "Error: Internal Error: I/O exception in StreamGobbler: ");
				}
			}
		}
		///////////////////////////////////////////////////
		

		/*
		 * This method is executed when the Thread is started
		 * in Replica.exec().
		 */
		public void run() {
			try {
				String osName = System.getProperty("os.name" );
				String[] cmd = new String[5];
			
	            if( osName.equals( "Windows 2000" ) || 
	            	osName.equals( "Windows XP" ) ) {
					cmd[0] = "cmd.exe ";
					cmd[1] = "/C ";
					cmd[2] = "C:\\cygwin\\bin\\ssh";
					cmd[3] = "user@" + replica.hostname + ".lab.example";
					cmd[4] = replica.startCommand;
            	}
            	else if( osName.equals( "Linux" ) ) {
					cmd[0] = "ssh";
					cmd[1] = replica.hostname;
					cmd[2] = replica.startCommand;
					cmd[3] = "";
					cmd[4] = "";
            	}
            	else {
                	System.err.println( "Fatal: Unknown Operating System " + osName );
                	// No process is started here, so exec() keeps polling until the timer
                	// interrupts it.
                	return;
				}    		

				Runtime rt = Runtime.getRuntime();
				Verbose.println( "---Execing " + cmd[0] + " " + cmd[1] + " " + cmd[2] + cmd[3] + cmd[4] );
				Process proc = rt.exec(cmd);				
				
				// any error message?
				StreamGobbler errorGobbler = new StreamGobbler(
					this, 
					proc.getErrorStream(), 
					"Floor"+replica.number+".err" );            
            
				// any output?
				StreamGobbler outputGobbler = new StreamGobbler(
					this,
					proc.getInputStream(), 
					"Floor"+replica.number+".out" );
            
				// start gobblers
				errorGobbler.start();
				outputGobbler.start();
                                    
				// Both streams are already being drained by the gobblers. A full pipe could
				// otherwise block the child, and waitFor would never return.
				int exitVal = proc.waitFor();
				Verbose.println( "---ExitValue(" + replica.number + "): " + exitVal);
			}
			catch ( Throwable t ) {
				// A failure here only ends this thread. Replica.exec() then sees it as a startup
				// timeout.
				System.err.println( "Error: Internal error: Throwable in Exec.run: " + t );
        	}
		}
	} //Exec



	// Replica data

	private Repman repman;					// Replication Manager 
	private int number;						// the number of this Replica 
    private NamingContextExt namingContext; 	// for obtaining references of Replicas.
    private String hostname;				// hostname of this replica 
	/**
	 * Passed to Thread.sleep, so it is in milliseconds.
	 */
	long sleeptime;			// delay between pings
    private Floor remoteFloor;
    private String startCommand = "";		// Java command to start remote Floor
	private volatile boolean isPrimary = false;
	private Watchdog wd = new Watchdog( Thread.currentThread() );	// the constructing thread polls in exec()
}
