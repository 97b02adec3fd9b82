/*
 * Server-side dispatcher for Floor. _invoke looks up the operation name in a static table, reads
 * that operation's arguments, calls the abstract method a subclass implements, and writes the
 * result into a reply. ping, activate and shutdown read nothing and answer with an empty reply.
 * getOID and register append an int. getBank and getTables append object references through their
 * helpers. Declared user exceptions become exception replies, and each case breaks out to one
 * shared return. Unknown names raise BAD_OPERATION.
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

public abstract class FloorPOA extends Servant
        implements FloorOperations, InvokeHandler {

    /**
     * Operation name to case number; the numbers must stay in step with the switch cases in
     * _invoke.
     */
    private static Hashtable _methods = new Hashtable();

    static {
        _methods.put("ping", new java.lang.Integer(0));
        _methods.put("activate", new java.lang.Integer(1));
        _methods.put("shutdown", new java.lang.Integer(2));
        _methods.put("getOID", new java.lang.Integer(3));
        _methods.put("register", new java.lang.Integer(4));
        _methods.put("getBank", new java.lang.Integer(5));
        _methods.put("getTables", new java.lang.Integer(6));
        _methods.put("unregister", new java.lang.Integer(7));
    }

    /**
     * Repository ids returned, as a copy, by _all_interfaces.
     */
    private static String[] __ids = {"IDL:comm/Floor:1.0"};

    public OutputStream _invoke(String method, InputStream _input,
                                ResponseHandler handler) {
        org.omg.CORBA.portable.OutputStream _out = null;

        java.lang.Integer __method = (java.lang.Integer)_methods.get(method);
        // A name not in the table, such as "pong", is refused before any argument is read.
        if (__method == null)
            throw new BAD_OPERATION(0, CompletionStatus.COMPLETED_MAYBE);

        switch (__method.intValue()) {

            case 0:
                // Lifecycle calls read no arguments and declare no user exceptions, so there is no
                // try block; an exception they throw leaves this method without a reply.
                ping();
                _out = handler.createReply();
                break;

            case 1:
                activate();
                _out = handler.createReply();
                break;

            case 2:
                shutdown();
                _out = handler.createReply();
                break;

            case 3: {
                int result = 0;
                // getOID takes no arguments; its int result is appended to the reply.
                result = getOID();
                _out = handler.createReply();

                _out.write_long(result);
                break;
            }

            case 4: {
                try {
                    int _int_id = _input.read_long();
                    int _int_seqNumber = _input.read_long();
                    // The player name follows the two longs as a CORBA string, matching the order
                    // the client marshals them.
                    java.lang.String _str_name = _input.read_string();

                    int _int_result = 0;
                    // The reply is only created once register succeeds, so the id it returns is
                    // never sent alongside an exception.
                    _int_result = register(_int_id, _int_seqNumber, _str_name);
                    _out = handler.createReply();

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
                catch (InvalidPlayerName x) {
                    _out = handler.createExceptionReply();
                    // The helper writes the exception so the client stub can recognize and rethrow
                    // it as InvalidPlayerName.
                    InvalidPlayerNameHelper.write(_out, x);
                }
                break;
            }

            case 5:
                try {
                    int _int_id = _input.read_long();
                    int _int_seqNumber = _input.read_long();

                    Bank _result = null;
                    _result = getBank(_int_id, _int_seqNumber);
                    _out = handler.createReply();

                    // The Bank reference is marshalled so the client can narrow it back into a
                    // usable Bank.
                    BankHelper.write(_out, _result);
                }
                catch (InvalidObjectID x) {
                    _out = handler.createExceptionReply();
                    InvalidObjectIDHelper.write(_out, x);
                }
                catch (InvalidSequenceNumber x) {
                    _out = handler.createExceptionReply();
                    InvalidSequenceNumberHelper.write(_out, x);
                }

                break;

            case 6:
                try {
                    int _int_id = _input.read_long();
                    int _int_seqNumber = _input.read_long();

                    Tables _result = null;
                    _result = getTables(_int_id, _int_seqNumber);
                    _out = handler.createReply();

                    // Sends the Tables reference in the same way as getBank sends its Bank.
                    TablesHelper.write(_out, _result);
                }
                catch (InvalidObjectID x) {
                    _out = handler.createExceptionReply();
                    InvalidObjectIDHelper.write(_out, x);
                }
                catch (InvalidSequenceNumber x) {
                    _out = handler.createExceptionReply();
                    InvalidSequenceNumberHelper.write(_out, x);
                }
                break;

            case 7:
                try {

                    int _int_id = _input.read_long();
                    int _int_seqNumber = _input.read_long();

                    // unregister returns nothing, so the normal reply has no body.
                    unregister(_int_id, _int_seqNumber);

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
                break;
            default:
                // Reached only if the table holds a number that has no case.
                throw new BAD_OPERATION(0, CompletionStatus.COMPLETED_MAYBE);
        }

        // One return for all cases; every path that reaches it has set _out to a normal or
        // exception reply.
        return _out;
    }

    public String[] _all_interfaces(POA poa, byte[] objectId) {
        return (String[])__ids.clone();
    }

    public Floor _this() {
        // Obtains this servant's object reference and narrows it to Floor.
        return FloorHelper.narrow(super._this_object());
    }

    public Floor _this(ORB orb) {
        // Like _this(), but the reference is obtained through the given ORB.
        return FloorHelper.narrow(super._this_object(orb));
    }


}
