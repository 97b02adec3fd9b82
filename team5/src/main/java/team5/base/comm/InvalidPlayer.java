/*
 * Defines a CORBA user exception that carries the Player that was rejected, playerUsed; its
 * message is InvalidPlayerHelper's repository id, plus two spaces and the reason in the third
 * constructor.
 */
package team5.base.comm;

/**
 * Generated from IDL definition of exception "InvalidPlayer"
 */

public final class InvalidPlayer extends org.omg.CORBA.UserException
{

    /**
     * Null after the no-arg constructor; InvalidPlayerHelper.read fills it from the stream.
     */
    public team5.base.comm.Player playerUsed = null;

    /**
     * No-arg constructor.
     */
    public InvalidPlayer()
    {

        super(InvalidPlayerHelper.id());
    }

    public InvalidPlayer(final Player _player)
    {

        super(InvalidPlayerHelper.id());
        this.playerUsed = _player;
    }

    public InvalidPlayer(final String _Reason, final Player _player)
    {

        super(InvalidPlayerHelper.id() + "  " + _Reason);
        this.playerUsed = _player;
    }

} // class InvalidPlayer
