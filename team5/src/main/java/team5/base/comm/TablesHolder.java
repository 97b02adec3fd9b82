/*
 * Streamable wrapper around one Tables reference. All reading, writing and TypeCode lookup go
 * through TablesHelper, and value stays null until it is assigned.
 */
package team5.base.comm;

public final class TablesHolder
        implements org.omg.CORBA.portable.Streamable
{
    public Tables value = null;

    public TablesHolder ()
    {
    }

    public TablesHolder (Tables initial)
    {
        value = initial;
    }

    public void _read (org.omg.CORBA.portable.InputStream i)
    {
        value = TablesHelper.read (i);
    }

    public void _write (org.omg.CORBA.portable.OutputStream o)
    {
        TablesHelper.write (o, value);
    }

    public org.omg.CORBA.TypeCode _type ()
    {
        return TablesHelper.type ();
    }
}
