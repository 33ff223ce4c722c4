// Stand-in for SAP ADT's ABAP project: a workspace project connected to an ABAP system, called members only.
package com.sap.adt.tools.core.project;

import org.eclipse.core.resources.IProject;

import com.sap.adt.destinations.model.IDestinationData;

public interface IAbapProject {
	String getDestinationId();

	IDestinationData getDestinationData();

	IProject getProject();
}
