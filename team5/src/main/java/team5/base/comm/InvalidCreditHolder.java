/*
 * Wraps one InvalidCredit as a Streamable for places where CORBA expects a holder; _read replaces
 * value with a freshly decoded exception, and _write and _type forward to InvalidCreditHelper.
 */
package team5.base.comm;

/**
 * Generated from IDL definition of exception "InvalidCredit"
 */

public final class InvalidCreditHolder implements
        org.omg.CORBA.portable.Streamable
{

    /**
     * Null until set; _write passes it to InvalidCreditHelper.write, which reads its field, so a
     * null value throws NullPointerException there.
     */
    public InvalidCredit value = null;

    /**
     * No-arg constructor.
     */

    public InvalidCreditHolder()
    {
    }

    public InvalidCreditHolder(final InvalidCredit initial)
    {

        this.value = initial;
    }

    public void _read(final org.omg.CORBA.portable.InputStream i)
    {

        this.value = InvalidCreditHelper.read(i);
    }

    public org.omg.CORBA.TypeCode _type()
    {

        return InvalidCreditHelper.type();
    }

    public void _write(final org.omg.CORBA.portable.OutputStream o)
    {

        InvalidCreditHelper.write(o, this.value);
    }

} // class InvalidCreditHolder
