/*
 * Marshals InsufficientChips to and from CORBA streams and Any values and builds its exception
 * TypeCode. On the wire the exception is its repository id string followed by requested and
 * balance as shorts, so read, write and the TypeCode member list must keep that same order. type()
 * builds the TypeCode on the first call and caches it for insert and InsufficientChipsHolder.
 */
package team5.base.comm;

import org.omg.CORBA.Any;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class InsufficientChipsHelper {
    private static String _id =
            "IDL:comm/InsufficientChips:1.0";

    public static void insert(Any a, InsufficientChips that) {
        OutputStream out = a.create_output_stream();
        a.type(type());
        write(out, that);
        // Reads the written value back so the Any holds it under this exception's TypeCode.
        a.read_value(out.create_input_stream(), type());
    }

    public static InsufficientChips extract(Any a) {
        return read(a.create_input_stream());
    }

    /**
     * Marks a build in progress; a re-entrant call during construction gets a recursive TypeCode
     * instead of starting another build.
     */
    private static boolean __active = false;

    synchronized public static TypeCode type() {
        if (__typeCode == null) {
            // A second null check under a lock on the TypeCode class, inside a method that is
            // already synchronized on this helper class.
            synchronized (TypeCode.class) {
                if (__typeCode == null) {
                    if (__active) {
                        return org.omg.CORBA.ORB.init().create_recursive_tc(_id);
                    }
                    __active = true;
                    StructMember[] _members0 = new StructMember[2];
                    TypeCode _tcOf_members0 = null;
                    _tcOf_members0 = org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_short);
                    // Member names and order describe the fields that write() emits: requested
                    // first, then balance.
                    _members0[0] = new StructMember(
                            "requested",
                            _tcOf_members0,
                            null);
                    _tcOf_members0 = org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_short);
                    _members0[1] = new StructMember(
                            "balance",
                            _tcOf_members0,
                            null);
                    __typeCode = org.omg.CORBA.ORB.init().create_exception_tc(InsufficientChipsHelper.id(), "InsufficientChips", _members0);
                    // Cleared once the TypeCode is stored, so later calls take the cached value.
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

    public static InsufficientChips read(InputStream istream) {
        // The no-argument constructor gives both fields zero until the stream overwrites them.
        InsufficientChips value = new InsufficientChips();
        // read and discard the repository ID
        istream.read_string();
        // Fields are read in the order write() sends them; reading balance first would swap the
        // two values.
        value.requested = istream.read_short();
        value.balance = istream.read_short();
        return value;
    }

    public static void write(OutputStream ostream, InsufficientChips value) {
        // write the repository ID
        ostream.write_string(id());
        // requested before balance, matching read() and the TypeCode members.
        ostream.write_short(value.requested);
        ostream.write_short(value.balance);
    }
}
