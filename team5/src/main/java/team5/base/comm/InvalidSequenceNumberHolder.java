/*
 * Packages one InvalidSequenceNumber as a CORBA Streamable for out or inout holders; _read stores
 * a decoded exception, and _write and _type delegate to InvalidSequenceNumberHelper.
 */
package team5.base.comm;

/**
 * Generated from IDL definition of exception "InvalidSequenceNumber"
 */

public final class InvalidSequenceNumberHolder
        implements
        org.omg.CORBA.portable.Streamable
{

    /**
     * Null until assigned; InvalidSequenceNumberHelper.write reads sequenceNumberUsed from it, so
     * _write throws NullPointerException if it has not been set.
     */
    public InvalidSequenceNumber value = null;

    /**
     * No-arg constructor.
     */

    public InvalidSequenceNumberHolder()
    {
    }

    public InvalidSequenceNumberHolder(final InvalidSequenceNumber initial)
    {

        this.value = initial;
    }

    public void _read(final org.omg.CORBA.portable.InputStream i)
    {

        this.value = team5.base.comm.InvalidSequenceNumberHelper.read(i);
    }

    public org.omg.CORBA.TypeCode _type()
    {

        return InvalidSequenceNumberHelper.type();
    }

    public void _write(final org.omg.CORBA.portable.OutputStream o)
    {

        team5.base.comm.InvalidSequenceNumberHelper.write(o, this.value);
    }

} // class InvalidSequenceNumberHolder
