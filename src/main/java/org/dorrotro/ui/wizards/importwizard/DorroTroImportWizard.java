package org.dorrotro.ui.wizards.importwizard;

import com.sap.adt.tools.core.project.IAbapProject;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;
import org.dorrotro.Activator;
import org.dorrotro.core.ConsumeDorroTroResource;
import org.dorrotro.core.DorroTroUtils;
import org.dorrotro.core.beans.ImportBean;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Wizard that imports the selected slinkee or nugget file into a package of an ABAP project's
 * system.
 */
public class DorroTroImportWizard extends Wizard {

	/**
	 * The selected file's slinkee or nugget; both stay null when the file is neither.
	 */
	public final ImportBean importBean = new ImportBean();

	private final IObservableValue projectObservable = new WritableValue(null, IProject.class);

	private final IObservableValue packageObservable = new WritableValue(null, String.class);

	private boolean canFinish;

	public DorroTroImportWizard() {
		super();
		setWindowTitle("DorroTro Import");
		setNeedsProgressMonitor(true);
		setDefaultPageImageDescriptor(Activator.getImageDescriptor("icons/export_wiz.png"));
	}

	public void addPages() {
		addPage(new SelectProjectPackagePage("Select ABAP project and package", this));
		addPage(new OverviewPage("Overview Import Parameters", this));
	}

	/**
	 * Reads the selected workspace file: a nugget when its root element is "nugget", else a
	 * slinkee. A file that does not parse is logged and leaves both null.
	 */
	public void readSelectedDorroTroObject() {
		IStructuredSelection sel = (IStructuredSelection) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getSelection();
		if (!(sel.getFirstElement() instanceof IFile))
			return;
		try {
			Element root = DorroTroUtils.getDefault().parseXml(((IFile) sel.getFirstElement()).getContents());
			if (root.getTagName().equals("nugget"))
				importBean.setNugget(root);
			else
				importBean.setSlinkee(root);
		} catch (CoreException e) {
			Activator.getDefault().getLog().log(e.getStatus());
		}
	}

	/**
	 * The slinkees to import: the slinkee, or each one of the nugget.
	 */
	public List<Element> getImportObjects() {
		List<Element> slinkees = new ArrayList<>();
		if (importBean.getSlinkee() != null)
			slinkees.add(importBean.getSlinkee());
		else
			for (Node child = importBean.getNugget().getFirstChild(); child != null; child = child.getNextSibling())
				if (child instanceof Element)
					slinkees.add((Element) child);
		return slinkees;
	}

	/**
	 * Imports the objects. When the system lacks a DorroTro plug-in for one of their types, asks
	 * to install them instead; on yes the dialog message carries "TriggerInstall:" and the project
	 * name back to the Import handler and the wizard closes, on no it stays open.
	 */
	public boolean performFinish() {
		final List<Element> slinkees = getImportObjects();
		final String packageName = getPackageName();
		final String destinationId = getProject().getAdapter(IAbapProject.class).getDestinationId();
		HashMap<String, String> pluginList = Activator.getDefault().getDorrotroPlugins(destinationId).get(destinationId);
		for (Element slinkee : slinkees) {
			if (pluginList == null || pluginList.get(slinkee.getTagName()) == null) {
				if (!MessageDialog.openQuestion(getShell(), "DorroTro Import", "The DorroTro plug-ins are not installed on system " + destinationId + ". Install them now?"))
					return false;
				((WizardDialog) getContainer()).setMessage("TriggerInstall:" + getProject().getName());
				return true;
			}
		}

		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		store.setValue("DEFAULT_PROJECT", getProject().getName());
		store.setValue("DEFAULT_PACKAGE", packageName);

		IRunnableWithProgress op = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException {
				try {
					ConsumeDorroTroResource.getDefault().importSlinkees(slinkees, packageName, destinationId, monitor);
				} catch (CoreException e) {
					throw new InvocationTargetException(e);
				} finally {
					monitor.done();
				}
			}
		};
		try {
			getContainer().run(true, false, op);
			MessageDialog.openInformation(getShell(), "Import", "Objects successfully imported into the ABAP system.");
		} catch (InterruptedException e) {
			return false;
		} catch (InvocationTargetException e) {
			MessageDialog.openError(getShell(), "Error", e.getTargetException().getMessage());
			return false;
		}
		return true;
	}

	public IProject getProject() {
		return (IProject) projectObservable.getValue();
	}

	public IObservableValue getProjectObservable() {
		return projectObservable;
	}

	public IObservableValue getPackageObservable() {
		return packageObservable;
	}

	public String getPackageName() {
		return (String) packageObservable.getValue();
	}

	/**
	 * Finish is offered only once the overview page has been shown.
	 */
	public void setCanFinish(boolean canFinish) {
		this.canFinish = canFinish;
	}

	public boolean canFinish() {
		return canFinish;
	}
}
