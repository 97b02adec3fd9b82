/*
 * Carries one InvalidPlayerName as a CORBA Streamable for holder parameters; _read replaces value
 * with a decoded exception, and _write and _type defer to InvalidPlayerNameHelper.
 */
package team5.base.comm;

/**
 * Generated from IDL definition of exception "InvalidPlayerName"
 */

public final class InvalidPlayerNameHolder
        implements
        org.omg.CORBA.portable.Streamable
{

    /**
     * Null by default; _write passes it to InvalidPlayerNameHelper.write, which reads playerName
     * from it, so assign it before writing.
     */
    public InvalidPlayerName value = null;

    /**
     * No-arg constructor.
     */

    public InvalidPlayerNameHolder()
    {
    }

    public InvalidPlayerNameHolder(final InvalidPlayerName initial)
    {

        this.value = initial;
    }

    public void _read(final org.omg.CORBA.portable.InputStream i)
    {

        this.value = team5.base.comm.InvalidPlayerNameHelper.read(i);
    }

    public org.omg.CORBA.TypeCode _type()
    {

        return InvalidPlayerNameHelper.type();
    }

    public void _write(final org.omg.CORBA.portable.OutputStream o)
    {

        team5.base.comm.InvalidPlayerNameHelper.write(o, this.value);
    }

} // class InvalidPlayerNameHolder
