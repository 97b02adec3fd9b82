/*
 * Defines a CORBA user exception that holds the rejected int quantityUsed; its message is
 * InvalidQuantityHelper's repository id, followed by two spaces and the reason if one is given.
 */
package team5.base.comm;

/**
 * Generated from IDL definition of exception "InvalidQuantity"
 */

public final class InvalidQuantity extends org.omg.CORBA.UserException
{

    public int quantityUsed = 0;

    /**
     * No-arg constructor.
     */
    public InvalidQuantity()
    {

        super(InvalidQuantityHelper.id());
    }

    public InvalidQuantity(final int _quantity)
    {

        super(InvalidQuantityHelper.id());
        this.quantityUsed = _quantity;
    }

    /**
     * Example: ("too many", 7) gives the id, two spaces and "too many" as the message, and sets
     * quantityUsed to 7.
     */
    public InvalidQuantity(final String _Reason, final int _quantity)
    {

        super(InvalidQuantityHelper.id() + "  " + _Reason);
        this.quantityUsed = _quantity;
    }

} // class InvalidQuantity
