/*
 * Moves slinkee XML between ABAP systems and workspace files through one shared instance. Every
 * call to a system goes through resource(), which opens a stateless REST resource on the
 * destination. Export fetches an object's slinkee with getSlinkee and saves it with write, either
 * alone or wrapped in a nugget element. Import posts each slinkee to its type's plug-in URI. Both
 * directions find that URI with getPluginUri, which reads the Activator's per-destination cache,
 * and that cache is filled on first use by getDorroTroPlugins.
 */
package org.dorrotro.core;

import com.sap.adt.communication.resources.AdtRestResourceFactory;
import com.sap.adt.communication.resources.IRestResource;
import com.sap.adt.projectexplorer.ui.node.IAbapRepositoryObjectNode;
import com.sap.adt.tools.core.model.adtcore.IAdtObjectReference;
import com.sap.adt.tools.core.project.IAbapProject;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.dorrotro.Activator;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Moves slinkees between the DorroTro back end of an ABAP system, reached through ADT's REST
 * access, and the workspace.
 */
public class ConsumeDorroTroResource {

	/**
	 * Created eagerly; the class keeps no state beyond the shared utilities, so all callers can
	 * use the one instance.
	 */
	private static final ConsumeDorroTroResource instance = new ConsumeDorroTroResource();

	private final DorroTroUtils utils = DorroTroUtils.getDefault();

	public static ConsumeDorroTroResource getDefault() {
		return instance;
	}

	/**
	 * The type to plug-in URI list of the plug-ins installed on the destination's system.
	 */
	public HashMap<String, String> getDorroTroPlugins(String destinationId) throws CoreException {
		HashMap<String, String> plugins = new HashMap<>();
		// The GET passes no progress monitor, because the Activator calls this outside any job or
		// wizard.
		NodeList list = utils.parseXml(resource(destinationId, "/dorrotro/plugins").get(null)).getElementsByTagName("plugin");
		for (int i = 0; i < list.getLength(); i++) {
			Element plugin = (Element) list.item(i);
			// Each plugin element maps its type to its URI; when two elements share a type, the
			// later one wins, and a missing attribute becomes an empty string under DOM rules.
			plugins.put(plugin.getAttribute("type"), plugin.getAttribute("uri"));
		}
		return plugins;
	}

	/**
	 * Writes the object's slinkee into the container, replacing an existing file.
	 */
	public void exportSlinkee(IAbapRepositoryObjectNode exportObject, String containerName, String fileName, IProgressMonitor monitor) throws CoreException {
		// Declares a single unit of work, which this method never reports as done.
		monitor.beginTask("Exporting slinkee", 1);
		write(containerName, fileName, getSlinkee(exportObject, monitor), monitor);
	}

	/**
	 * Puts the slinkee of each object into the nugget element and writes it into the container.
	 */
	public void exportNugget(List<IAbapRepositoryObjectNode> exportObjects, String containerName, String fileName, String xmlContent, IProgressMonitor monitor) throws CoreException {
		monitor.beginTask("Exporting nugget", exportObjects.size());
		// xmlContent must be a bare nugget root such as the one built by buildExportNuggetXml;
		// each slinkee is appended under it.
		Element nugget = utils.parseXml(xmlContent);
		for (IAbapRepositoryObjectNode exportObject : exportObjects) {
			Element slinkee = utils.parseXml(getSlinkee(exportObject, monitor));
			// importNode is required because each slinkee belongs to its own parsed Document; DOM
			// rejects appending a node from another document. The deep copy keeps the slinkee's
			// text.
			nugget.appendChild(nugget.getOwnerDocument().importNode(slinkee, true));
			monitor.worked(1);
		}
		// Nothing is written until every object has been fetched, so one failed GET leaves no
		// partial nugget file.
		write(containerName, fileName, utils.toXml(nugget), monitor);
	}

	/**
	 * Creates or replaces each slinkee's object in the package of the destination's system.
	 */
	public void importSlinkees(List<Element> slinkees, String packageName, String destinationId, IProgressMonitor monitor) throws CoreException {
		monitor.beginTask("Importing", slinkees.size());
		for (Element slinkee : slinkees) {
			// The slinkee's tag name is its type key, and the package is URL-encoded; for example,
			// $TMP becomes %24TMP. A failure stops the loop, but the earlier slinkees stay posted.
			String uri = getPluginUri(destinationId, slinkee.getTagName()) + "?package=" + URLEncoder.encode(packageName, StandardCharsets.UTF_8);
			resource(destinationId, uri).post(monitor, utils.toXml(slinkee));
			monitor.worked(1);
		}
	}

	/**
	 * Installs the DorroTro plug-ins on the destination's system.
	 */
	public void installPlugins(String destinationId, IProgressMonitor monitor) throws CoreException {
		// The install request carries an empty body.
		resource(destinationId, "/dorrotro/install").post(monitor, "");
	}

	private String getSlinkee(IAbapRepositoryObjectNode exportObject, IProgressMonitor monitor) throws CoreException {
		String destinationId = exportObject.getAdapter(IAbapProject.class).getDestinationId();
		IAdtObjectReference objRef = exportObject.getNavigationTarget();
		// Only the part of the ADT type before the first slash is used, so CLAS/OC becomes CLAS.
		// The name is encoded, so /ABC/CL_X becomes %2FABC%2FCL_X.
		String uri = getPluginUri(destinationId, objRef.getType().split("/")[0]) + "?name=" + URLEncoder.encode(objRef.getName(), StandardCharsets.UTF_8);
		return resource(destinationId, uri).get(monitor);
	}

	private String getPluginUri(String destinationId, String type) throws CoreException {
		// If loading the plug-in list failed, the destination is left out of the cache, so the
		// lookup gives null and ends in the error below.
		HashMap<String, String> pluginList = Activator.getDefault().getDorrotroPlugins(destinationId).get(destinationId);
		String uri = pluginList == null ? null : pluginList.get(type);
		// An empty URI counts as no plug-in, the same as a missing entry.
		if (uri == null || uri.length() == 0)
			throw new CoreException(new Status(IStatus.ERROR, Activator.PLUGIN_ID, "No DorroTro plug-in for type " + type + " on " + destinationId));
		return uri;
	}

	private void write(String containerName, String fileName, String content, IProgressMonitor monitor) throws CoreException {
		// containerName is a workspace-relative full path such as /A4H_DEV.
		IContainer container = (IContainer) ResourcesPlugin.getWorkspace().getRoot().findMember(new Path(containerName));
		IFile file = container.getFile(new Path(fileName));
		ByteArrayInputStream source = new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
		// An existing file is overwritten with force set and no local history kept; otherwise a
		// new file is created.
		if (file.exists())
			file.setContents(source, true, false, monitor);
		else
			file.create(source, true, monitor);
	}

	private IRestResource resource(String destinationId, String uri) {
		// A new factory and resource are made on every call, so no session state carries over from
		// one request to the next.
		return AdtRestResourceFactory.createRestResourceFactory().createResourceWithStatelessSession(URI.create(uri), destinationId);
	}
}
