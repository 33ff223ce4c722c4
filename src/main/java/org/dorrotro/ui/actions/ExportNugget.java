/*
 * Ignores both handler parameters and works from the workbench selection instead. Only a first
 * element that is a repository object node opens the wizard; the wizard receives each direct child
 * that is itself such a node, and any other selection does nothing.
 */
package org.dorrotro.ui.actions;

import com.sap.adt.project.IProjectProvider;
import com.sap.adt.projectexplorer.ui.node.IAbapRepositoryObjectNode;
import com.sap.adt.tools.core.model.adtcore.IAdtObjectReference;
import com.sap.adt.tools.core.ui.AbstractRepositoryObjectCommandHandler;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.dorrotro.ui.wizards.exportwizard.DorroTroExportWizard;

/**
 * Opens the export wizard in nugget mode for the objects of the package that is the first
 * element of the current workbench selection.
 */
public class ExportNugget extends AbstractRepositoryObjectCommandHandler {

	protected Object execute(IProjectProvider prj, IAdtObjectReference refObj) {
		IWorkbenchPage wbPage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		IStructuredSelection sel = (IStructuredSelection) wbPage.getSelection();

		Object firstElement = sel.getFirstElement();
		if (firstElement instanceof IAbapRepositoryObjectNode) {

			IAbapRepositoryObjectNode selectedPackage = (IAbapRepositoryObjectNode) firstElement;

			DorroTroExportWizard wizard = new DorroTroExportWizard();
			IWorkbenchAdapter adapter = selectedPackage.getAdapter(IWorkbenchAdapter.class);
			// Only the direct children returned by the workbench adapter are taken; children that
			// are not repository object nodes are skipped.
			for (Object child : adapter.getChildren(selectedPackage)) {
				if (child instanceof IAbapRepositoryObjectNode)
					wizard.addExportObject((IAbapRepositoryObjectNode) child);
			}
			// Must run before dialog.create(), as in Export.
			wizard.setExportCommandAsNugget();
			WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
					wizard);
			dialog.create();
			dialog.open();
		}

		// Returns null whether or not the wizard was opened.
		return null;
	}

}
