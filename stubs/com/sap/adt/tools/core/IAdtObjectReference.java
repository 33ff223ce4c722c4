// Stand-in for SAP ADT: an object's ADT type, such as "CLAS/OC", main type before the "/".
package com.sap.adt.tools.core;

public interface IAdtObjectReference {
	String getType();
}
