/*
 * Server-side dispatcher for Bank. The ORB calls _invoke with an operation name and an argument
 * stream. The name is mapped to a case number through a static table, the arguments are read in
 * declared order, and the matching operation that a subclass implements is called. A normal return
 * produces a plain reply, with the balance appended for getChipBalance. Each declared user
 * exception becomes an exception reply carrying that exception, and unknown names raise
 * BAD_OPERATION.
 */
package team5.base.comm;

import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class BankPOA extends Servant
        implements BankOperations, InvokeHandler {

    /**
     * Maps each operation name sent by clients to its case number in _invoke; a name must match
     * exactly, or the call fails with BAD_OPERATION.
     */
    private static Hashtable _methods = new Hashtable();

    static {
        _methods.put("buyChips", 0);

        _methods.put("sellChips", 1);

        _methods.put("sellAllChips", 2);

        _methods.put("getChipBalance", 3);

    }
    /**
     * Repository ids this servant supports, handed out by _all_interfaces.
     */
    private static String[] __ids = { "IDL:comm/Bank:1.0"};

    public OutputStream _invoke(String method, InputStream _input,
                                ResponseHandler handler) {

        org.omg.CORBA.portable.OutputStream _out = null;

        // A name missing from the table, such as "deposit", gives null here and is answered with
        // BAD_OPERATION.
        java.lang.Integer __method = (java.lang.Integer)_methods.get(method);

        if (__method == null)
            throw new BAD_OPERATION
                    (0, CompletionStatus.COMPLETED_MAYBE);

        switch (__method.intValue()) {
            case 0:
                try {

                    // Arguments are read as CORBA longs in the order the client wrote them: id,
                    // sequence number, then amount; reading them in another order would shift the
                    // values between parameters.
                    int _int_id = _input.read_long();
                    int _int_seqNumber = _input.read_long();
                    int _int_amount = _input.read_long();

                    buyChips(_int_id,
                            _int_seqNumber, _int_amount);

                    // The reply is created only after buyChips returns, so a thrown user exception
                    // produces an exception reply instead.
                    _out = handler.createReply();

                }
                catch (InvalidObjectID x) {
                    // Each declared exception is written by its helper into an exception reply so
                    // the client stub can rethrow it; exceptions not listed in these catch blocks
                    // are not turned into a reply here.
                    _out = handler.createExceptionReply();
                    InvalidObjectIDHelper.write(_out, x);
                }
                catch (InvalidSequenceNumber x) {
                    _out = handler.createExceptionReply();
                    InvalidSequenceNumberHelper.write(_out, x);
                }
                catch (InvalidQuantity x) {
                    _out = handler.createExceptionReply();
                    InvalidQuantityHelper.write(_out, x);
                }
                return _out;

            case 1:
                try {

                    int _int_id = _input.read_long();
                    int _int_seqNumber = _input.read_long();
                    int _int_amount = _input.read_long();

                    // Same argument layout and exception handling as buyChips.
                    sellChips(_int_id,
                            _int_seqNumber, _int_amount);

                    _out = handler.createReply();

                }
                catch (InvalidObjectID x) {
                    _out = handler.createExceptionReply();
                    InvalidObjectIDHelper.write(_out, x);
                }
                catch (InvalidSequenceNumber x) {
                    _out = handler.createExceptionReply();
                    InvalidSequenceNumberHelper.write(_out, x);
                }
                catch (InvalidQuantity x) {
                    _out = handler.createExceptionReply();
                    InvalidQuantityHelper.write(_out, x);
                }
                return _out;

            case 2:
                try {

                    // sellAllChips takes no amount, so only two longs are read.
                    int _int_id = _input.read_long();
                    int _int_seqNumber = _input.read_long();

                    sellAllChips(_int_id,
                            _int_seqNumber);

                    _out = handler.createReply();

                }
                catch (InvalidObjectID x) {
                    _out = handler.createExceptionReply();
                    InvalidObjectIDHelper.write(_out, x);
                }
                catch (InvalidSequenceNumber x) {
                    _out = handler.createExceptionReply();
                    InvalidSequenceNumberHelper.write(_out, x);
                }
                return _out;

            case 3:
                try {

                    int _int_id = _input.read_long();
                    int _int_seqNumber = _input.read_long();

                    int _int_result = 0;
                    // The result is computed before the reply is created, so a failure leaves no
                    // partial normal reply.
                    _int_result = getChipBalance(_int_id,
                            _int_seqNumber);

                    _out = handler.createReply();

                    // The balance follows the reply header; a client reading a normal reply
                    // expects exactly one long.
                    _out.write_long(_int_result);
                }
                catch (InvalidObjectID x) {
                    _out = handler.createExceptionReply();
                    InvalidObjectIDHelper.write(_out, x);
                }
                catch (InvalidSequenceNumber x) {
                    _out = handler.createExceptionReply();
                    InvalidSequenceNumberHelper.write(_out, x);
                }
                return _out;

            default:
                // Reached only if the table holds a number that has no case.
                throw new BAD_OPERATION
                        (0, CompletionStatus.COMPLETED_MAYBE);
        }
    }

    public String[] _all_interfaces(POA poa, byte[] objectId) {
        // Returns a copy so callers cannot change the shared id array.
        return (String[])__ids.clone();
    }

    public Bank _this() {
        // Obtains this servant's object reference and narrows it to the typed Bank interface.
        return BankHelper.narrow(super._this_object());
    }

    public Bank _this(ORB orb) {
        // Like _this(), but the object reference is obtained through the given ORB.
        return BankHelper.narrow(super._this_object(orb));
    }


}
