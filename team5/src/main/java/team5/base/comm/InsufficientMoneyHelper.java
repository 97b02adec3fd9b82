/*
 * Converts InsufficientMoney between its wire form and Java objects and supplies its exception
 * TypeCode. The wire form is the repository id string followed by requested and balance as shorts.
 * read, write and the TypeCode members all follow that order and must change together. The
 * TypeCode is built on the first type() call and reused afterwards by insert and
 * InsufficientMoneyHolder.
 */
package team5.base.comm;

import org.omg.CORBA.Any;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class InsufficientMoneyHelper {
    private static String _id =
            "IDL:comm/InsufficientMoney:1.0";

    public static void insert(Any a, InsufficientMoney that) {
        OutputStream out = a.create_output_stream();
        a.type(type());
        write(out, that);
        // Reads the marshalled bytes back into the Any so it holds the exception under its
        // TypeCode.
        a.read_value(out.create_input_stream(), type());
    }

    public static InsufficientMoney extract(Any a) {
        return read(a.create_input_stream());
    }

    /**
     * True only while the TypeCode is being built; a nested call then gets a recursive TypeCode
     * instead of repeating the build.
     */
    private static boolean __active = false;

    synchronized public static TypeCode type() {
        if (__typeCode == null) {
            // Checks again while holding a lock on the TypeCode class; the method is also
            // synchronized on this helper class.
            synchronized (TypeCode.class) {
                if (__typeCode == null) {
                    if (__active) {
                        return org.omg.CORBA.ORB.init().create_recursive_tc(_id);
                    }
                    __active = true;
                    StructMember[] _members0 = new StructMember[2];
                    TypeCode _tcOf_members0 = null;
                    _tcOf_members0 = org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_short);
                    // The two short members, requested then balance, mirror the layout write()
                    // produces.
                    _members0[0] = new StructMember(
                            "requested",
                            _tcOf_members0,
                            null);
                    _tcOf_members0 = org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_short);
                    _members0[1] = new StructMember(
                            "balance",
                            _tcOf_members0,
                            null);
                    __typeCode = org.omg.CORBA.ORB.init().create_exception_tc(InsufficientMoneyHelper.id(), "InsufficientMoney", _members0);
                    // Reset after caching, so the recursion guard applies only during the first
                    // build.
                    __active = false;
                }
            }
        }
        return __typeCode;
    }

    private static TypeCode __typeCode = null;

    public static String id() {
        return _id;
    }

    public static InsufficientMoney read(InputStream istream) {
        // Starts with both fields at zero, then fills them from the stream.
        InsufficientMoney value = new InsufficientMoney();
        // read and discard the repository ID
        istream.read_string();
        // Reads requested before balance, the same order write() uses; reversing them would swap
        // the amounts.
        value.requested = istream.read_short();
        value.balance = istream.read_short();
        return value;
    }

    public static void write(OutputStream ostream, InsufficientMoney value) {
        // write the repository ID
        ostream.write_string(id());
        // Order must stay requested then balance to match read() and the TypeCode.
        ostream.write_short(value.requested);
        ostream.write_short(value.balance);
    }
}
