/*
 * Reads the project from the wizard when the page builds its control, so the wizard's project must
 * be set before the dialog is created.
 */
package org.dorrotro.install.ui.wizards.installwizard;

import com.sap.adt.tools.core.project.IAbapProject;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The one page of the install wizard: names the project and its system.
 */
public class InstallPage extends WizardPage {

	private final DorroTroInstallWizard installWizard;

	protected InstallPage(String pageName, DorroTroInstallWizard installWizard) {
		// With a null image descriptor, the page has no image of its own.
		super(pageName, "DorroTro Install", null);
		setDescription("Install the DorroTro plug-ins on an ABAP system");
		this.installWizard = installWizard;
	}

	public void createControl(Composite parent) {
		// abapProject is dereferenced at once, so a wizard whose project was never set cannot
		// build this page.
		IAbapProject abapProject = installWizard.getSelectedAbapProject();
		Label label = new Label(parent, SWT.WRAP);
		label.setText("The DorroTro plug-ins will be installed on system " + abapProject.getDestinationId()
				+ " of project " + abapProject.getProject().getName() + ".");
		setControl(label);
	}
}
