package org.dorrotro.core;

import com.sap.adt.tools.core.AbapCore;
import com.sap.adt.tools.core.project.IAbapProject;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.PlatformUI;
import org.dorrotro.Activator;
import org.dorrotro.core.beans.ExportBean;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Finds ABAP projects and reads and writes the XML of slinkees and nuggets.
 */
public class DorroTroUtils {

	private static final DorroTroUtils instance = new DorroTroUtils();

	public static DorroTroUtils getDefault() {
		return instance;
	}

	/**
	 * The ABAP project of the first selected element, or null when it belongs to none.
	 */
	public IAbapProject getSelectedABAPProject() {
		IStructuredSelection sel = (IStructuredSelection) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getSelection();
		Object element = sel.getFirstElement();
		return element instanceof IAdaptable ? ((IAdaptable) element).getAdapter(IAbapProject.class) : null;
	}

	/**
	 * The ABAP project of that name, or null.
	 */
	public IAbapProject getAbapProject(String projectName) {
		for (IProject project : AbapCore.getInstance().getAbapProjectService().getAvailableAbapProjects()) {
			if (project.getName().equals(projectName))
				return project.getAdapter(IAbapProject.class);
		}
		return null;
	}

	/**
	 * The empty nugget element, named with the bean's nugget name.
	 */
	public String buildExportNuggetXml(ExportBean exportBean) throws CoreException {
		try {
			Element nugget = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("nugget");
			nugget.setAttribute("name", exportBean.getNuggetName());
			return toXml(nugget);
		} catch (Exception e) {
			throw error(e);
		}
	}

	public Element parseXml(String xml) throws CoreException {
		return parseXml(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * The document element of the XML; a CoreException when it does not parse.
	 */
	public Element parseXml(InputStream xml) throws CoreException {
		try (xml) {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).getDocumentElement();
		} catch (Exception e) {
			throw error(e);
		}
	}

	public String toXml(Node node) throws CoreException {
		try {
			StringWriter writer = new StringWriter();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(node), new StreamResult(writer));
			return writer.toString();
		} catch (Exception e) {
			throw error(e);
		}
	}

	private CoreException error(Exception e) {
		return new CoreException(new Status(IStatus.ERROR, Activator.PLUGIN_ID, e.getMessage(), e));
	}
}
