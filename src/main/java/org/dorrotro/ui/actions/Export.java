/*
 * Command handler that opens the export wizard in slinkee mode for the first element of the active
 * page's selection. If that element is not a repository object node, no wizard opens, and the
 * handler always returns null.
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
import org.dorrotro.ui.wizards.exportwizard.DorroTroExportWizard;

public class Export extends AbstractRepositoryObjectCommandHandler {	
	
	protected Object execute(IProjectProvider prj, IAdtObjectReference refObj) {
		IWorkbenchPage wbPage =	PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		// The object to export comes from the workbench selection rather than the refObj argument,
		// and the cast requires a structured selection.
		IStructuredSelection sel = (IStructuredSelection)wbPage.getSelection();
		
		Object firstElement = sel.getFirstElement();
		if(firstElement instanceof IAbapRepositoryObjectNode) {
			
			IAbapRepositoryObjectNode selectedObject = (IAbapRepositoryObjectNode) firstElement;	

			DorroTroExportWizard wizard = new DorroTroExportWizard();
			wizard.setExportObject(selectedObject);
			// The mode must be set before dialog.create builds the pages, because
			// SelectDestinationPage reads it in its constructor and createControl.
			wizard.setExportCommandAsSlinkee();
	  		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
	  				                               wizard);
	  	    dialog.create();
	  	    dialog.open();
		}
		
			
		return null;
	}

}
