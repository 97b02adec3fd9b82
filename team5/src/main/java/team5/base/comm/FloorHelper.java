/*
 * Moves Floor references between CORBA streams and Any values and narrows plain object references
 * to Floor. read takes a reference from the stream and sends it through narrow. narrow passes a
 * Floor through unchanged, rejects a reference whose remote type does not report the Floor
 * repository id with BAD_PARAM, and otherwise builds a _FloorStub around the same delegate. The
 * TypeCode is created once on first use and reused by insert and FloorHolder.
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

public abstract class FloorHelper {

    /**
     * Repository id compared in narrow and used to build the TypeCode.
     */
    private static String _id =
            "IDL:comm/Floor:1.0";

    public static void insert(Any a, Floor that) {
        OutputStream out = a.create_output_stream();
        a.type(type());
        write(out, that);
        // Reads the written reference back so the Any carries it under the Floor TypeCode.
        a.read_value(out.create_input_stream(), type());
    }

    public static Floor extract(Any a) {
        return read(a.create_input_stream());
    }

    private static TypeCode __typeCode = null;

    /**
     * Synchronized so concurrent first calls cannot build two TypeCodes.
     */
    synchronized public static TypeCode type() {
        if (__typeCode == null) {
            __typeCode = ORB.init().create_interface_tc(id(), "Floor");
        }
        return __typeCode;
    }

    public static String id() {
        return _id;
    }

    public static Floor read(InputStream istream) {
        return narrow(istream.read_Object(_FloorStub.class));
    }

    public static void write(OutputStream ostream, Floor value) {
        ostream.write_Object(value);
    }

    public static Floor narrow(org.omg.CORBA.Object obj) {
        if (obj == null)
            return null;
        else if (obj instanceof Floor)
            return (Floor)obj;
        else if (!obj._is_a(id()))
            throw new BAD_PARAM();
        else {
            // The new stub shares the existing delegate and so talks to the same remote object.
            Delegate delegate = ((ObjectImpl)obj)._get_delegate();
            _FloorStub stub = new _FloorStub();
            stub._set_delegate(delegate);
            return stub;
        }
    }


}
