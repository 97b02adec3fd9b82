/*
 * Defines a CORBA user exception that holds the int objectIDUsed; its message is
 * InvalidObjectIDHelper's repository id, with two spaces and the reason added when one is given.
 */
package team5.base.comm;

/**
 * Generated from IDL definition of exception "InvalidObjectID"
 */

public final class InvalidObjectID extends org.omg.CORBA.UserException
{

    public int objectIDUsed = 0;

    /**
     * No-arg constructor.
     */
    public InvalidObjectID()
    {

        super(InvalidObjectIDHelper.id());
    }

    public InvalidObjectID(final int _oid)
    {

        super(InvalidObjectIDHelper.id());
        this.objectIDUsed = _oid;
    }

    /**
     * Example: ("not found", 42) gives the id, two spaces and "not found" as the message, and sets
     * objectIDUsed to 42.
     */
    public InvalidObjectID(final String _Reason, final int _oid)
    {

        super(InvalidObjectIDHelper.id() + "  " + _Reason);
        this.objectIDUsed = _oid;
    }
} // class InvalidObjectID
