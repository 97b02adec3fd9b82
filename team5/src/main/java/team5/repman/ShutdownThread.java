package team5.repman;

import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;

/**
* ShutdownThread class
*
* A sub-thread for managing safety shutdowns.
*/

class ShutdownThread extends Thread
{
  NamingContext ncx = null;
  NameComponent[] nc = null;
  private Repman repman;

  ShutdownThread(Repman repman)
  {
    this.repman = repman;
  }

  /**
   * Invoked automatically on shutdown.  Lets the replication manager
   * unbind its names from the naming service and kill the replicas.
   */
  public void run()
  {
    System.out.println( "---Caught kill signal: Shutting down...." );
	repman.cleanup();
    System.out.println( "done." );
  }
}
