/*
 * Defines a CORBA user exception that carries the rejected short idUsed; its message is
 * InvalidSessionIDHelper's repository id, with two spaces and the reason added when one is
 * supplied.
 */
package team5.base.comm;

/**
 * Generated from IDL definition of exception "InvalidSessionID"
 */

public final class InvalidSessionID extends org.omg.CORBA.UserException
{

    public short idUsed = (short) 0;

    /**
     * No-arg constructor.
     */
    public InvalidSessionID()
    {

        super(InvalidSessionIDHelper.id());
    }

    public InvalidSessionID(final short _idUsed)
    {

        super(InvalidSessionIDHelper.id());
        this.idUsed = _idUsed;
    }

    /**
     * Example: ("expired", (short) 3) gives the id, two spaces and "expired" as the message, and
     * sets idUsed to 3.
     */
    public InvalidSessionID(final String _Reason, final short _idUsed)
    {

        super(InvalidSessionIDHelper.id() + "  " + _Reason);
        this.idUsed = _idUsed;
    }

} // class InvalidSessionID
