// Stand-in for SAP ADT's REST resource of an ABAP system, with String bodies; a failure is a CoreException with the system's message.
package com.sap.adt.communication.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IRestResource {
	String get(IProgressMonitor monitor) throws CoreException;

	String post(IProgressMonitor monitor, String body) throws CoreException;
}
