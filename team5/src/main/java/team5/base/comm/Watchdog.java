package team5.base.comm;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs a timer that interrupts the watched thread once the delay passes, unless disabled first.
 */
public class Watchdog {
    Timer timer;
    volatile boolean enabled;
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
        enabled = true;
        // Daemon timer thread, so a pending watchdog never keeps the JVM alive on its own.
        timer = new Timer(true);
        // Delay is given in seconds and scheduled in milliseconds: 20 becomes 20000.
        timer.schedule(new RemindTask(this, false), seconds * 1000);
    }

    public void enable(long seconds, long interval) {
        enabled = true;
        timer = new Timer(true);
        // Only the first delay is scaled; interval is passed on as milliseconds.
        timer.schedule(new RemindTask(this, true), seconds * 1000, interval);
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
      private final boolean repeat;

      RemindTask(Watchdog w, boolean repeat) {
          this.w = w;
          this.repeat = repeat;
      }

      public void run() {
        // The interrupt fires only while enabled, which both enable methods set and disable clears.
        if (w.enabled) {
              w.watched.interrupt();
        }
        // Terminate the timer thread, unless it repeats and is still enabled
        if (! repeat || ! w.enabled)
            w.timer.cancel();
    }
 }

	public static void main(String args[])  {
		long sleeptime;
		if (args.length>0)
			sleeptime=Integer.parseInt(args[0]);
		else
			sleeptime=20;
		WDTest t=new WDTest(sleeptime);
		t.start();
		System.out.println("Task scheduled.");
	}
}
