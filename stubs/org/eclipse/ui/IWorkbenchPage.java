// Stand-in for the Eclipse workbench type (org.eclipse.ui), called members only.
package org.eclipse.ui;

import org.eclipse.jface.viewers.ISelection;

public interface IWorkbenchPage {
	ISelection getSelection();
}
