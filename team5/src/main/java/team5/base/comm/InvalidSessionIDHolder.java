package team5.base.comm;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder for the InvalidSessionID exception.
 */
public final class InvalidSessionIDHolder
    implements Streamable
{
	/**
	 * Internal value
	 */
	public InvalidSessionID value = null;

    //
    // Constructors
    //
    public InvalidSessionIDHolder() { }
    public InvalidSessionIDHolder(InvalidSessionID initial) {
        value = initial;
	}

    //
    // Read holder object from a stream
    //
	public void _read(InputStream istream) {
        // Each read builds a new exception object and replaces whatever value held.
        value = InvalidSessionIDHelper.read(istream);
	}

    //
    // Write holder object to a stream
    //
	public void _write(OutputStream ostream)	{
        // With the default null value the helper fails, because write reads value.idUsed.
        InvalidSessionIDHelper.write(ostream, value);
	}

    //
    // Get holder object typecode
    //
	public TypeCode _type()	{
        return InvalidSessionIDHelper.type();
	}
}
