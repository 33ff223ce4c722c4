/*
 * Final, read-only page of the export wizard that summarises the pending export. Each time the
 * page is shown, it rebuilds a multi-line text from the wizard's export object list, target
 * container and file name. Values changed on the destination page therefore appear here. The page
 * never enables Next, so Finish is the only way forward.
 */
package org.dorrotro.ui.wizards.exportwizard;

import com.sap.adt.projectexplorer.ui.node.IAbapRepositoryObjectNode;

import java.util.List;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class OverviewPage extends WizardPage  {

	private final DorroTroExportWizard exportWizard;

	private Composite root;

	IObservableValue overwriteObservable;
	Label           lOverwriteIfExist;
	Button          overwriteIfExist;	
	
	Label           lOverview; 
	Text            overview;
	
	protected OverviewPage(String pageName, DorroTroExportWizard exportWizard) {
		super(pageName,"Ready to Export",null);
		setMessage("The wizard is ready to export");
		this.exportWizard = exportWizard;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		root = new Composite(parent,SWT.NONE);
		root.setFont(parent.getFont());
		GridLayout gl = new GridLayout(2, false);
		root.setLayout(gl);

		overview = new Text(root, SWT.MULTI | SWT.BORDER);
		overview.setBounds(10, 10, 200, 100);
		overview.setEditable(false);
		
		// The text spans both grid columns and takes spare space in both directions, so it fills
		// the page.
		GridData gridData = new GridData();
		gridData.horizontalSpan = 2;
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.verticalAlignment = SWT.FILL;
		gridData.grabExcessVerticalSpace = true;
		overview.setLayoutData(gridData);

		setControl(root);
	}

	/**
	 * Returning false disables Next, which makes this the last page.
	 */
	public boolean canFlipToNextPage() {
		return false;
	}

	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		// The text is refilled on every show rather than once in createControl, so later edits on
		// the previous page are picked up.
		if(visible)
			fillOverview();		
	}

	/**
	 * Fills the overview text.
	 */
	protected void fillOverview()
	{
		StringBuilder info = new StringBuilder();

		info.append("ABAP Object to be exported:\r\n\r\n");
		List<IAbapRepositoryObjectNode> exportObjects = exportWizard.getExportObjects();
		for ( int i = 0; i < exportObjects.size(); i++ ) {
			IAbapRepositoryObjectNode exportObject = exportObjects.get(i);
			String exportObjectName = exportObject.getNavigationTarget().getName();
			// Only the main type before the first slash is printed, so a type "PROG/P" appears as
			// "PROG".
			String exportObjectType = exportObject.getNavigationTarget().getType().split("/")[0];
			info.append(exportObjectType + ":\t").append(exportObjectName)
			.append("\r\n");
		}
		info.append("\r\nExport container:\t\t\t\t").append(exportWizard.getExportContainerName()).append("\r\n");
		info.append("Export file name:\t\t\t\t").append(exportWizard.getExportFileName()).append("\r\n");

		overview.setText(info.toString());
	}
}
