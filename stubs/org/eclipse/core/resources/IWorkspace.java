// Stand-in for the Eclipse workspace type (org.eclipse.core.resources), called members only.
package org.eclipse.core.resources;

public interface IWorkspace {
	IWorkspaceRoot getRoot();
}
