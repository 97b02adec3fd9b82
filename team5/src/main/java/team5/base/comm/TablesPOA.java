/*
 * Server-side skeleton for Tables. _invoke looks up the operation name in a static table, decodes
 * the arguments in order from the request stream, and calls the abstract operation that a subclass
 * implements. It then answers with a normal reply, or with an exception reply for a declared user
 * exception. The _this methods narrow the servant's reference to Tables.
 */
package team5.base.comm;

public abstract class TablesPOA extends org.omg.PortableServer.Servant
        implements TablesOperations, org.omg.CORBA.portable.InvokeHandler
{
    /**
     * Name-to-case table, filled once at class load and only read after that.
     */
    private static java.util.Hashtable _methods = new java.util.Hashtable ();
    static
    {
        _methods.put ("joinTable", new java.lang.Integer (0));
        _methods.put ("leaveTable", new java.lang.Integer (1));
        _methods.put ("setPlayerCards", new java.lang.Integer (2));
    }
    @Override
    public org.omg.CORBA.portable.OutputStream _invoke (String method, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh)
    {
        org.omg.CORBA.portable.OutputStream out = null;
        java.lang.Integer __method = (java.lang.Integer)_methods.get (method);
        // Unknown names are refused with BAD_OPERATION before any arguments are read.
        if (__method == null)
          throw new org.omg.CORBA.BAD_OPERATION (0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
        switch (__method.intValue ())
        {
            case 0: // comm/Tables/joinTable
            {
                try
                {
                    int oid = in.read_long ();
                    int sequence = in.read_long ();
                    // The third argument is an object reference, decoded and narrowed by
                    // PlayerHelper. It becomes the Player passed to joinTable.
                    Player table = PlayerHelper.read (in);
                    this.joinTable (oid, sequence, table);
                    out = rh.createReply();
                }
                catch (InvalidObjectID ex)
                {
                    out = rh.createExceptionReply ();
                    InvalidObjectIDHelper.write (out, ex);
                }
                catch (InvalidSequenceNumber ex)
                {
                    out = rh.createExceptionReply ();
                    InvalidSequenceNumberHelper.write (out, ex);
                }
                catch (InvalidPlayer ex)
                {
                    // joinTable alone can also raise InvalidPlayer, which gets its own exception
                    // reply.
                    out = rh.createExceptionReply ();
                    InvalidPlayerHelper.write (out, ex);
                }
                break;
            }
            case 1: // comm/Tables/leaveTable
            {
                try
                {
                    int oid = in.read_long ();
                    int sequence = in.read_long ();
                    this.leaveTable (oid, sequence);
                    out = rh.createReply();
                }
                catch (InvalidObjectID ex)
                {
                    out = rh.createExceptionReply ();
                    InvalidObjectIDHelper.write (out, ex);
                }
                catch (InvalidSequenceNumber ex)
                {
                    out = rh.createExceptionReply ();
                    InvalidSequenceNumberHelper.write (out, ex);
                }
                break;
            }
            case 2: // comm/Tables/setPlayerCards
            {
                // setPlayerCards has no try block because it declares no user exceptions; its
                // reply body is empty.
                int cards = in.read_long ();
                this.setPlayerCards (cards);
                out = rh.createReply();
                break;
            }
            default:
                // Reached only for a table number with no case here; such a call also fails with
                // BAD_OPERATION.
                throw new org.omg.CORBA.BAD_OPERATION (0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
        }
        return out;
    } // _invoke
    // Type-specific CORBA::Object operations
    private static String[] __ids =
    {
        "IDL:comm/Tables:1.0"
    };

    @Override
    public String[] _all_interfaces (org.omg.PortableServer.POA poa, byte[] objectId)
    {
        // A clone is returned, so the shared ID array cannot be changed by callers.
        return (String[])__ids.clone ();
    }
    public Tables _this ()
    {
        // The POA-supplied reference for this servant, narrowed to Tables.
        return TablesHelper.narrow (super._this_object ());
    }
    public Tables _this (org.omg.CORBA.ORB orb)
    {
        return TablesHelper.narrow (super._this_object (orb));
    }
} // class TablesPOA
