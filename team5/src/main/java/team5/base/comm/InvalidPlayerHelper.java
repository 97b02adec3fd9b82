/*
 * Encodes and decodes InvalidPlayer exceptions on CORBA streams and in Any values, and builds
 * their TypeCode. write sends the repository id and then hands the Player field to
 * PlayerHelper.write; read skips the id and rebuilds the Player with PlayerHelper.read, in the
 * same order. type() nests PlayerHelper's TypeCode as the single member of an exception TypeCode
 * and caches the result statically for every later call.
 */
package team5.base.comm;

/**
 * Generated from IDL exception "InvalidPlayer"
 */

public abstract class InvalidPlayerHelper
{

    /**
     * Repository id at the head of every encoded InvalidPlayer; it is also the TypeCode id.
     */
    private static String _id = "IDL:comm/InvalidPlayer:1.0";
    private static org.omg.CORBA.TypeCode __typeCode = null;
    /**
     * Guards against the TypeCode build re-entering itself: while it is true, a nested call
     * returns a recursive TypeCode that refers to this id.
     */
    private static boolean __active = false;

    /**
     * Monitor for the inner synchronized block of type(); it is set on the first call through
     * loadClass.
     */
    static Class typeCodeClass;

    public static void insert(final org.omg.CORBA.Any a,
            final InvalidPlayer that_exception)
    {

        final org.omg.CORBA.portable.OutputStream out = a
                .create_output_stream();

        a.type(InvalidPlayerHelper.type());
        InvalidPlayerHelper.write(out, that_exception);
        // Writes the exception to a scratch stream and then loads those bytes into the Any
        // together with the TypeCode that extract relies on.
        a.read_value(out.create_input_stream(), InvalidPlayerHelper
                .type());
    }

    public static InvalidPlayer extract(final org.omg.CORBA.Any a)
    {

        final org.omg.CORBA.portable.InputStream in = a
                .create_input_stream();

        return InvalidPlayerHelper.read(in);
    }

    public synchronized static org.omg.CORBA.TypeCode type()
    {

        if (InvalidPlayerHelper.__typeCode == null)
        {
            synchronized (InvalidPlayerHelper.typeCodeClass == null ? (InvalidPlayerHelper.typeCodeClass = loadClass("org.omg.CORBA.TypeCode"))
                    : InvalidPlayerHelper.typeCodeClass)
            {
                if (InvalidPlayerHelper.__typeCode == null)
                {
                    // This branch can only be taken if PlayerHelper.type() or the ORB calls back
                    // here on the same thread, because the method holds the class lock.
                    if (InvalidPlayerHelper.__active)
                    { return org.omg.CORBA.ORB.init().create_recursive_tc(
                            InvalidPlayerHelper.id()); }
                    InvalidPlayerHelper.__active = true;
                    final org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[1];
                    org.omg.CORBA.TypeCode _tcOf_members = null;
                    // The member TypeCode comes from PlayerHelper, so the exception's TypeCode
                    // embeds the full Player description.
                    _tcOf_members = team5.base.comm.PlayerHelper.type();
                    _members[0] = new org.omg.CORBA.StructMember(
                            "playerUsed", _tcOf_members, null);
                    InvalidPlayerHelper.__typeCode = org.omg.CORBA.ORB
                            .init().create_exception_tc(
                                    InvalidPlayerHelper.id(),
                                    "InvalidPlayer", _members);
                    InvalidPlayerHelper.__active = false;
                }
            }
        }
        return InvalidPlayerHelper.__typeCode;
    }

    public static java.lang.String id()
    {

        return InvalidPlayerHelper._id;
    }

    public static InvalidPlayer read(final org.omg.CORBA.portable.InputStream in)
    {

        // The message stays the bare id from the no-arg constructor, because the reason text is
        // never written to the stream.
        InvalidPlayer _result = new InvalidPlayer();

        // read and discard the repository id
        in.read_string();

        // Depends on the id having been consumed first; PlayerHelper.read then reads the Player's
        // own fields from the current position.
        _result.playerUsed = team5.base.comm.PlayerHelper.read(in);
        return _result;
    }

    public static void write(final org.omg.CORBA.portable.OutputStream out,
            final InvalidPlayer _InvalidPlayer)
    {

        out.write_string(InvalidPlayerHelper.id());

        // The exception argument must be non-null, since its playerUsed field is read here.
        team5.base.comm.PlayerHelper.write(out,
                _InvalidPlayer.playerUsed);
    }

    static Class loadClass(final java.lang.String className)
    {

        try
        {
            return Class.forName(className);
        } catch (final ClassNotFoundException e)
        {
            // Converts the checked exception into an unchecked error so callers of type() are not
            // forced to handle it.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

} // class InvalidPlayerHelper
