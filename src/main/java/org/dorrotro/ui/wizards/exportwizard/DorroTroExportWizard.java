package org.dorrotro.ui.wizards.exportwizard;

import com.sap.adt.projectexplorer.ui.node.IAbapRepositoryObjectNode;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.dorrotro.Activator;
import org.dorrotro.core.ConsumeDorroTroResource;
import org.dorrotro.core.DorroTroUtils;
import org.dorrotro.core.beans.ExportBean;

/**
 * Wizard that exports the selected ABAP object as a slinkee or the
 * objects of a package as a nugget into a workspace container.
 */

public class DorroTroExportWizard extends Wizard implements INewWizard {

	private   SelectDestinationPage selectDestinationPage;
	private   OverviewPage          overviewPage;
	
	private   ISelection selection;
	/**
	 * One bean shared by both pages and the finish operation. The pages write to it through the
	 * setters below, and performFinish reads it.
	 */
	private final ExportBean exportBean = new ExportBean(); 

	public DorroTroExportWizard() {
		super();
		// Required because performFinish runs the export through getContainer().run with a
		// monitor.
		setNeedsProgressMonitor(true);
		setDefaultPageImageDescriptor(Activator.getImageDescriptor("icons/export_wiz.png"));
	}

	/**
	 * Adding the pages to the wizard.
	 */

	public void addPages() {    
		// Pages are created when the dialog is created. The export command must already be set,
		// because SelectDestinationPage reads it in its constructor.
		selectDestinationPage = new SelectDestinationPage("Select export destination",this);
		overviewPage = new OverviewPage("Overview Export Parameters",this);
		addPage(selectDestinationPage);
		addPage(overviewPage);
	}

	/**
	 * This method is called when 'Finish' button is pressed in
	 * the wizard. We will create an operation and run it
	 * using wizard as execution context.
	 */
	public boolean performFinish() {
		// CoreException is wrapped in InvocationTargetException so it passes out of run() and is
		// unwrapped and shown below.
		IRunnableWithProgress op = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException {
				try {
					//export slinkee
					if(exportingSlinkee())
						ConsumeDorroTroResource.getDefault().exportSlinkee(exportBean.getExportObject(), exportBean.getExportContainerName(), exportBean.getExportFileName(), monitor);
					//export nugget
					else if(exportingNugget()){
						// The nugget XML is built from the bean's current state before the
						// transfer starts.
						String xmlContent = DorroTroUtils.getDefault().buildExportNuggetXml(exportBean);
						ConsumeDorroTroResource.getDefault().exportNugget(exportBean.getExportObjects(), exportBean.getExportContainerName(), exportBean.getExportFileName(), xmlContent, monitor);
					}

				} catch (CoreException e) {
					throw new InvocationTargetException(e);
				} finally {
					// Runs on failure too, so the progress display always ends.
					monitor.done();
				}
			}
		};
		try {

			// fork=true runs the export off the UI thread. cancelable=false shows no cancel
			// button.
			getContainer().run(true, false, op);

			// The stored value is the "don't show again" toggle state, so true suppresses the
			// dialog. A missing preference reads as false, so the dialog is shown.
			if (!Activator.getDefault().getPreferenceStore().getBoolean("SHOW_EXPORT_CONFIRMATION")) {

				MessageDialogWithToggle dialog;

				// Stays empty if the command is neither nugget nor slinkee.
				String confirmationMessage = "";

				if (exportingNugget()) {
					confirmationMessage = "Nugget successfully exported from the ABAP system.";	
				} else if (exportingSlinkee()) {
					confirmationMessage = "Slinkee successfully exported from the ABAP system.";		                    
				}

				// Display.getCurrent() works here because run() has returned to the UI thread.
				dialog = MessageDialogWithToggle.openInformation(Display.getCurrent().getActiveShell(), 
						"Export", 
						confirmationMessage , 
						"Don't show this confirmation again", 
						false, 
						null, 
						null);

				// Saves the checkbox state for the next export.
				Activator.getDefault().getPreferenceStore().setValue("SHOW_EXPORT_CONFIRMATION", dialog.getToggleState());
			}


		} catch (InterruptedException e) {
			// Returning false keeps the wizard open.
			return false;
		} catch (InvocationTargetException e) {
			// Shows the message of the wrapped cause, not of the wrapper.
			Throwable realException = e.getTargetException();
			MessageDialog.openError(getShell(), "Error", realException.getMessage());
			return false;
		}

		return true;
	}

	/**
	 * We will accept the selection in the workbench to see if
	 * we can initialize from it.
	 * @see IWorkbenchWizard#init(IWorkbench, IStructuredSelection)
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.selection = selection;
	}

	/**
	 * Set Export File Name
	 * 
	 * @param exportFileName
	 */
	public void setExportFileName(String exportFileName){
		exportBean.setExportFileName(exportFileName);
	}

	/**
	 * Set Nugget Name
	 * 
	 * @param nuggetName
	 */
	public void setExportNuggetName(String nuggetName){
		exportBean.setNuggetName(nuggetName);
	}

	/**
	 * Get Export File Name
	 * 
	 * @return 
	 */
	public String getExportFileName(){
		return exportBean.getExportFileName();
	}

	/**
	 * Set Export Object
	 * 
	 * @param exportObject
	 */
	public void setExportObject(IAbapRepositoryObjectNode exportObject) {
		exportBean.setExportObject(exportObject);
	}

	/**
	 * Add an Export Object
	 * 
	 * @param exportObject
	 */
	public void addExportObject(IAbapRepositoryObjectNode exportObject) {
		exportBean.addExportObjects(exportObject);
	}

	/**
	 * Get the List of Export Object Nodes
	 * 
	 * @return
	 */
	public List<IAbapRepositoryObjectNode> getExportObjects() {
		return exportBean.getExportObjects();
	} 		

	/**
	 * Get the Export Object Node
	 * 
	 * @return
	 */
	public IAbapRepositoryObjectNode getExportObject() {
		return exportBean.getExportObject();
	}

	/**
	 * Get the Export Object Name
	 * 
	 * @return
	 */
	public String getExportObjectName() {
		return exportBean.getExportObject().getNavigationTarget().getName();
	}

	/**
	 * Set the Export Container Name
	 * 
	 * @param exportContainerName
	 */
	public void setExportContainerName(String exportContainerName) {
		exportBean.setExportContainerName(exportContainerName);
	}

	/**
	 * Get the Export Container Name
	 * 
	 * @return
	 */
	public String getExportContainerName() {
		return exportBean.getExportContainerName();
	}

	/**
	 * Get Export Type
	 * 
	 * @return
	 */
	public boolean exportingNugget() {
		// Exact match against the string set by setExportCommandAsNugget.
		if (exportBean.getExportCommand().equals("Export Nugget"))
			return true;
		else
			return false;
	}

	/**
	 * Get Export Type
	 * 
	 * @return
	 */
	public boolean exportingSlinkee() {
		if (exportBean.getExportCommand().equals("Export Slinkee"))
			return true;
		else
			return false;
	}

	/**
	 * Set Export Type
	 */
	public void setExportCommandAsSlinkee() {
		// The command and the extension are always set together. The file name proposal and the
		// extension check on the destination page both use this extension.
		exportBean.setExportCommand("Export Slinkee");
		exportBean.setFileExtension("slnk");
	}	

	/**
	 * Set Export Type
	 */
	public void setExportCommandAsNugget() {
		// Nugget mode: command and extension are set as a pair, as in slinkee mode.
		exportBean.setExportCommand("Export Nugget");
		exportBean.setFileExtension("nugg");
	}	

	/**
	 * Get Export File Extension
	 * 
	 * @return
	 */
	public String getExportFileExtension() {
		return exportBean.getFileExtension();
	}	
}
