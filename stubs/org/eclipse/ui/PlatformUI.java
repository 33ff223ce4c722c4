// Stand-in for the Eclipse workbench, which exists only in a running Eclipse IDE: one window and page, showing what the host selects.
package org.eclipse.ui;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;

public final class PlatformUI {

	private static final Workbench workbench = new Workbench();

	public static IWorkbench getWorkbench() {
		return workbench;
	}

	/** The workbench, its one window and its one page. */
	public static final class Workbench implements IWorkbench, IWorkbenchWindow, IWorkbenchPage {
		private Shell shell;
		private ISelection selection = StructuredSelection.EMPTY;

		/** Shows the selection in the window that the shell stands for. */
		public void open(Shell shell, ISelection selection) {
			this.shell = shell;
			this.selection = selection;
		}

		public IWorkbenchWindow getActiveWorkbenchWindow() {
			return this;
		}

		public IWorkbenchPage getActivePage() {
			return this;
		}

		public Shell getShell() {
			return shell;
		}

		public ISelection getSelection() {
			return selection;
		}
	}
}
