/*
 * Test thread that sleeps for sleeptime seconds while a Watchdog, created with this thread and 10,
 * runs. It disables the watchdog only if the sleep ends without interruption.
 */
package team5.base.comm;

class WDTest extends Thread
{
	long sleeptime;
	
	
	WDTest(long time)
	{
		sleeptime = time;
	}
	
	
	public void run()
	{
		//Wait for specified time
		System.out.println("About to sleep for " + sleeptime + " seconds");
		
		Watchdog wd = new Watchdog(this, 10L);
		
		try { sleep(sleeptime * 1000L);
		wd.disable(); }
		
		catch (InterruptedException ie) { System.out.println("Thread interupted");}
		
		
		System.out.println("TestDone");
		}
}
