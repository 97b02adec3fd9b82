/*
 * Moves Bank references between CORBA streams and Any values and turns plain object references
 * into typed Bank references. read takes a reference off a stream and passes it through narrow.
 * narrow returns the object unchanged if it already implements Bank. Otherwise it checks the
 * remote type by repository id and wraps the existing delegate in a new _BankStub. insert and
 * holders share the TypeCode returned by type(), which is built once and then cached.
 */
package team5.base.comm;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public abstract class BankHelper {

    /**
     * Repository id that narrow and the TypeCode use to identify the Bank interface.
     */
    private static String _id =
            "IDL:comm/Bank:1.0";

    public static void insert(Any a, Bank that) {
        OutputStream out = a.create_output_stream();
        a.type(type());
        write(out, that);
        // Reads the marshalled reference back into the Any so it holds the value under the Bank
        // TypeCode.
        a.read_value(out.create_input_stream(), type());
    }

    public static Bank extract(Any a) {
        return read(a.create_input_stream());
    }

    private static TypeCode __typeCode = null;

    /**
     * Synchronized so concurrent first calls create only one TypeCode.
     */
    synchronized public static TypeCode type() {
        if (__typeCode == null) {
            __typeCode = ORB.init().create_interface_tc(id(), "Bank");
        }
        return __typeCode;
    }

    public static String id() {
        return _id;
    }

    public static Bank read(InputStream istream) {
        return narrow(istream.read_Object(_BankStub.class));
    }

    public static void write(OutputStream ostream, Bank value) {
        ostream.write_Object(value);
    }

    public static Bank narrow(org.omg.CORBA.Object obj) {
        // A null reference stays null, and a reference whose remote type is not Bank raises
        // BAD_PARAM.
        if (obj == null)
            return null;
        else if (obj instanceof Bank)
            return (Bank)obj;
        else if (!obj._is_a(id()))
            throw new BAD_PARAM();
        else {
            // The stub reuses the original connection delegate, so no new connection is opened.
            Delegate delegate = ((ObjectImpl)obj)._get_delegate();
            _BankStub stub = new _BankStub();
            stub._set_delegate(delegate);
            return stub;
        }
    }


}
