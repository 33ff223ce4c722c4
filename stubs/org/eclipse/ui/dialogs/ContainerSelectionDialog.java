// Stand-in for the Eclipse workbench's container selection dialog: lists the workspace's projects.
package org.eclipse.ui.dialogs;

import java.util.Arrays;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.swt.widgets.Shell;

import host.ChoiceDialog;

public class ContainerSelectionDialog extends ChoiceDialog {

	public ContainerSelectionDialog(Shell parentShell, IContainer initialRoot, boolean allowNewContainerName, String message) {
		super(parentShell, message, Arrays.stream(((IWorkspaceRoot) initialRoot).getProjects()).map(IResource::getFullPath).toList());
	}

	/** The chosen container's full path, or nothing. */
	public Object[] getResult() {
		return getChoice() == null ? new Object[0] : new Object[] { getChoice() };
	}
}
