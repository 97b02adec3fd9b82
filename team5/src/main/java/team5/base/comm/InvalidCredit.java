/*
 * Defines a CORBA user exception that carries one short, CreditCardInfoUsed; each constructor
 * passes InvalidCreditHelper's repository id to UserException as the message, and the
 * reason-taking form appends two spaces and the reason.
 */
package team5.base.comm;

/**
 * Generated from IDL definition of exception "InvalidCredit"
 */

public final class InvalidCredit extends org.omg.CORBA.UserException
{

    /**
     * Stays 0 after the no-arg constructor; InvalidCreditHelper.read starts from that instance and
     * then overwrites it.
     */
    public short CreditCardInfoUsed = (short) 0;

    /**
     * No-arg constructor.
     */
    public InvalidCredit()
    {

        super(InvalidCreditHelper.id());
    }

    public InvalidCredit(short _invalidCard)
    {

        super(InvalidCreditHelper.id());
        this.CreditCardInfoUsed = _invalidCard;
    }

    public InvalidCredit(final String _Reason,
            final short _invalidCard)
    {

        super(InvalidCreditHelper.id() + "  " + _Reason);
        this.CreditCardInfoUsed = _invalidCard;
    }

} // class InvalidCredit
