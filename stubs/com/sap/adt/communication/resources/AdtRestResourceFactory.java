// Stand-in for SAP ADT's REST access: a resource's requests go to the stand-in ABAP system of its destination (host.AbapSystem).
package com.sap.adt.communication.resources;

import java.net.URI;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

import host.AbapSystem;

public class AdtRestResourceFactory {

	public static AdtRestResourceFactory createRestResourceFactory() {
		return new AdtRestResourceFactory();
	}

	public IRestResource createResourceWithStatelessSession(URI uri, String destinationId) {
		return new IRestResource() {
			public String get(IProgressMonitor monitor) throws CoreException {
				return AbapSystem.request(destinationId, "GET", uri, null);
			}

			public String post(IProgressMonitor monitor, String body) throws CoreException {
				return AbapSystem.request(destinationId, "POST", uri, body);
			}
		};
	}
}
