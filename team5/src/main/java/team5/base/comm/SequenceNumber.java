package team5.base.comm;

public class SequenceNumber
{

	private static int lastValue = 0;

	public synchronized static int next()
	{
		// Check see whether the value has exceeded the range for a positive
		// int
		if (lastValue == Integer.MAX_VALUE)
		{
			// we start at 0 rather than 1 since the next call to this
			// method will produce a 1
			lastValue = 0;
		}
		
		// Values run from 1 to Integer.MAX_VALUE. After MAX_VALUE the next value is 1, so results
		// are never zero or negative.
		return ++lastValue;

	}
}
