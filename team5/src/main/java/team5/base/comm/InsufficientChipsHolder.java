/*
 * Mutable container for one InsufficientChips value, used for out and inout parameters; all
 * reading, writing and type lookups go through InsufficientChipsHelper.
 */
package team5.base.comm;

import org.omg.CORBA.TypeCode;

public final class InsufficientChipsHolder implements org.omg.CORBA.portable.Streamable {

    public InsufficientChips value = null;

    public InsufficientChipsHolder() {
    }

    public InsufficientChipsHolder(InsufficientChips initial) {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream i) {
        value = InsufficientChipsHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o) {
        InsufficientChipsHelper.write(o, value);
    }

    public TypeCode _type() {
        return InsufficientChipsHelper.type();
    }
}
