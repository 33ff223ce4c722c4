// Stand-in for the Eclipse workbench type (org.eclipse.ui), called members only.
package org.eclipse.ui;

public interface IWorkbench {
	IWorkbenchWindow getActiveWorkbenchWindow();
}
