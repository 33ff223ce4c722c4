// Stand-in for the Eclipse workbench type (org.eclipse.ui), called members only.
package org.eclipse.ui;

import org.eclipse.swt.widgets.Shell;

public interface IWorkbenchWindow {
	IWorkbenchPage getActivePage();

	Shell getShell();
}
