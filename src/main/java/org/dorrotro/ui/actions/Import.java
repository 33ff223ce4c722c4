/*
 * Command handler that runs the import wizard on the selected file and, when the wizard signals
 * it, then runs the install wizard for a named ABAP project. The import wizard reads the selection
 * before any dialog is built. If it found neither a slinkee nor a nugget, an error is shown and no
 * dialog opens.
 */
package org.dorrotro.ui.actions;

import com.sap.adt.project.IProjectProvider;
import com.sap.adt.tools.core.model.adtcore.IAdtObjectReference;
import com.sap.adt.tools.core.project.IAbapProject;
import com.sap.adt.tools.core.ui.AbstractRepositoryObjectCommandHandler;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.dorrotro.core.DorroTroUtils;
import org.dorrotro.install.ui.wizards.installwizard.DorroTroInstallWizard;
import org.dorrotro.ui.wizards.importwizard.DorroTroImportWizard;

public class Import extends AbstractRepositoryObjectCommandHandler{
	
	boolean sleep = true;

	@Override
	protected Object execute(IProjectProvider prj, IAdtObjectReference refObj) {
		DorroTroImportWizard wizard = new DorroTroImportWizard();
		wizard.readSelectedDorroTroObject();
		if (wizard.importBean.getSlinkee() == null && 
			wizard.importBean.getNugget() == null) {
			MessageDialog.openError(Display.getCurrent().getActiveShell(), "DorroTro Import", "Invalid file selected. Please select valid Slinkee or Nugget file.");
			return null;
		}
  		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
                wizard);
  	    dialog.create();
  	    dialog.open();
  	    // The dialog's message text is how the import wizard reports back to this handler after it
  	    // closes.
  	    String message = dialog.getMessage();
  	    //Check whether the import wizard requested an installation
  	    if (!message.startsWith("TriggerInstall")) 
  	    	return null;
		// The project name is everything after the first colon, so "TriggerInstall:DEV" yields
		// "DEV"; with no colon, indexOf gives -1 and the whole message is used.
		String projectName = message.substring(message.indexOf(":") + 1);			
		IAbapProject abapProject = DorroTroUtils.getDefault().getAbapProject(projectName);
		DorroTroInstallWizard installWizard = new DorroTroInstallWizard();
		installWizard.initJob();
		installWizard.setselectedAbapProject(abapProject);
		// This runs only after the import dialog has closed, because open blocks until the dialog
		// is dismissed.
		WizardDialog installDialog = new WizardDialog(Display.getCurrent().getActiveShell(), installWizard);
		installDialog.create();
		installDialog.open();

		return null;
	}
}
