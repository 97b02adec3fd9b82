/*
 * Adapts one InvalidQuantity to the CORBA Streamable interface so it can be used as a holder
 * parameter; each operation forwards to InvalidQuantityHelper.
 */
package team5.base.comm;

/**
 * Generated from IDL definition of exception "InvalidQuantity"
 */

public final class InvalidQuantityHolder
        implements
        org.omg.CORBA.portable.Streamable
{

    /**
     * Null unless set by the constructor or by _read; _write passes it to
     * InvalidQuantityHelper.write, which reads quantityUsed from it, so a null value fails there.
     */
    public InvalidQuantity value = null;

    /**
     * No-arg constructor.
     */

    public InvalidQuantityHolder()
    {
    }

    public InvalidQuantityHolder(final InvalidQuantity initial)
    {

        this.value = initial;
    }

    public void _read(final org.omg.CORBA.portable.InputStream i)
    {

        this.value = team5.base.comm.InvalidQuantityHelper.read(i);
    }

    public org.omg.CORBA.TypeCode _type()
    {

        return InvalidQuantityHelper.type();
    }

    public void _write(final org.omg.CORBA.portable.OutputStream o)
    {

        team5.base.comm.InvalidQuantityHelper.write(o, this.value);
    }

} // class InvalidQuantityHolder
