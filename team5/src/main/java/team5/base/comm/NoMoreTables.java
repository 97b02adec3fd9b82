/*
 * Exception type whose message is the repository ID from NoMoreTablesHelper, optionally followed
 * by two spaces and a reason.
 */
package team5.base.comm;

import org.omg.CORBA.UserException;

public final class NoMoreTables extends UserException
{
    public NoMoreTables()
    {
        super(NoMoreTablesHelper.id());
    }
    public NoMoreTables(String info_reason)
    {
        super(NoMoreTablesHelper.id() + "  " + info_reason );
    }
}
