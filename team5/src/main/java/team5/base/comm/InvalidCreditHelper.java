/*
 * Converts InvalidCredit exceptions to and from CORBA streams and Any values, and builds their
 * TypeCode. write puts the repository id string and then the short field on a stream, and read
 * takes them off in the same order, discarding the id. insert and extract move an Any through
 * those two methods. type() builds an exception TypeCode with a single tk_short member once,
 * caches it in a static field and returns that cached value to every later caller, including the
 * holder.
 */
package team5.base.comm;

/**
 * Generated from IDL exception "InvalidCredit"
 */

public abstract class InvalidCreditHelper
{

    /**
     * Repository id: written first by write, skipped first by read, used as the TypeCode id and as
     * the prefix of every InvalidCredit message.
     */
    private static String _id = "IDL:comm/InvalidCredit:1.0";
    private static org.omg.CORBA.TypeCode __typeCode = null;
    /**
     * True only while type() is building the TypeCode, so a nested call on the same thread gets a
     * recursive TypeCode instead of starting the build again.
     */
    private static boolean __active = false;

    /**
     * Monitor for the inner block in type(); it is loaded through loadClass on the first call.
     */
    static Class typeCodeClass;

    public static void insert(final org.omg.CORBA.Any a,
            final InvalidCredit that_exception)
    {

        final org.omg.CORBA.portable.OutputStream out = a
                .create_output_stream();

        a.type(InvalidCreditHelper.type());
        InvalidCreditHelper.write(out, that_exception);
        // Encodes the exception into a scratch stream and then loads those bytes into the Any
        // under the same TypeCode, so extract later finds the id followed by the short.
        a.read_value(out.create_input_stream(), InvalidCreditHelper
                .type());
    }

    public static InvalidCredit extract(final org.omg.CORBA.Any a)
    {

        final org.omg.CORBA.portable.InputStream in = a
                .create_input_stream();

        return InvalidCreditHelper.read(in);
    }

    public synchronized static org.omg.CORBA.TypeCode type()
    {

        if (InvalidCreditHelper.__typeCode == null)
        {
            synchronized (InvalidCreditHelper.typeCodeClass == null ? (InvalidCreditHelper.typeCodeClass = loadClass("org.omg.CORBA.TypeCode"))
                    : InvalidCreditHelper.typeCodeClass)
            {
                if (InvalidCreditHelper.__typeCode == null)
                {
                    // Because type() is synchronized, this branch can only be taken when building
                    // the member TypeCodes calls back into this method on the same thread.
                    if (InvalidCreditHelper.__active)
                    { return org.omg.CORBA.ORB.init().create_recursive_tc(
                            InvalidCreditHelper.id()); }
                    InvalidCreditHelper.__active = true;
                    final org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[1];
                    org.omg.CORBA.TypeCode _tcOf_members = null;
                    _tcOf_members = org.omg.CORBA.ORB.init().get_primitive_tc(
                            org.omg.CORBA.TCKind.tk_short);
                    _members[0] = new org.omg.CORBA.StructMember(
                            "CreditCardInfoUsed", _tcOf_members, null);
                    // The finished TypeCode is cached here, so later calls skip the whole block
                    // and return it directly.
                    InvalidCreditHelper.__typeCode = org.omg.CORBA.ORB.init()
                            .create_exception_tc(
                                    InvalidCreditHelper.id(),
                                    "InvalidCredit", _members);
                    InvalidCreditHelper.__active = false;
                }
            }
        }
        return InvalidCreditHelper.__typeCode;
    }

    public static String id()
    {

        return InvalidCreditHelper._id;
    }

    public static InvalidCredit read(final org.omg.CORBA.portable.InputStream in)
    {

        // The result keeps the bare-id message from the no-arg constructor: only the id and the
        // field cross the stream, so a reason given by the sender is not restored.
        InvalidCredit _result = new InvalidCredit();

        // read and discard the repository id
        in.read_string();

        _result.CreditCardInfoUsed = in.read_short();
        return _result;
    }

    public static void write(final org.omg.CORBA.portable.OutputStream out,
            final InvalidCredit _InvalidCredit)
    {

        out.write_string(InvalidCreditHelper.id());

        // A null exception argument throws NullPointerException here, after the id has already
        // been written.
        out.write_short(_InvalidCredit.CreditCardInfoUsed);
    }

    static Class loadClass(final String className)
    {

        try
        {
            return Class.forName(className);
        } catch (final ClassNotFoundException e)
        {
            // Rethrows as the unchecked NoClassDefFoundError so that type() declares no checked
            // exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

} // class InvalidCreditHelper
