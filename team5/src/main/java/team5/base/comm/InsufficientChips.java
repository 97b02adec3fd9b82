/*
 * CORBA user exception for a chip request that exceeds a balance; both amounts are shorts, so
 * values must fit in -32768 to 32767.
 */
package team5.base.comm;

import org.omg.CORBA.UserException;

public final class InsufficientChips extends UserException {

    public short requested = (short)0;

    public short balance = (short)0;

    public InsufficientChips() {
        super(InsufficientChipsHelper.id());
    }

    public InsufficientChips(short _requested, short _balance) {
        super(InsufficientChipsHelper.id());
        requested = _requested;
        balance = _balance;
    }

    public InsufficientChips(String $reason, short _requested, short _balance) {
        // The message is the repository id, two spaces, then the reason.
        super(InsufficientChipsHelper.id() + "  " + $reason);
        requested = _requested;
        balance = _balance;
    }
}
