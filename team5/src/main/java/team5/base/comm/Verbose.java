/*
 * Console output controlled by one shared static flag that starts true. Setting verbose to false
 * silences both print methods.
 */
package team5.base.comm;

public class Verbose
{
	public static boolean verbose = true;

	public static void println( String message)
	{
		if ( Verbose.verbose )
		System.out.println(message);
	}

	public static void print( String message)
	{
		if ( Verbose.verbose )
		System.out.print(message);
	}
}
