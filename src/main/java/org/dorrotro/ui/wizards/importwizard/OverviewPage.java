/*
 * The page builds its text each time it is shown, from the wizard's import objects, project and
 * package, then allows Finish. It needs the project to be chosen on the earlier page.
 */
package org.dorrotro.ui.wizards.importwizard;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.w3c.dom.Element;

/**
 * Last, read-only page of the import wizard. It lists the objects to import, the target project
 * and package, and enables Finish.
 */
public class OverviewPage extends WizardPage {

	private final DorroTroImportWizard importWizard;

	private Text overview;

	protected OverviewPage(String pageName, DorroTroImportWizard importWizard) {
		super(pageName, "Ready to Import", null);
		setMessage("The wizard is ready to import");
		this.importWizard = importWizard;
	}

	public void createControl(Composite parent) {
		// A read-only multi-line field whose text is replaced on each showing.
		overview = new Text(parent, SWT.MULTI | SWT.BORDER);
		overview.setEditable(false);
		setControl(overview);
	}

	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Rebuilt on every showing, so going back, changing the project or package and returning
		// shows the new values.
		if (visible) {
			StringBuilder info = new StringBuilder("ABAP Objects to be imported:\r\n\r\n");
			for (Element slinkee : importWizard.getImportObjects())
				info.append(slinkee.getTagName() + ":\t").append(slinkee.getAttribute("NAME")).append("\r\n");
			info.append("\r\nTarget project:\t").append(importWizard.getProject().getName()).append("\r\n");
			info.append("Target package:\t").append(importWizard.getPackageName()).append("\r\n");
			overview.setText(info.toString());
			// The only place Finish is enabled; it is not reset here when the user goes back.
			importWizard.setCanFinish(true);
		}
	}
}
