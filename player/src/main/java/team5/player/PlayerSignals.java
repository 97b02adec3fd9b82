package team5.player;

/**
 *
 * this object hands a single integer signal from one thread to another;
 * a put waits until the previous signal was taken, a get waits until a
 * signal is available
 *
 */
public class PlayerSignals
{
    public synchronized int getSignal()
    {
        // Interrupts are ignored and the condition is checked again, so only a putSignal ends the
        // wait.
        while (available==false)
        {
            try
            {
                wait();
            }
            catch (InterruptedException e) { }
            }
            // Clearing the flag and waking all waiters lets a blocked putSignal store its value.
            available=false;
            notifyAll();
            return signal;
    }

    public synchronized void putSignal(int message)
    {
        // At most one signal is held; a second put waits until the first has been taken.
        while (available==true)
        {
            try
            {
                wait();
            }
            catch (InterruptedException e) { }
            }
            signal=message;
            available=true;
            notifyAll();
    }

    private int signal;
    private boolean available = false;
}
