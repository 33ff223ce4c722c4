// Stand-in for SAP ADT: a reference to a repository object, with its type and name.
package com.sap.adt.tools.core.model.adtcore;

public interface IAdtObjectReference extends com.sap.adt.tools.core.IAdtObjectReference {
	String getName();
}
