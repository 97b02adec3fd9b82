/*
 * Server-side skeleton for Player. When the ORB calls _invoke with an operation name, a static
 * table turns the name into a case number. The case reads the arguments from the request stream in
 * declared order, calls the matching abstract operation that a subclass supplies, and writes
 * either a normal reply or an exception reply. The _this methods get this servant's object
 * reference and narrow it to a Player.
 */
package team5.base.comm;

public abstract class PlayerPOA extends org.omg.PortableServer.Servant
        implements PlayerOperations, org.omg.CORBA.portable.InvokeHandler
{
    /**
     * Maps each operation name to its switch case. It is filled once when the class loads and is
     * only read after that.
     */
    private static java.util.Hashtable _methods = new java.util.Hashtable ();
    static
    {
        _methods.put ("placeBet", new java.lang.Integer (0));
        _methods.put ("acceptCard", new java.lang.Integer (1));
        _methods.put ("acceptOthersCard", new java.lang.Integer (2));
        _methods.put ("startGame", new java.lang.Integer (3));
        _methods.put ("playerOption", new java.lang.Integer (4));
        _methods.put ("gameOver", new java.lang.Integer (5));
        _methods.put ("kickOut", new java.lang.Integer (6));
    }
    @Override
    public org.omg.CORBA.portable.OutputStream _invoke (String method, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh)
    {
        org.omg.CORBA.portable.OutputStream out = null;
        // A name missing from the table is refused with BAD_OPERATION, completion status maybe,
        // before any argument is read.
        java.lang.Integer __method = (java.lang.Integer)_methods.get (method);
        if (__method == null)
          throw new org.omg.CORBA.BAD_OPERATION (0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
        switch (__method.intValue ())
        {
            case 0: // comm/Player/placeBet
            {
                try
                {
                    // Arguments must be read in the order the caller wrote them, here two IDL
                    // longs. Reading them in any other order would misalign every later value.
                    int oid = in.read_long ();
                    int sequence = in.read_long ();
                    int __result = (int)0;
                    __result = this.placeBet (oid, sequence);
                    // The reply stream is created only after placeBet returns, so a thrown
                    // exception never leaves a partial normal reply. The int result follows as a
                    // long.
                    out = rh.createReply();
                    out.write_long (__result);
                }
                catch (InvalidObjectID ex)
                {
                    // A declared user exception becomes an exception reply whose body is written
                    // by that exception's helper.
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
            case 1: // comm/Player/acceptCard
            {
                try
                {
                    int oid = in.read_long ();
                    int sequence = in.read_long ();
                    // The card arrives as a single octet after the two longs.
                    byte card = in.read_octet ();
                    this.acceptCard (oid, sequence, card);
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
            case 2: // comm/Player/acceptOthersCard
            {
                try
                {
                    int oid = in.read_long ();
                    int sequence = in.read_long ();
                    // The id comes third and the card fourth, matching the parameter order of
                    // acceptOthersCard.
                    int id = in.read_long ();
                    byte card = in.read_octet ();
                    this.acceptOthersCard (oid, sequence, id, card);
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
            case 3: // comm/Player/startGame
            {
                try
                {
                    int oid = in.read_long ();
                    int sequence = in.read_long ();
                    // The game value gt is one octet, read after oid and sequence.
                    byte gt = in.read_octet ();
                    this.startGame (oid, sequence, gt);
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
            case 4: // comm/Player/playerOption
            {
                try
                {
                    int oid = in.read_long ();
                    int sequence = in.read_long ();
                    int __result = (int)0;
                    __result = this.playerOption (oid, sequence);
                    out = rh.createReply();
                    out.write_long (__result);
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
            case 5: // comm/Player/gameOver
            {
                try
                {
                    int oid = in.read_long ();
                    int sequence = in.read_long ();
                    // A boolean comes before d, so the stream layout for this call is long, long,
                    // boolean, long.
                    boolean w = in.read_boolean ();
                    int d = in.read_long ();
                    this.gameOver (oid, sequence, w, d);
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
            case 6: // comm/Player/kickOut
            {
                try
                {
                    int oid = in.read_long ();
                    int sequence = in.read_long ();
                    // Only oid and sequence are sent and nothing is returned, so the normal reply
                    // has an empty body.
                    this.kickOut (oid, sequence);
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
            // Reached only if the table holds a number with no case here; such a call also fails
            // with BAD_OPERATION.
            default:
                throw new org.omg.CORBA.BAD_OPERATION (0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
        }
        // Each case that returns normally has set out to either a reply stream or an
        // exception-reply stream.
        return out;
    } // _invoke
    // Type-specific CORBA::Object operations
    private static String[] __ids =
    {
        "IDL:comm/Player:1.0"
    };

    @Override
    public String[] _all_interfaces (org.omg.PortableServer.POA poa, byte[] objectId)
    {
        // Returns a copy, so callers cannot change the shared repository ID list.
        return (String[])__ids.clone ();
    }
    public Player _this ()
    {
        // Gets the object reference for this servant through the POA and narrows it to Player with
        // PlayerHelper.
        return PlayerHelper.narrow (super._this_object ());
    }
    public Player _this (org.omg.CORBA.ORB orb)
    {
        // Same as above, but it goes through the given ORB.
        return PlayerHelper.narrow (super._this_object (orb));
    }
} // class PlayerPOA
