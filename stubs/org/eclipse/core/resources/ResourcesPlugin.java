// Stand-in for the Eclipse workspace, which exists only in a running Eclipse IDE: the folder <sample>/workspace on disk.
package org.eclipse.core.resources;

import java.nio.file.Paths;

import org.eclipse.core.runtime.Path;

public final class ResourcesPlugin {

	public static IWorkspace getWorkspace() {
		return new Resource(Paths.get(System.getProperty("dorrotro.sample"), "workspace"), Path.ROOT);
	}
}
