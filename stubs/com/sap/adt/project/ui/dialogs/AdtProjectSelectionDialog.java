// Stand-in for SAP ADT's project selection dialog: lists the ABAP projects of the workspace.
package com.sap.adt.project.ui.dialogs;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

import com.sap.adt.tools.core.AbapCore;

import host.ChoiceDialog;

public class AdtProjectSelectionDialog {

	/** The chosen project, or null when cancelled. */
	public static IProject open(Shell shell, IProject project) {
		ChoiceDialog dialog = new ChoiceDialog(shell, "Select ABAP Project",
				List.of(AbapCore.getInstance().getAbapProjectService().getAvailableAbapProjects()));
		return dialog.open() == Window.OK ? (IProject) dialog.getChoice() : null;
	}
}
