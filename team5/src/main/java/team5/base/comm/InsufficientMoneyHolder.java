/*
 * Wraps one InsufficientMoney exception as a CORBA Streamable so it can be passed where a holder
 * is required, such as an out or inout parameter; _read, _write and _type all forward to
 * InsufficientMoneyHelper.
 */
package team5.base.comm;

/**
 * Generated from IDL definition of exception "InsufficientMoney"
 */

public final class InsufficientMoneyHolder
        implements org.omg.CORBA.portable.Streamable
{

    /**
     * Null until a constructor or _read sets it; _write hands it to the helper as is, so set it
     * before writing.
     */
    public InsufficientMoney value = null;

    /**
     * No-arg constructor.
     */

    public InsufficientMoneyHolder()
    {
    }

    public InsufficientMoneyHolder(InsufficientMoney initial)
    {

        this.value = initial;
    }

    public void _read(final org.omg.CORBA.portable.InputStream i)
    {

        this.value = team5.base.comm.InsufficientMoneyHelper.read(i);
    }

    public org.omg.CORBA.TypeCode _type()
    {

        return InsufficientMoneyHelper.type();
    }

    public void _write(final org.omg.CORBA.portable.OutputStream o)
    {

        team5.base.comm.InsufficientMoneyHelper.write(o, this.value);
    }

} // class InsufficientMoneyHolder
