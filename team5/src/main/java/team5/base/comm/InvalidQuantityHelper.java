/*
 * Translates InvalidQuantity exceptions to and from CORBA streams and Any values, and builds their
 * TypeCode. write emits the repository id and then quantityUsed as a CORBA long; read consumes the
 * id, ignores it and reads the long back. insert and extract wrap those two calls around an Any.
 * type() creates an exception TypeCode with one tk_long member on its first call and then returns
 * the cached instance.
 */
package team5.base.comm;

/**
 * Generated from IDL exception "InvalidQuantity"
 */

public abstract class InvalidQuantityHelper
{

    /**
     * Repository id that prefixes every encoded InvalidQuantity and identifies its TypeCode.
     */
    private static String _id = "IDL:comm/InvalidQuantity:1.0";
    private static org.omg.CORBA.TypeCode __typeCode = null;
    /**
     * Marks a TypeCode build in progress, so a nested call on the same thread returns a recursive
     * TypeCode instead of rebuilding.
     */
    private static boolean __active = false;

    /**
     * Lock object for the inner block of type(), resolved through loadClass when first needed.
     */
    static Class typeCodeClass;

    public static void insert(final org.omg.CORBA.Any a,
            final InvalidQuantity that_exception)
    {

        final org.omg.CORBA.portable.OutputStream out = a
                .create_output_stream();

        a.type(InvalidQuantityHelper.type());
        InvalidQuantityHelper.write(out, that_exception);
        // Puts the freshly written bytes into the Any under this TypeCode, matching what extract
        // will read.
        a.read_value(out.create_input_stream(), InvalidQuantityHelper
                .type());
    }

    public static InvalidQuantity extract(final org.omg.CORBA.Any a)
    {

        final org.omg.CORBA.portable.InputStream in = a
                .create_input_stream();

        return InvalidQuantityHelper.read(in);
    }

    public synchronized static org.omg.CORBA.TypeCode type()
    {

        if (InvalidQuantityHelper.__typeCode == null)
        {
            synchronized (InvalidQuantityHelper.typeCodeClass == null ? (InvalidQuantityHelper.typeCodeClass = loadClass("org.omg.CORBA.TypeCode"))
                    : InvalidQuantityHelper.typeCodeClass)
            {
                if (InvalidQuantityHelper.__typeCode == null)
                {
                    // Reachable only by re-entering type() on the same thread, since the method
                    // holds the class lock.
                    if (InvalidQuantityHelper.__active)
                    { return org.omg.CORBA.ORB.init().create_recursive_tc(
                            InvalidQuantityHelper.id()); }
                    InvalidQuantityHelper.__active = true;
                    final org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[1];
                    org.omg.CORBA.TypeCode _tcOf_members = null;
                    // tk_long is 32 bits, matching the Java int that write_long and read_long
                    // carry.
                    _tcOf_members = org.omg.CORBA.ORB.init().get_primitive_tc(
                            org.omg.CORBA.TCKind.tk_long);
                    _members[0] = new org.omg.CORBA.StructMember(
                            "quantityUsed", _tcOf_members, null);
                    InvalidQuantityHelper.__typeCode = org.omg.CORBA.ORB
                            .init().create_exception_tc(
                                    InvalidQuantityHelper.id(),
                                    "InvalidQuantity", _members);
                    InvalidQuantityHelper.__active = false;
                }
            }
        }
        return InvalidQuantityHelper.__typeCode;
    }

    public static java.lang.String id()
    {

        return InvalidQuantityHelper._id;
    }

    public static InvalidQuantity read(final org.omg.CORBA.portable.InputStream in)
    {

        // The rebuilt exception keeps the bare-id message; reasons do not travel because write
        // sends only the id and the quantity.
        InvalidQuantity _result = new InvalidQuantity();

        // read and discard the repository id
        in.read_string();

        // Read after the id string, in the same order write used: for quantityUsed 5 the stream
        // holds the id, then 5.
        _result.quantityUsed = in.read_long();
        return _result;
    }

    public static void write(final org.omg.CORBA.portable.OutputStream out,
            final InvalidQuantity _InvalidQuantity)
    {

        out.write_string(InvalidQuantityHelper.id());

        // A null exception argument throws NullPointerException here, after the id has been
        // written.
        out.write_long(_InvalidQuantity.quantityUsed);
    }

    static Class loadClass(final java.lang.String className)
    {

        try
        {
            return Class.forName(className);
        } catch (final ClassNotFoundException e)
        {
            // Wraps a missing class as an unchecked error so type() can lazily load its lock class
            // without declaring exceptions.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

} // class InvalidQuantityHelper
