/*
 * Wraps the single FloorProxy in a lazily created singleton of its own and forwards each floor
 * call to it unchanged, exceptions included.
 */
package team5.player.comm;

import team5.base.comm.Bank;
import team5.base.comm.CommException;
import team5.base.comm.DuplicateValueException;
import team5.base.comm.InvalidPlayerName;
import team5.base.comm.Tables;

public class TimedFloor 
{
	public static TimedFloor getInstance() throws CommException, DuplicateValueException 
	{
		// If the constructor throws, instance stays null and the next call tries again.
		if (instance == null)
		{
			instance = new TimedFloor();
		}
		return instance;
	}

	public int getOID() throws CommException 
	{
		return floorProxy.getOID();
	}

	public int register(String playerName) throws CommException, InvalidPlayerName 
	{
		return floorProxy.register(playerName);
	}

	public Bank getBank() throws CommException 
	{
		return floorProxy.getBank();
	}

	public Tables getTables() throws CommException 
	{
		return floorProxy.getTables();
	}

	public void unregister() throws CommException 
	{
		floorProxy.unregister();
	}

	private TimedFloor() throws CommException, DuplicateValueException 
	{
		// Null properties matter only if FloorProxy is not yet built; otherwise its existing
		// instance is returned.
		floorProxy = FloorProxy.getInstance(null);
	}

	private static TimedFloor instance = null;
	private FloorProxy floorProxy = null;
}
