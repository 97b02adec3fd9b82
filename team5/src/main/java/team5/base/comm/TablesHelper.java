/*
 * Moves Tables references between CORBA streams and Any values and caches the Tables interface
 * TypeCode after its first creation. Each reference read from a stream arrives as a _TablesStub,
 * and narrow returns it as a Tables.
 */
package team5.base.comm;

abstract public class TablesHelper
{
	private static String  _id = "IDL:comm/Tables:1.0";

	/**
	 * The Any is marked with the Tables TypeCode, then filled from a copy of the stream the
	 * reference was written to.
	 */
	public static void insert (org.omg.CORBA.Any a, Tables that)
	{
		org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
		a.type (type ());
		write (out, that);
		a.read_value (out.create_input_stream (), type ());
	}

	public static Tables extract(org.omg.CORBA.Any a)
	{
        return read(a.create_input_stream());
	}

    private static org.omg.CORBA.TypeCode __typeCode = null;

	/**
	 * Synchronized, so the TypeCode is built at most once even under concurrent first calls.
	 */
	synchronized public static org.omg.CORBA.TypeCode type ()
	{
		if (__typeCode == null)
		  {
			__typeCode = org.omg.CORBA.ORB.init ().create_interface_tc (TablesHelper.id (), "Tables");
		  }
		return __typeCode;
	}

	public static String id ()
	{
		return _id;
	}

	public static Tables read (org.omg.CORBA.portable.InputStream istream)
	{
		return narrow (istream.read_Object (_TablesStub.class));
	}

	public static void write (org.omg.CORBA.portable.OutputStream ostream, Tables value)
	{
		ostream.write_Object ((org.omg.CORBA.Object) value);
	}

	/**
	 * A null stays null and a local Tables is cast directly. An object that fails _is_a for the
	 * Tables ID raises BAD_PARAM, and every other object gets a fresh stub bound to its delegate.
	 */
	public static Tables narrow (org.omg.CORBA.Object obj)
	{
		if (obj == null)
		  return null;
		else if (obj instanceof Tables)
		  return (Tables)obj;
		else if (!obj._is_a (id ()))
{			throw new org.omg.CORBA.BAD_PARAM ();}
		else
		  {
			org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate ();			_TablesStub stub = new _TablesStub();
			stub._set_delegate(delegate);			return stub;
		  }
	}
	
    static Class loadClass(String name)
    {
        try
          {
            return Class.forName(name);
          }
        catch (ClassNotFoundException ex)
          {
            throw new NoClassDefFoundError(ex.getMessage());
          }
    }
}
