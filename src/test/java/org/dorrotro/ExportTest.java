/*
 * Runs the export commands through Host against a sample tree copied into a temporary folder. Each
 * Robot gets a scripted list of dialog steps: typing into a field by index, clicking a button, or
 * expecting an error message. assertDone follows each command. The tests check the written files,
 * the preferences, and the enablement of nugget export and of the hasPlugin property.
 */
package org.dorrotro;

import static org.dorrotro.Robot.click;
import static org.dorrotro.Robot.error;
import static org.dorrotro.Robot.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.dorrotro.core.DorroTroUtils;
import org.dorrotro.ui.actions.DorroTroPropertyTester;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sap.adt.tools.core.project.IAbapProject;

import host.Host;

class ExportTest {

	static final String EXPORT = "org.dorrotro.commands.export";
	static final String NUGGET = "org.dorrotro.commands.exportNugget";

	@TempDir
	Path dir;

	@Test
	void exportsTheSelectedClassAsSlinkeeIntoTheChosenContainer() throws Exception {
		Path sample = Robot.sample(dir);
		// Types the container into field 0, clicks Finish, then confirms the closing message with
		// OK.
		Robot robot = new Robot(type(0, "/A4H_DEV"), click(IDialogConstants.FINISH_LABEL), click(IDialogConstants.OK_LABEL));
		assertTrue(Host.run(EXPORT, "A4H_DEV", "ZDORRO", "CLAS", "/ABC/CL_X"));
		robot.assertDone();

		// The name comes from the type and the object name without its leading slash, with the
		// inner slashes turned into dots: CLAS and /ABC/CL_X give CLAS.ABC.CL_X.slnk.
		Path file = sample.resolve("workspace/A4H_DEV/CLAS.ABC.CL_X.slnk");
		Element slinkee = DorroTroUtils.getDefault().parseXml(Files.newInputStream(file));
		assertEquals("CLAS", slinkee.getTagName());
		assertEquals("/ABC/CL_X", slinkee.getAttribute("NAME"));
		// The system stores the source with its slashes replaced by #, and the slinkee's text must
		// equal that source.
		assertEquals(Files.readString(sample.resolve("systems/A4H/ZDORRO/CLAS/#ABC#CL_X.abap")), slinkee.getTextContent());
		// The chosen container is remembered in the preferences as TARGET_CONTAINER.
		assertTrue(Files.readString(sample.resolve("org.dorrotro.prefs")).contains("TARGET_CONTAINER=/A4H_DEV"));
	}

	@Test
	void destinationPageRefusesWhatCannotBeWritten() throws Exception {
		Path sample = Robot.sample(dir);
		Files.writeString(sample.resolve("workspace/A4H_DEV/CLAS.ABC.CL_X.slnk"), "<CLAS/>");
		// Each error step checks the message left by the step before it: an empty container, a
		// missing container, a file that already exists, then a wrong extension in field 1. Cancel
		// ends the run.
		Robot robot = new Robot(type(0, "/A4H_DEV"), type(0, ""), error("File container must be specified"),
				type(0, "/NOPE"), error("File container must exist"),
				type(0, "/A4H_DEV"), error("File already exists"),
				type(1, "CLAS.ABC.CL_X.txt"), error("File extension must be \"slnk\""),
				click(IDialogConstants.CANCEL_LABEL));
		Host.run(EXPORT, "A4H_DEV", "ZDORRO", "CLAS", "/ABC/CL_X");
		robot.assertDone();
		// After Cancel, the file that was already there keeps its content.
		assertEquals("<CLAS/>", Files.readString(sample.resolve("workspace/A4H_DEV/CLAS.ABC.CL_X.slnk")));
	}

	@Test
	void showsTheSystemsErrorForAnUnknownObject() throws Exception {
		Path sample = Robot.sample(dir);
		Robot robot = new Robot(type(0, "/A4H_DEV"), click(IDialogConstants.FINISH_LABEL),
				shell -> shell.getText().equals("Error") && click(IDialogConstants.OK_LABEL).test(shell), click(IDialogConstants.CANCEL_LABEL));
		Host.run(EXPORT, "A4H_DEV", "ZDORRO", "CLAS", "ZCL_NOPE");
		robot.assertDone();
		// A failed fetch writes no file.
		assertFalse(Files.exists(sample.resolve("workspace/A4H_DEV/CLAS.ZCL_NOPE.slnk")));
	}

	@Test
	void exportsThePackageAsNuggetNamedAsTyped() throws Exception {
		Path sample = Robot.sample(dir);
		// The nugget goes to another project's folder, and field 2 holds the nugget name.
		Robot robot = new Robot(type(0, "/B4H_DEV"), type(2, "MY_NUGGET"), click(IDialogConstants.FINISH_LABEL), click(IDialogConstants.OK_LABEL));
		assertTrue(Host.run(NUGGET, "A4H_DEV", "ZDORRO"));
		robot.assertDone();

		Element nugget = DorroTroUtils.getDefault().parseXml(Files.newInputStream(sample.resolve("workspace/B4H_DEV/ZDORRO.nugg")));
		assertEquals("nugget", nugget.getTagName());
		assertEquals("MY_NUGGET", nugget.getAttribute("name"));
		List<String> objects = new ArrayList<>();
		for (Node slinkee = nugget.getFirstChild(); slinkee != null; slinkee = slinkee.getNextSibling())
			objects.add(slinkee.getNodeName() + " " + ((Element) slinkee).getAttribute("NAME"));
		// The slinkees appear in the order of the package's children.
		assertEquals(List.of("CLAS /ABC/CL_X", "PROG ZDORRO_REPORT"), objects);
	}

	@Test
	void nuggetExportIsNotEnabledOnAClassOrAProject() throws Exception {
		Robot.sample(dir);
		// Host.run returns false here, for a class selection and for a project selection.
		assertFalse(Host.run(NUGGET, "A4H_DEV", "ZDORRO", "CLAS", "/ABC/CL_X"));
		assertFalse(Host.run(NUGGET, "/A4H_DEV"));
	}

	@Test
	void exportIsEnabledOnlyForTypesWithAPluginOfTheSelectedProject() throws Exception {
		Robot.sample(dir);
		Activator activator = new Activator();
		// Starting the plug-in makes getDefault return this instance, which gives the tester its
		// plug-in cache.
		activator.start(null);
		IAbapProject project = ResourcesPlugin.getWorkspace().getRoot().getProjects()[0].getAdapter(IAbapProject.class);
		host.Node clas = new host.Node(project, "ZDORRO", "CLAS", "/ABC/CL_X");
		host.Node intf = new host.Node(project, "$TMP", "INTF", "ZIF_DORRO");
		PlatformUI.Workbench workbench = (PlatformUI.Workbench) PlatformUI.getWorkbench();
		DorroTroPropertyTester tester = new DorroTroPropertyTester();

		workbench.open(null, new StructuredSelection(clas));
		assertTrue(tester.test(clas, "hasPlugin", null, null));
		workbench.open(null, new StructuredSelection(intf));
		assertFalse(tester.test(intf, "hasPlugin", null, null));
		workbench.open(null, StructuredSelection.EMPTY);
		// With nothing selected, the property is false even for a type that has a plug-in.
		assertFalse(tester.test(clas, "hasPlugin", null, null));
		activator.stop(null);
	}
}
