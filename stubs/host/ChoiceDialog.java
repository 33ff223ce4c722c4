// Stand-in part of the host: the selection dialogs of the Eclipse workbench and of SAP ADT, a JFace dialog with a list.
package host;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class ChoiceDialog extends Dialog {

	private final String title;
	private final List<?> choices;
	private org.eclipse.swt.widgets.List list;
	private Object choice;

	public ChoiceDialog(Shell parentShell, String title, List<?> choices) {
		super(parentShell);
		this.title = title;
		this.choices = choices;
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(title);
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		list = new org.eclipse.swt.widgets.List(area, SWT.BORDER | SWT.SINGLE);
		choices.forEach(c -> list.add(String.valueOf(c)));
		return area;
	}

	protected void okPressed() {
		int index = list.getSelectionIndex();
		choice = index < 0 ? null : choices.get(index);
		super.okPressed();
	}

	/** The chosen element, or null. */
	public Object getChoice() {
		return choice;
	}
}
