// Stand-in for the Eclipse IDE that loads this plug-in. For one command it does what Eclipse does: shows a window,
// starts the Activator, reads plugin.xml from the classpath for the command's handler and its enablement tests,
// selects what the command line names, evaluates the property testers, runs the handler, waits for scheduled jobs
// and saves the preferences.
//
// Arguments: <sample copy> <command id> <selection>, the selection being a workspace file ("/A4H_DEV/X.slnk"),
// a package ("A4H_DEV ZDORRO") or an object ("A4H_DEV ZDORRO CLAS /ABC/CL_X") of an ABAP project.
package host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.dorrotro.Activator;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sap.adt.tools.core.project.IAbapProject;

public final class Host {

	public static void main(String[] args) throws Exception {
		System.setProperty("dorrotro.sample", args[0]);
		if (!run(args[1], Arrays.copyOfRange(args, 2, args.length)))
			System.out.println("Command " + args[1] + " is not enabled for the selection");
		Display.getDefault().dispose();
	}

	/** Runs the command on the selection; false when its handler is not enabled there. */
	public static boolean run(String commandId, String... selection) throws Exception {
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		shell.setText("DorroTro host");
		shell.open();
		Activator activator = new Activator();
		activator.start(null);
		boolean[] enabled = new boolean[1];
		try {
			Realm.runWithDefault(DisplayRealm.getRealm(display), () -> {
				try {
					enabled[0] = execute(shell, commandId, selection);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			while (!Job.getJobManager().isIdle())
				if (!display.readAndDispatch())
					Thread.sleep(20);
		} finally {
			activator.stop(null);
			shell.dispose();
		}
		return enabled[0];
	}

	private static boolean execute(Shell shell, String commandId, String... selection) throws Exception {
		Object selected;
		if (selection.length == 1) {
			selected = ResourcesPlugin.getWorkspace().getRoot().findMember(new Path(selection[0]));
		} else {
			IResource project = ResourcesPlugin.getWorkspace().getRoot().findMember(new Path(selection[0]));
			IAbapProject abapProject = project.getAdapter(IAbapProject.class);
			selected = selection.length == 2 ? new Node(abapProject, selection[1], "DEVC", selection[1])
					: new Node(abapProject, selection[1], selection[2], selection[3]);
		}
		((PlatformUI.Workbench) PlatformUI.getWorkbench()).open(shell, new StructuredSelection(selected));

		Document plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(Host.class.getResourceAsStream("/plugin.xml"));
		Element handler = elements(plugin.getElementsByTagName("handler")).stream()
				.filter(h -> h.getAttribute("commandId").equals(commandId)).findFirst().orElseThrow();
		for (Element test : elements(handler.getElementsByTagName("test"))) {
			String property = test.getAttribute("property");
			Element tester = elements(plugin.getElementsByTagName("propertyTester")).stream()
					.filter(t -> property.equals(t.getAttribute("namespace") + "." + t.getAttribute("properties"))).findFirst().orElseThrow();
			if (!((PropertyTester) newInstance(tester)).test(selected, property.substring(property.lastIndexOf('.') + 1), new Object[0], null))
				return false;
		}
		((IHandler) newInstance(handler)).execute(new ExecutionEvent());
		return true;
	}

	private static Object newInstance(Element element) throws Exception {
		return Class.forName(element.getAttribute("class")).getDeclaredConstructor().newInstance();
	}

	private static List<Element> elements(NodeList nodes) {
		List<Element> elements = new ArrayList<>();
		for (int i = 0; i < nodes.getLength(); i++)
			elements.add((Element) nodes.item(i));
		return elements;
	}
}
