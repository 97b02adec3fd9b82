/*
 * Streamable wrapper around one Player reference. Reading, writing and the TypeCode all go through
 * PlayerHelper, and value stays null until it is set or read.
 */
package team5.base.comm;

public final class PlayerHolder
        implements org.omg.CORBA.portable.Streamable
{
    public Player value = null;

    public PlayerHolder ()
    {
    }

    public PlayerHolder (Player initial)
    {
        value = initial;
    }

    public void _read (org.omg.CORBA.portable.InputStream i)
    {
        value = PlayerHelper.read (i);
    }

    public void _write (org.omg.CORBA.portable.OutputStream o)
    {
        PlayerHelper.write (o, value);
    }

    public org.omg.CORBA.TypeCode _type ()
    {
        return PlayerHelper.type ();
    }
}
