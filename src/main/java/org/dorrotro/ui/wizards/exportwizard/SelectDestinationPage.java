/*
 * First page of the export wizard, where the user picks a workspace container, a file name and,
 * for nuggets, a nugget name. initialize proposes a file name from the exported object or package
 * and restores the last container from preferences. After that, every edit runs dialogChanged,
 * which checks the inputs in a fixed order and shows the first problem as the page error. Only
 * when all checks pass does it write the values into the wizard and save the container preference.
 * The wizard's export mode must be set before this page is constructed.
 */
package org.dorrotro.ui.wizards.exportwizard;

import com.sap.adt.projectexplorer.ui.node.IAbapRepositoryObjectNode;

import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ContainerSelectionDialog;
import org.dorrotro.Activator;
import org.dorrotro.core.exceptions.DorroTroException;

public class SelectDestinationPage extends WizardPage {
	private Text containerText;
	private Text fileText;
	/**
	 * Created only in nugget mode and null otherwise, so getNuggetName and its listener may only
	 * be used for nugget exports.
	 */
	private Text nuggetName;
	private Button overwriteCheckbox;
	private final DorroTroExportWizard exportWizard;

	/**
	 * Constructor for SelectDestinationPage.
	 * 
	 * @param pageName
	 */
	public SelectDestinationPage(String pageName, DorroTroExportWizard exportWizard) {
		super(pageName);
		setTitle("DorroTro Export");

		// The mode is read here, so it must be set before addPages runs; if neither mode is set,
		// no description is shown.
		if (exportWizard.exportingNugget()) {
			setDescription("This wizard creates a nugget (.nugg) from the ABAP objects in the selected package. Please select the destination container and file name.");
		} else if (exportWizard.exportingSlinkee()) {
			setDescription("This wizard creates a slinkee (.slnk) from the selected ABAP object. Please select the destination container and file name.");
		}

		this.exportWizard = exportWizard;
	}

	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		// Three columns per row: a label, an input, and either the browse button or an empty
		// filler label.
		layout.numColumns = 3;
		layout.verticalSpacing = 9;
		Label label = new Label(container, SWT.NULL);
		label.setText("&Destination container:");

		containerText = new Text(container, SWT.BORDER | SWT.SINGLE);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		containerText.setLayoutData(gd);
		// This listener is added before initialize fills the field, so restoring the saved
		// container also triggers validation.
		containerText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				dialogChanged();
			}
		});

		Button button = new Button(container, SWT.PUSH);
		button.setText("Browse...");
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleBrowse();
			}
		});
		label = new Label(container, SWT.NULL);
		label.setText("&File name:");

		fileText = new Text(container, SWT.BORDER | SWT.SINGLE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		fileText.setLayoutData(gd);

		// This filler takes the third column so the next control starts a new row.
		Label dummy1 = new Label(container, SWT.NULL);
		dummy1.setText("");

		if (exportWizard.exportingNugget()) {
			Label l_nuggetName = new Label(container, SWT.NULL);
			l_nuggetName.setText("&Nugget name:");

			nuggetName = new Text(container, SWT.BORDER | SWT.SINGLE);
			gd = new GridData(GridData.FILL_HORIZONTAL);
			nuggetName.setLayoutData(gd);

			Label dummy2 = new Label(container, SWT.NULL);
			dummy2.setText("");
		}

		overwriteCheckbox = new Button(container, SWT.CHECK);
		if (exportWizard.exportingNugget()) {
		overwriteCheckbox.setText("Overwrite existing nugget file if it already exists");
		} else if (exportWizard.exportingSlinkee()) {
		overwriteCheckbox.setText("Overwrite existing slinkee file if it already exists");	
		}
		// The checkbox spans all three columns; toggling it revalidates, because an existing file
		// is an error only while it is unchecked.
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
		overwriteCheckbox.setLayoutData(gd);
		overwriteCheckbox.addSelectionListener( 
				new SelectionListener(){

					public void widgetDefaultSelected(SelectionEvent arg0) {
						dialogChanged();					
					}

					public void widgetSelected(SelectionEvent arg0) {
						dialogChanged();
					}				
				}
		);

		// initialize runs before the file and nugget listeners are attached, so filling those
		// fields does not validate against a still-empty container.
		try {
			initialize();
		} catch (DorroTroException e) {
			Activator.getDefault().getLog().log(new Status(IStatus.ERROR, "org.dorrotro", e.getMessage(), e));
			// On failure the control is still set, but the file and nugget listeners are never
			// registered.
			setControl(container);
			return;
		}
		fileText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				dialogChanged();
			}
		});

		if (exportWizard.exportingNugget()) {
			nuggetName.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					dialogChanged();
				}
			});
		}

		setControl(container);
	}

	/**
	 * Proposes a file name and restores the last used container.
	 */

	private void initialize() throws DorroTroException {

		// The page starts incomplete, and only a dialogChanged run with no errors marks it
		// complete.
		setPageComplete(false);

		String fileNameProposal = "";
		if(exportWizard.exportingSlinkee()) 
		{
			// Slinkee proposal: drop one leading slash, append the extension, turn the remaining
			// slashes into dots and prefix the main type; for example, name "/NS/ZREP" with type
			// "PROG/P" becomes "NS/ZREP.slnk" and then "PROG.NS.ZREP.slnk".
			fileNameProposal = exportWizard.getExportObject().getNavigationTarget().getName();
			if(fileNameProposal.substring(0, 1).equals("/"))
				fileNameProposal = fileNameProposal.substring(1);
			fileNameProposal += "." + exportWizard.getExportFileExtension();				
			fileNameProposal = exportWizard.getExportObject().getNavigationTarget().getType().split("/")[0] + "." + fileNameProposal.replace("/", ".");
		} else {
			// The nugget proposal uses the first object's package for both the file name and the
			// nugget name; an empty list is shown to the user and then thrown to createControl.
			List<IAbapRepositoryObjectNode> objs = exportWizard.getExportObjects();
			if (objs.size() > 0){
				String packageName = objs.get(0).getPackageName();
				fileNameProposal = packageName + ".nugg";
				nuggetName.setText(packageName);
			} else {
				DorroTroException e = new DorroTroException("Incompatible object node!");
				MessageDialog.openError(getShell(), "Error", e.getMessage());
				throw e;	
			}
		}
		fileText.setText(fileNameProposal);
		// The container is set last, because this fires its listener and the file name filled just
		// above is validated together with it.
		containerText.setText(Activator.getDefault().getPreferenceStore().getString("TARGET_CONTAINER"));

	}

	/**
	 * Uses the standard container selection dialog to choose the new value for the container field.
	 */
	private void handleBrowse() {
		// Passing false stops the user from typing a new container name, so only existing
		// containers can be chosen.
		ContainerSelectionDialog dialog = new ContainerSelectionDialog(
				getShell(),
				ResourcesPlugin.getWorkspace().getRoot(),
				false,				
				"Select new file container");
		if (dialog.open() == ContainerSelectionDialog.OK) {
			Object[] result = dialog.getResult();
			if (result.length == 1) {
				containerText.setText(((Path) result[0]).toString());
			}
		}
	}

	/**
	 * Ensures that both text fields are set.
	 */
	private void dialogChanged() {
		IResource container = ResourcesPlugin.getWorkspace().getRoot().findMember(
				new Path(getContainerName()));
		String fileName = getFileName();
		if (getContainerName().length() == 0) {
			updateStatus("File container must be specified");
			return;
		}
		// The type test is a bitmask: only projects and folders pass, so a file or the workspace
		// root is rejected.
		if (container == null
				|| (container.getType() & (IResource.PROJECT | IResource.FOLDER)) == 0) {
			updateStatus("File container must exist");
			return;
		}
		if (!container.isAccessible()) {
			updateStatus("Project must be writable");
			return;
		}
		if (fileName.length() == 0) {
			updateStatus("File name must be specified");
			return;
		}
		// An existing file completes the page only when the overwrite box is checked.
		if (fileExists() && !getOverwrite())                                                   
		{
			updateStatus("File already exists");
			return;
		}

		// The extension is checked only when the name contains a dot, and the comparison ignores
		// case; for a slinkee, "out" and "OUT.SLNK" pass but "out.txt" fails.
		int dotLoc = fileName.lastIndexOf('.');
		if (dotLoc != -1) {
			String ext = fileName.substring(dotLoc + 1);
			String exportFileExtension =  exportWizard.getExportFileExtension();
			if (ext.equalsIgnoreCase(exportFileExtension) == false) {
				updateStatus("File extension must be \""+ exportFileExtension +"\"");
				return;
			}
		}
		// The stored path comes from the resolved resource, so a typed "proj/out" is saved as
		// "/proj/out".
		String containerPath = container.getFullPath().toString();

		//save export parameters
		exportWizard.setExportContainerName(containerPath);
		exportWizard.setExportFileName(fileName);

		//if export type is Nugget, save Nugget Name
		if (exportWizard.exportingNugget()) {
			// Read only in nugget mode, which is the only mode where the field exists.
			String nuggetName = getNuggetName();
			if (nuggetName != null)
				exportWizard.setExportNuggetName(nuggetName);
		}

		//store preferences for next run
		Activator.getDefault().getPreferenceStore().setValue("TARGET_CONTAINER", containerPath);

		// A null message clears the error and marks the page complete.
		updateStatus(null);
	}

	private boolean getOverwrite()
	{
		return overwriteCheckbox.getSelection();
	}

	/**
	 * Checks if the file exists inside the specified container.
	 * @see ResourcesPlugin
	 * @see Path
	 * @see IResource
	 * */
	private boolean fileExists()
	{
		String fileName = getFileName();
		String containerName = getContainerName();
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		// dialogChanged calls this only after confirming that the container exists and is a
		// project or folder, so the cast holds there.
		IContainer container = (IContainer) root.findMember(new Path(containerName));
		IFile file = container.getFile(new Path(fileName));
		return file.exists();
	}

	/**
	 * Every validation result passes through here, so the shown error and the page's completion
	 * state always agree.
	 */
	private void updateStatus(String message) {
		setErrorMessage(message);
		setPageComplete(message == null);
	}

	public String getContainerName() {
		return containerText.getText();
	}

	public String getFileName() {
		return fileText.getText();
	}

	public String getNuggetName() {
		return nuggetName.getText();
	}
}
