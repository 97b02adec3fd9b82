/*
 * Mutable container for one Floor reference, used for out and inout parameters; it reads, writes
 * and reports its type through FloorHelper.
 */
package team5.base.comm;

import org.omg.CORBA.TypeCode;

public final class FloorHolder implements org.omg.CORBA.portable.Streamable {

    public Floor value = null;

    public FloorHolder() {
    }

    public FloorHolder(Floor initial) {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream i) {
        value = FloorHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o) {
        FloorHelper.write(o, value);
    }

    public TypeCode _type() {
        return FloorHelper.type();
    }
}
