/*
 * Remote Player reference type, joining PlayerOperations with CORBA object identity.
 */
package team5.base.comm;

import org.omg.CORBA.portable.IDLEntity;

public interface Player
    extends PlayerOperations, org.omg.CORBA.Object, IDLEntity
{
}
