package team5.base.comm;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder for the NoMoreTables exception.
 */
public final class NoMoreTablesHolder
    implements Streamable
{
	/**
	 * Internal value
	 */
	public NoMoreTables value = null;

    //
    // Constructors
    //
    public NoMoreTablesHolder() { }
    public NoMoreTablesHolder(NoMoreTables initial) {
        value = initial;
	}

    //
    // Read holder object from a stream
    //
	public void _read(InputStream istream) {
        // Each read builds a new exception object and replaces whatever value held.
        value = NoMoreTablesHelper.read(istream);
	}

    //
    // Write holder object to a stream
    //
	public void _write(OutputStream ostream)	{
        // The helper never looks at value, so even a null value writes just the repository ID.
        NoMoreTablesHelper.write(ostream, value);
	}

    //
    // Get holder object typecode
    //
	public TypeCode _type()	{
        return NoMoreTablesHelper.type();
	}
}
