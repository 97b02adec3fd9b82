/*
 * Holds one InvalidPlayer as a CORBA Streamable for out or inout use; _read stores a newly decoded
 * exception and _write sends the current one, both through InvalidPlayerHelper.
 */
package team5.base.comm;

/**
 * Generated from IDL definition of exception "InvalidPlayer"
 */

public final class InvalidPlayerHolder implements
        org.omg.CORBA.portable.Streamable
{

    /**
     * Null until assigned; _write reads its playerUsed field through the helper, so it must be set
     * before writing.
     */
    public InvalidPlayer value = null;

    /**
     * No-arg constructor.
     */

    public InvalidPlayerHolder()
    {
    }

    public InvalidPlayerHolder(final InvalidPlayer initial)
    {

        this.value = initial;
    }

    public void _read(final org.omg.CORBA.portable.InputStream i)
    {

        this.value = team5.base.comm.InvalidPlayerHelper.read(i);
    }

    public org.omg.CORBA.TypeCode _type()
    {

        return InvalidPlayerHelper.type();
    }

    public void _write(final org.omg.CORBA.portable.OutputStream o)
    {

        team5.base.comm.InvalidPlayerHelper.write(o, this.value);
    }

} // class InvalidPlayerHolder
