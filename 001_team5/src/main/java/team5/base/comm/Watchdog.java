package team5.base.comm;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs a one-shot timer that interrupts the watched thread once the delay passes.
 */
public class Watchdog {
    Timer timer;
    boolean enabled;
    Thread watched;

    public Watchdog(Thread watched) {
        this.watched = watched;
    }

    public Watchdog(Thread watched, long seconds) {
        enabled = true;
        this.watched = watched;
        enable(seconds);
    }

    public void enable(long seconds) {
        enabled = false;
        // Daemon timer thread, so a pending watchdog never keeps the JVM alive on its own.
        timer = new Timer(true);
        // Delay is given in seconds and scheduled in milliseconds: 20 becomes 20000.
        timer.schedule(new RemindTask(this), seconds * 1000);
    }

    public void enable(long seconds, long interval) {
        enabled = false;
        timer = new Timer(true);
        // Only the first delay is scaled; interval is passed on as milliseconds.
        timer.schedule(new RemindTask(this), seconds * 1000, interval);
    }

    public void disable() throws InterruptedException {
        enabled =  false;
    }


    public void cancel() {
        if (timer != null)
            timer.cancel();
    }

    static class RemindTask extends TimerTask {
      private final Watchdog w;

      RemindTask(Watchdog w) {
          this.w = w;
      }

      public void run() {
        // The interrupt fires only while enabled is false, which both enable methods set.
        if (! w.enabled) {
              w.watched.interrupt();
        }
        // Terminate the timer thread
        w.timer.cancel();
    }
 }

	public static void main(String args[])  {
		long sleeptime;
		if (args.length>0)
			sleeptime=new Integer(args[0]).intValue();
		else
			sleeptime=20;
		WDTest t=new WDTest(sleeptime);
		t.start();
		System.out.println("Task scheduled.");
	}
}
