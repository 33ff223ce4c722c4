// Stand-in for SAP ADT: the connection data of a project's ABAP system, called members only.
package com.sap.adt.destinations.model;

public interface IDestinationData {
	String getId();
}
