/*
 * Serves as a JVM shutdown hook that unbinds the naming-service name given to it through addName;
 * before addName is called both fields are null, so run only prints its messages.
 */
package team5.casino;

import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;

class ShutdownThread extends Thread {
   NamingContext ncx = null;
   NameComponent[] nc = null;
   public void addName(NamingContext ncx, NameComponent[] nc) {
      this.ncx = ncx;
      this.nc = nc;
   }

   public void run() {
      System.out.println("---Caught kill signal: Shutting down....");
      if (nc != null && ncx != null) {
         System.out.print("---Attempting to remove reference from naming server....");
         try {
            // Failures here are caught and reported so the rest of the shutdown is not
            // interrupted.
            ncx.unbind(nc);
         } catch (Exception e) {
           System.out.println("---Couldn't remove name from service.");
         }
      }
      System.out.println("done.");
   }//run
}//ShutdownThread
