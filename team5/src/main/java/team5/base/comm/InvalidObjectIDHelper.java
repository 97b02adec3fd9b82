/*
 * Moves InvalidObjectID exceptions between Java objects, CORBA streams and Any values, and
 * supplies their TypeCode. write emits the repository id and then objectIDUsed as a CORBA long;
 * read consumes the same two items in that order and drops the id. insert encodes through write
 * and loads the bytes into the Any, and extract decodes through read. type() builds the exception
 * TypeCode on its first call and keeps it in a static field that is shared by all callers.
 */
package team5.base.comm;

/**
 * Generated from IDL exception "InvalidObjectID"
 */

public abstract class InvalidObjectIDHelper
{

    /**
     * Repository id that every stream copy of this exception begins with and that names its
     * TypeCode.
     */
    private static String _id = "IDL:comm/InvalidObjectID:1.0";
    private static org.omg.CORBA.TypeCode __typeCode = null;
    /**
     * Set only during the TypeCode build, so a re-entrant call on the same thread returns a
     * recursive TypeCode instead of recursing forever.
     */
    private static boolean __active = false;

    /**
     * Lock object for the inner block of type(), obtained lazily through loadClass.
     */
    static Class typeCodeClass;

    public static void insert(final org.omg.CORBA.Any a,
            final InvalidObjectID that_exception)
    {

        final org.omg.CORBA.portable.OutputStream out = a
                .create_output_stream();

        a.type(InvalidObjectIDHelper.type());
        InvalidObjectIDHelper.write(out, that_exception);
        // The Any gets the encoded bytes and the TypeCode together, so extract can decode them
        // later with read.
        a.read_value(out.create_input_stream(), InvalidObjectIDHelper
                .type());
    }

    public static InvalidObjectID extract(final org.omg.CORBA.Any a)
    {

        final org.omg.CORBA.portable.InputStream in = a
                .create_input_stream();

        return InvalidObjectIDHelper.read(in);
    }

    public synchronized static org.omg.CORBA.TypeCode type()
    {

        if (InvalidObjectIDHelper.__typeCode == null)
        {
            synchronized (InvalidObjectIDHelper.typeCodeClass == null ? (InvalidObjectIDHelper.typeCodeClass = loadClass("org.omg.CORBA.TypeCode"))
                    : InvalidObjectIDHelper.typeCodeClass)
            {
                if (InvalidObjectIDHelper.__typeCode == null)
                {
                    // type() is itself synchronized, so this branch is reachable only through
                    // re-entrance on the same thread.
                    if (InvalidObjectIDHelper.__active)
                    { return org.omg.CORBA.ORB.init().create_recursive_tc(
                            InvalidObjectIDHelper.id()); }
                    InvalidObjectIDHelper.__active = true;
                    final org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[1];
                    org.omg.CORBA.TypeCode _tcOf_members = null;
                    // A CORBA long is 32 bits, which matches the Java int field written by
                    // write_long and read by read_long.
                    _tcOf_members = org.omg.CORBA.ORB.init().get_primitive_tc(
                            org.omg.CORBA.TCKind.tk_long);
                    _members[0] = new org.omg.CORBA.StructMember(
                            "objectIDUsed", _tcOf_members, null);
                    InvalidObjectIDHelper.__typeCode = org.omg.CORBA.ORB
                            .init().create_exception_tc(
                                    InvalidObjectIDHelper.id(),
                                    "InvalidObjectID", _members);
                    InvalidObjectIDHelper.__active = false;
                }
            }
        }
        return InvalidObjectIDHelper.__typeCode;
    }

    public static java.lang.String id()
    {

        return InvalidObjectIDHelper._id;
    }

    public static InvalidObjectID read(final org.omg.CORBA.portable.InputStream in)
    {

        // Starts from the no-arg instance, so the decoded message is only the id; any reason text
        // the sender used is not on the stream.
        InvalidObjectID _result = new InvalidObjectID();

        // read and discard the repository id
        in.read_string();

        // Must come after the id string has been consumed, mirroring the order in write.
        _result.objectIDUsed = in.read_long();
        return _result;
    }

    public static void write(final org.omg.CORBA.portable.OutputStream out,
            final InvalidObjectID _InvalidObjectID)
    {

        out.write_string(InvalidObjectIDHelper.id());

        // A null exception argument throws NullPointerException here, once the id is already on
        // the stream.
        out.write_long(_InvalidObjectID.objectIDUsed);
    }

    static Class loadClass(final java.lang.String className)
    {

        try
        {
            return Class.forName(className);
        } catch (final ClassNotFoundException e)
        {
            // Wraps the checked ClassNotFoundException as the unchecked NoClassDefFoundError so
            // type() can call this method without a throws clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

} // class InvalidObjectIDHelper
