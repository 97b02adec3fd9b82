/*
 * Writes and reads InvalidSequenceNumber exceptions on CORBA streams, moves them in and out of Any
 * values, and builds their TypeCode. The wire form is the repository id string followed by
 * sequenceNumberUsed as a CORBA long, and read and write keep that order. insert writes into a
 * scratch stream and loads the bytes into the Any, while extract reads them back through read.
 * type() builds its exception TypeCode once, under the class lock, and caches it in a static field
 * shared by all callers.
 */
package team5.base.comm;

/**
 * Generated from IDL exception "InvalidSequenceNumber"
 */

public abstract class InvalidSequenceNumberHelper
{

    /**
     * Repository id sent first in every encoding; it also names the TypeCode and prefixes
     * exception messages.
     */
    private static String _id = "IDL:comm/InvalidSequenceNumber:1.0";
    private static org.omg.CORBA.TypeCode __typeCode = null;
    /**
     * Set while the TypeCode is being assembled; a re-entrant call during that window returns a
     * recursive TypeCode for this id.
     */
    private static boolean __active = false;

    /**
     * Class object used as the inner lock in type(); it stays null until the first call loads it
     * through loadClass.
     */
    static Class typeCodeClass;

    public static void insert(final org.omg.CORBA.Any a,
            final InvalidSequenceNumber that_exception)
    {

        final org.omg.CORBA.portable.OutputStream out = a
                .create_output_stream();

        a.type(InvalidSequenceNumberHelper.type());
        InvalidSequenceNumberHelper.write(out, that_exception);
        // read_value stores the encoded id and number in the Any under this TypeCode, so extract
        // can decode them later.
        a.read_value(out.create_input_stream(), InvalidSequenceNumberHelper
                .type());
    }

    public static InvalidSequenceNumber extract(final org.omg.CORBA.Any a)
    {

        final org.omg.CORBA.portable.InputStream in = a
                .create_input_stream();

        return InvalidSequenceNumberHelper.read(in);
    }

    public synchronized static org.omg.CORBA.TypeCode type()
    {

        if (InvalidSequenceNumberHelper.__typeCode == null)
        {
            synchronized (InvalidSequenceNumberHelper.typeCodeClass == null ? (InvalidSequenceNumberHelper.typeCodeClass = loadClass("org.omg.CORBA.TypeCode"))
                    : InvalidSequenceNumberHelper.typeCodeClass)
            {
                if (InvalidSequenceNumberHelper.__typeCode == null)
                {
                    // The outer method is synchronized, so another thread cannot get here; only a
                    // same-thread re-entry during the build can.
                    if (InvalidSequenceNumberHelper.__active)
                    { return org.omg.CORBA.ORB.init().create_recursive_tc(
                            InvalidSequenceNumberHelper.id()); }
                    InvalidSequenceNumberHelper.__active = true;
                    final org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[1];
                    org.omg.CORBA.TypeCode _tcOf_members = null;
                    // tk_long is 32 bits wide, matching the Java int field carried by write_long
                    // and read_long.
                    _tcOf_members = org.omg.CORBA.ORB.init().get_primitive_tc(
                            org.omg.CORBA.TCKind.tk_long);
                    _members[0] = new org.omg.CORBA.StructMember(
                            "sequenceNumberUsed", _tcOf_members, null);
                    // Once cached here, the TypeCode is returned directly by every later call
                    // without entering the block.
                    InvalidSequenceNumberHelper.__typeCode = org.omg.CORBA.ORB
                            .init().create_exception_tc(
                                    InvalidSequenceNumberHelper.id(),
                                    "InvalidSequenceNumber", _members);
                    InvalidSequenceNumberHelper.__active = false;
                }
            }
        }
        return InvalidSequenceNumberHelper.__typeCode;
    }

    public static java.lang.String id()
    {

        return InvalidSequenceNumberHelper._id;
    }

    public static InvalidSequenceNumber read(
            final org.omg.CORBA.portable.InputStream in)
    {

        // Uses the no-arg constructor, so the decoded message is just the id; the sender's reason
        // text is never encoded.
        InvalidSequenceNumber _result = new InvalidSequenceNumber();

        // read and discard the repository id
        in.read_string();

        // Follows the discarded id. Example: an exception with sequenceNumberUsed 12 is written as
        // the id and then 12, and decodes back to 12.
        _result.sequenceNumberUsed = in.read_long();
        return _result;
    }

    public static void write(final org.omg.CORBA.portable.OutputStream out,
            final InvalidSequenceNumber _InvalidSequenceNumber)
    {

        out.write_string(InvalidSequenceNumberHelper.id());

        // The exception argument must be non-null, since its field is read here after the id is
        // already on the stream.
        out.write_long(_InvalidSequenceNumber.sequenceNumberUsed);
    }

    static Class loadClass(final java.lang.String className)
    {

        try
        {
            return Class.forName(className);
        } catch (final ClassNotFoundException e)
        {
            // Turns ClassNotFoundException into the unchecked NoClassDefFoundError, so type() does
            // not have to declare it.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

} // class InvalidSequenceNumberHelper
