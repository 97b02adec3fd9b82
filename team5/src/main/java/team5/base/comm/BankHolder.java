/*
 * Holds one Bank reference in a mutable box for out and inout parameters; reading, writing and the
 * TypeCode are all delegated to BankHelper.
 */
package team5.base.comm;

import org.omg.CORBA.TypeCode;

public final class BankHolder implements org.omg.CORBA.portable.Streamable {

    public Bank value = null;

    public BankHolder() {
    }

    public BankHolder(Bank initial) {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream i) {
        value = BankHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o) {
        BankHelper.write(o, value);
    }

    public TypeCode _type() {
        return BankHelper.type();
    }
}
