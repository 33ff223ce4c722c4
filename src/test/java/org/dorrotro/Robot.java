package org.dorrotro;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Plays the user of the dialogs that a command opens: each step is tried on the open dialogs until
 * one takes it. After 20 seconds, the
 * dialogs still open are closed.
 */
final class Robot {

	private final Deque<Predicate<Shell>> steps;
	private final long deadline = System.currentTimeMillis() + 20000;
	private boolean stopped;

	@SafeVarargs
	Robot(Predicate<Shell>... steps) {
		this.steps = new ArrayDeque<>(List.of(steps));
		Display.getDefault().timerExec(100, this::tick);
	}

	/** A copy of the sample, which the host then works on. */
	static Path sample(Path dir) throws IOException {
		Path source = Path.of("stubs/sample");
		try (var files = Files.walk(source)) {
			for (Path file : (Iterable<Path>) files::iterator)
				Files.copy(file, dir.resolve(source.relativize(file).toString()), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		}
		System.setProperty("dorrotro.sample", dir.toString());
		return dir;
	}

	private void tick() {
		long now = System.currentTimeMillis();
		for (Shell shell : Display.getDefault().getShells()) {
			if (shell.getData() == null || !shell.isVisible())
				continue;
			if (now > deadline)
				shell.close();
			else if (!steps.isEmpty() && steps.peek().test(shell))
				steps.poll();
		}
		if (!stopped && now < deadline + 10000)
			Display.getDefault().timerExec(100, this::tick);
	}

	void assertDone() {
		stopped = true;
		assertTrue(steps.isEmpty(), steps.size() + " steps were not taken");
	}

	static Predicate<Shell> click(String label) {
		return shell -> {
			for (Control control : controls(shell))
				if (control instanceof Button && label.equals(((Button) control).getText()) && control.isEnabled()) {
					((Button) control).setSelection(!((Button) control).getSelection());
					// Later, as the click may open a dialog whose event loop this step would block.
					control.getDisplay().asyncExec(() -> control.notifyListeners(SWT.Selection, new Event()));
					return true;
				}
			return false;
		};
	}

	/** Types into the index-th text field of a wizard. */
	static Predicate<Shell> type(int index, String text) {
		return shell -> {
			if (!(shell.getData() instanceof WizardDialog))
				return false;
			Control field = controls(shell).stream().filter(c -> c instanceof Text || c instanceof StyledText).toList().get(index);
			if (field instanceof Text)
				((Text) field).setText(text);
			else
				((StyledText) field).setText(text);
			return true;
		};
	}

	/** Waits until the wizard's page shows the error message. */
	static Predicate<Shell> error(String message) {
		return shell -> shell.getData() instanceof WizardDialog
				&& message.equals(((WizardDialog) shell.getData()).getCurrentPage().getErrorMessage());
	}

	private static List<Control> controls(Control control) {
		List<Control> controls = new ArrayList<>(List.of(control));
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				controls.addAll(controls(child));
		return controls;
	}
}
