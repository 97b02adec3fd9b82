/*
 * Defines a CORBA user exception that carries the rejected name as the string playerName; its
 * message is InvalidPlayerNameHelper's repository id, followed by two spaces and the reason when
 * one is passed.
 */
package team5.base.comm;

/**
 * Generated from IDL definition of exception "InvalidPlayerName"
 */

public final class InvalidPlayerName extends org.omg.CORBA.UserException
{

    public java.lang.String playerName = null;

    /**
     * No-arg constructor.
     */
    public InvalidPlayerName()
    {

        super(InvalidPlayerNameHelper.id());
    }

    public InvalidPlayerName(final java.lang.String _Name)
    {

        super(InvalidPlayerNameHelper.id());
        this.playerName = _Name;
    }

    public InvalidPlayerName(java.lang.String _Reason,
            final java.lang.String _Name)
    {

        // Example: ("blank", "") gives the id, two spaces and "blank" as the message, and stores
        // the empty string as playerName.
        super(InvalidPlayerNameHelper.id() + "  " + _Reason);
        this.playerName = _Name;
    }

} // class InvalidPlayerName
