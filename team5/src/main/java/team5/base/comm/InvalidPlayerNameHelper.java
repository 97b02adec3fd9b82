/*
 * Serializes InvalidPlayerName exceptions to CORBA streams and Any values and back, and describes
 * them with a TypeCode. write emits the repository id string and then playerName as a second
 * string; read reads two strings, discards the first and keeps the second. insert encodes into an
 * Any through write and extract decodes through read. type() lazily creates an exception TypeCode
 * whose single member is an unbounded string, then caches it statically for all callers.
 */
package team5.base.comm;

/**
 * Generated from IDL exception "InvalidPlayerName"
 */

public abstract class InvalidPlayerNameHelper
{

    /**
     * Repository id written before the name, skipped by read, and used both for the TypeCode and
     * as the message prefix.
     */
    private static String _id = "IDL:comm/InvalidPlayerName:1.0";
    private static org.omg.CORBA.TypeCode __typeCode = null;
    /**
     * True only during the TypeCode build; a call that re-enters meanwhile receives a recursive
     * TypeCode for this id.
     */
    private static boolean __active = false;

    /**
     * Holds the TypeCode class used as the inner lock in type(), loaded on the first call.
     */
    static Class typeCodeClass;

    public static void insert(final org.omg.CORBA.Any a,
            final InvalidPlayerName that_exception)
    {

        final org.omg.CORBA.portable.OutputStream out = a
                .create_output_stream();

        a.type(InvalidPlayerNameHelper.type());
        InvalidPlayerNameHelper.write(out, that_exception);
        // The encoded id and name are loaded into the Any along with the TypeCode, which keeps the
        // Any readable by extract.
        a.read_value(out.create_input_stream(), InvalidPlayerNameHelper
                .type());
    }

    public static InvalidPlayerName extract(final org.omg.CORBA.Any a)
    {

        final org.omg.CORBA.portable.InputStream in = a
                .create_input_stream();

        return InvalidPlayerNameHelper.read(in);
    }

    public synchronized static org.omg.CORBA.TypeCode type()
    {

        if (InvalidPlayerNameHelper.__typeCode == null)
        {
            synchronized (InvalidPlayerNameHelper.typeCodeClass == null ? (InvalidPlayerNameHelper.typeCodeClass = loadClass("org.omg.CORBA.TypeCode"))
                    : InvalidPlayerNameHelper.typeCodeClass)
            {
                if (InvalidPlayerNameHelper.__typeCode == null)
                {
                    // The method is synchronized, so only a same-thread re-entry during the build
                    // can get here.
                    if (InvalidPlayerNameHelper.__active)
                    { return org.omg.CORBA.ORB.init().create_recursive_tc(
                            InvalidPlayerNameHelper.id()); }
                    InvalidPlayerNameHelper.__active = true;
                    final org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[1];
                    org.omg.CORBA.TypeCode _tcOf_members = null;
                    // A bound of 0 makes the member an unbounded CORBA string, so names of any
                    // length fit the TypeCode.
                    _tcOf_members = org.omg.CORBA.ORB.init().create_string_tc(
                            0);
                    _members[0] = new org.omg.CORBA.StructMember(
                            "playerName", _tcOf_members, null);
                    InvalidPlayerNameHelper.__typeCode = org.omg.CORBA.ORB
                            .init().create_exception_tc(
                                    InvalidPlayerNameHelper.id(),
                                    "InvalidPlayerName", _members);
                    InvalidPlayerNameHelper.__active = false;
                }
            }
        }
        return InvalidPlayerNameHelper.__typeCode;
    }

    public static java.lang.String id()
    {

        return InvalidPlayerNameHelper._id;
    }

    public static InvalidPlayerName read(
            final org.omg.CORBA.portable.InputStream in)
    {

        // Begins with the id-only message; the reason given by the sender is not part of the
        // encoding, so it is lost.
        InvalidPlayerName _result = new InvalidPlayerName();

        // read and discard the repository id
        in.read_string();

        // The second string on the stream is the name, because write emits the id first.
        _result.playerName = in.read_string();
        return _result;
    }

    public static void write(final org.omg.CORBA.portable.OutputStream out,
            final InvalidPlayerName _InvalidPlayerName)
    {

        out.write_string(InvalidPlayerNameHelper.id());

        // The exception argument must be non-null: its playerName field is read here, after the id
        // has been written.
        out.write_string(_InvalidPlayerName.playerName);
    }

    static Class loadClass(final java.lang.String className)
    {

        try
        {
            return Class.forName(className);
        } catch (final ClassNotFoundException e)
        {
            // Makes a missing class an unchecked NoClassDefFoundError, so type() needs no throws
            // clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

} // class InvalidPlayerNameHelper
