/*
 * Combines the floor's operations with CORBA object and IDL entity behavior.
 */
package team5.base.comm;

public interface Floor extends FloorOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity {
}
