/*
 * CORBA user exception for a request for more money than a balance allows; requested and balance
 * are shorts, limited to -32768 to 32767.
 */
package team5.base.comm;

import org.omg.CORBA.UserException;

public final class InsufficientMoney extends UserException {

    public short requested = (short)0;

    public short balance = (short)0;

    public InsufficientMoney() {
        super(InsufficientMoneyHelper.id());
    }

    public InsufficientMoney(short _requested, short _balance) {
        super(InsufficientMoneyHelper.id());
        requested = _requested;
        balance = _balance;
    }

    public InsufficientMoney(String $reason, short _requested, short _balance) {
        // The message joins the repository id and the reason with two spaces.
        super(InsufficientMoneyHelper.id() + "  " + $reason);
        requested = _requested;
        balance = _balance;
    }
}
