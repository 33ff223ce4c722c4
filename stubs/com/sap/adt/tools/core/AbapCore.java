// Stand-in for SAP ADT's core: its project service lists the workspace's ABAP projects (the stand-in serves as its own service).
package com.sap.adt.tools.core;

import java.util.Arrays;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;

import com.sap.adt.tools.core.project.IAbapProject;

public class AbapCore {

	private static final AbapCore instance = new AbapCore();

	public static AbapCore getInstance() {
		return instance;
	}

	public AbapCore getAbapProjectService() {
		return this;
	}

	public IProject[] getAvailableAbapProjects() {
		return Arrays.stream(ResourcesPlugin.getWorkspace().getRoot().getProjects())
				.filter(p -> p.getAdapter(IAbapProject.class) != null).toArray(IProject[]::new);
	}
}
