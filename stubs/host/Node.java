// Stand-in part of the host for SAP ADT's project explorer: a node of a package or object of an ABAP project.
// A package's children are the objects that its system holds in it.
package host;

import java.util.Map;

import org.eclipse.ui.model.IWorkbenchAdapter;

import com.sap.adt.projectexplorer.ui.node.IAbapRepositoryObjectNode;
import com.sap.adt.tools.core.model.adtcore.IAdtObjectReference;
import com.sap.adt.tools.core.project.IAbapProject;

public class Node implements IAbapRepositoryObjectNode, IAdtObjectReference, IWorkbenchAdapter {

	/** ADT's subtypes of the main types that the sample holds. */
	private static final Map<String, String> SUBTYPES = Map.of("CLAS", "OC", "INTF", "OI", "PROG", "P", "DEVC", "K");

	private final IAbapProject project;
	private final String packageName;
	private final String type;
	private final String name;

	/** An object of the main type in the package; a package is of type "DEVC" and named like its package. */
	public Node(IAbapProject project, String packageName, String type, String name) {
		this.project = project;
		this.packageName = packageName;
		this.type = type + "/" + SUBTYPES.getOrDefault(type, "");
		this.name = name;
	}

	public IAdtObjectReference getNavigationTarget() {
		return this;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public Object[] getChildren(Object o) {
		return AbapSystem.objects(project.getDestinationId(), name).stream()
				.map(object -> new Node(project, name, object[0], object[1])).toArray();
	}

	public <T> T getAdapter(Class<T> adapter) {
		return adapter.isInstance(this) ? adapter.cast(this) : adapter.isInstance(project) ? adapter.cast(project) : null;
	}
}
