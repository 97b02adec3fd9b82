/*
 * Defines a CORBA user exception that records the offending int sequenceNumberUsed; its message is
 * InvalidSequenceNumberHelper's repository id, plus two spaces and the reason in the third
 * constructor.
 */
package team5.base.comm;

/**
 * Generated from IDL definition of exception "InvalidSequenceNumber"
 */

public final class InvalidSequenceNumber extends org.omg.CORBA.UserException
{

    /**
     * Remains 0 unless a constructor or InvalidSequenceNumberHelper.read assigns it.
     */
    public int sequenceNumberUsed = 0;

    /**
     * No-arg constructor.
     */
    public InvalidSequenceNumber()
    {

        super(InvalidSequenceNumberHelper.id());
    }

    public InvalidSequenceNumber(final int _sequenceNumber)
    {

        super(InvalidSequenceNumberHelper.id());
        this.sequenceNumberUsed = _sequenceNumber;
    }

    public InvalidSequenceNumber(final String _Reason,
            final int _sequenceNumber)
    {

        super(InvalidSequenceNumberHelper.id() + "  " + _Reason);
        this.sequenceNumberUsed = _sequenceNumber;
    }

} // class InvalidSequenceNumber
