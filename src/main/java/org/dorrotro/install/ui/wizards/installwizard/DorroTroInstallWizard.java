package org.dorrotro.install.ui.wizards.installwizard;

import com.sap.adt.tools.core.project.IAbapProject;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.wizard.Wizard;
import org.dorrotro.Activator;
import org.dorrotro.core.ConsumeDorroTroResource;

/**
 * Wizard that installs the DorroTro plug-ins on the system of the selected ABAP project.
 */
public class DorroTroInstallWizard extends Wizard {

	private IAbapProject selectedAbapProject;

	private Job installJob;

	public DorroTroInstallWizard() {
		super();
		setWindowTitle("DorroTro Install");
	}

	/**
	 * Makes the install job. It reads the selected project when it runs, and afterwards drops the
	 * destination's cached plug-in list, so that it is loaded again.
	 */
	public void initJob() {
		installJob = new Job("Installing DorroTro plug-ins") {
			protected IStatus run(IProgressMonitor monitor) {
				String destinationId = selectedAbapProject.getDestinationId();
				try {
					ConsumeDorroTroResource.getDefault().installPlugins(destinationId, monitor);
				} catch (CoreException e) {
					Activator.getDefault().getLog().log(e.getStatus());
					return e.getStatus();
				}
				Activator.getDefault().getDorrotroPlugins(destinationId).remove(destinationId);
				return Status.OK_STATUS;
			}
		};
	}

	public void setselectedAbapProject(IAbapProject abapProject) {
		selectedAbapProject = abapProject;
	}

	public IAbapProject getSelectedAbapProject() {
		return selectedAbapProject;
	}

	public void addPages() {
		addPage(new InstallPage("Install DorroTro plug-ins", this));
	}

	public boolean performFinish() {
		installJob.schedule();
		return true;
	}
}
