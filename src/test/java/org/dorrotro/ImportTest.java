/*
 * Runs the import command through Host on files written into the sample workspace, with scripted
 * dialog steps. The tests then check the system folders and the preferences left behind.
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

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.Host;

class ImportTest {

	static final String IMPORT = "org.dorrotro.commands.import";
	/**
	 * The tag name is the object type, the NAME attribute is the object name, and the text is the
	 * source.
	 */
	static final String SLINKEE = "<CLAS NAME=\"/ABC/CL_X\">CLASS /abc/cl_x DEFINITION. ENDCLASS.</CLAS>";

	@TempDir
	Path dir;

	@Test
	void importsEachObjectOfANuggetIntoTheChosenPackage() throws Exception {
		Path sample = Robot.sample(dir);
		Files.writeString(sample.resolve("workspace/A4H_DEV/ZDORRO.nugg"),
				"<nugget name=\"ZDORRO\">" + SLINKEE + "<PROG NAME=\"ZNEW\">REPORT znew.</PROG></nugget>");
		// The package is typed in lower case, yet the assertions expect the upper-case ZNEW folder
		// and preference.
		Robot robot = new Robot(type(0, "A4H_DEV"), type(1, "znew"), click(IDialogConstants.NEXT_LABEL),
				click(IDialogConstants.FINISH_LABEL), click(IDialogConstants.OK_LABEL));
		Host.run(IMPORT, "/A4H_DEV/ZDORRO.nugg");
		robot.assertDone();

		Path system = sample.resolve("systems/A4H");
		assertEquals("CLASS /abc/cl_x DEFINITION. ENDCLASS.", Files.readString(system.resolve("ZNEW/CLAS/#ABC#CL_X.abap")));
		assertEquals("REPORT znew.", Files.readString(system.resolve("ZNEW/PROG/ZNEW.abap")));
		// Objects go into the chosen package, not into the package the nugget is named after.
		assertFalse(Files.exists(system.resolve("ZDORRO/CLAS/#ABC#CL_X.abap")));
		String preferences = Files.readString(sample.resolve("org.dorrotro.prefs"));
		assertTrue(preferences.contains("DEFAULT_PROJECT=A4H_DEV") && preferences.contains("DEFAULT_PACKAGE=ZNEW"));
	}

	@Test
	void refusesAFileThatIsNeitherSlinkeeNorNugget() throws Exception {
		Path sample = Robot.sample(dir);
		Files.writeString(sample.resolve("workspace/A4H_DEV/notes.slnk"), "no XML");
		// The only step is OK on a message titled DorroTro Import, so an unreadable file ends the
		// command without any wizard page.
		Robot robot = new Robot(shell -> shell.getData() instanceof MessageDialog
				&& shell.getText().equals("DorroTro Import") && click(IDialogConstants.OK_LABEL).test(shell));
		Host.run(IMPORT, "/A4H_DEV/notes.slnk");
		robot.assertDone();
	}

	@Test
	void projectPackagePageRefusesMissingOrUnknownValues() throws Exception {
		Path sample = Robot.sample(dir);
		Files.writeString(sample.resolve("workspace/A4H_DEV/CLAS.ABC.CL_X.slnk"), SLINKEE);
		Robot robot = new Robot(type(0, "NOPE"), error("Project NOPE does not exist"),
				type(0, ""), error("Project must be specified"),
				type(0, "A4H_DEV"), type(1, ""), error("Package must be specified"),
				click(IDialogConstants.CANCEL_LABEL));
		Host.run(IMPORT, "/A4H_DEV/CLAS.ABC.CL_X.slnk");
		robot.assertDone();
	}

	@Test
	void installsThePluginsOnASystemWithoutThemAndThenImports() throws Exception {
		Path sample = Robot.sample(dir);
		Files.writeString(sample.resolve("workspace/B4H_DEV/CLAS.ABC.CL_X.slnk"), SLINKEE);
		// B4H starts without plug-ins, so Finish leads to the install question; Yes, then Finish
		// on the install wizard, runs the install.
		Robot robot = new Robot(type(0, "B4H_DEV"), click(IDialogConstants.NEXT_LABEL), click(IDialogConstants.FINISH_LABEL),
				click(IDialogConstants.YES_LABEL), click(IDialogConstants.FINISH_LABEL));
		Host.run(IMPORT, "/B4H_DEV/CLAS.ABC.CL_X.slnk");
		robot.assertDone();
		Path system = sample.resolve("systems/B4H");
		// After installing, the system's plug-in list must match its list of types.
		assertEquals(Files.readAllLines(system.resolve("types")), Files.readAllLines(system.resolve("plugins")));

		// The second run must see the fresh plug-in list, because the install job dropped the
		// cached one, and it reaches the success message.
		robot = new Robot(type(0, "B4H_DEV"), click(IDialogConstants.NEXT_LABEL), click(IDialogConstants.FINISH_LABEL),
				click(IDialogConstants.OK_LABEL));
		Host.run(IMPORT, "/B4H_DEV/CLAS.ABC.CL_X.slnk");
		robot.assertDone();
		// No package was typed, and the assertion expects the object in $TMP.
		assertTrue(Files.exists(system.resolve("$TMP/CLAS/#ABC#CL_X.abap")));
	}
}
