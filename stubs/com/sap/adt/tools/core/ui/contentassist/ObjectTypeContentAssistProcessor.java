// Stand-in for SAP ADT's content assist of an object name field; a plain stand-in that keeps its project and proposes nothing.
package com.sap.adt.tools.core.ui.contentassist;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.text.TextViewer;

import com.sap.adt.tools.core.ui.packages.PackageContentProvider;

public class ObjectTypeContentAssistProcessor {

	private IProject project;

	public ObjectTypeContentAssistProcessor(TextViewer viewer) {
	}

	public void setContentProvider(PackageContentProvider contentProvider) {
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}
}
