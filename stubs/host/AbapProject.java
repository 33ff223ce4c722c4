// Stand-in part of the host for SAP ADT's ABAP project: a workspace project and the destination id of its system.
package host;

import org.eclipse.core.resources.IProject;

import com.sap.adt.destinations.model.IDestinationData;
import com.sap.adt.tools.core.project.IAbapProject;

public class AbapProject implements IAbapProject, IDestinationData {

	private final IProject project;
	private final String destinationId;

	public AbapProject(IProject project, String destinationId) {
		this.project = project;
		this.destinationId = destinationId;
	}

	public String getDestinationId() {
		return destinationId;
	}

	public IDestinationData getDestinationData() {
		return this;
	}

	public String getId() {
		return destinationId;
	}

	public IProject getProject() {
		return project;
	}
}
