/*
 * Wizard page where the user picks an ABAP project and a package for the import wizard. Each
 * choice gets a row in a three-column grid with a label, a text field and a Browse button. The
 * project text is bound to the wizard's project observable, with converters between project name
 * and IProject. The package text is bound, delayed and checked as mandatory, to the wizard's
 * package observable. The same project model feeds package content assist, stored defaults fill
 * both fields once the bindings exist, and the page disables itself when shown if no ABAP projects
 * exist.
 */
package org.dorrotro.ui.wizards.importwizard;

import com.sap.adt.destinations.model.IDestinationData;
import com.sap.adt.project.ui.databinding.ProjectNameValidator;
import com.sap.adt.project.ui.dialogs.AdtProjectSelectionDialog;
import com.sap.adt.tools.core.AbapCore;
import com.sap.adt.tools.core.project.IAbapProject;
import com.sap.adt.tools.core.ui.AbapProjectProposalProvider;
import com.sap.adt.tools.core.ui.contentassist.ObjectTypeContentAssistProcessor;
import com.sap.adt.tools.core.ui.dialogs.ObjectRefBrowseDialog;
import com.sap.adt.tools.core.ui.dialogs.ObjectRefLabelProvider;
import com.sap.adt.tools.core.ui.messages.Messages;
import com.sap.adt.tools.core.ui.packages.PackageContentProvider;
import com.sap.adt.util.databinding.validation.MandatoryFieldValidator;
import com.sap.adt.util.ui.SWTUtil;
import com.sap.adt.util.ui.databinding.ControlEnabler;
import com.sap.adt.util.ui.databinding.wizards.WizardPageSupport;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.MultiValidator;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.databinding.EMFDataBindingContext;
import org.eclipse.emf.databinding.EMFUpdateValueStrategy;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.dorrotro.Activator;

public class SelectProjectPackagePage extends WizardPage {

	/**
	 * Plugin preference store, read only in the constructor to get the DEFAULT_PROJECT and
	 * DEFAULT_PACKAGE values.
	 */
	IPreferenceStore store;

	String defaultProject;

	String defaultPackage;

	private final DorroTroImportWizard importWizard;

	private Composite root;

	private OnNextValidationStatusProvider onNextValidationStatusProvider;

	private final EMFDataBindingContext dbc;

	Text projectField;

	private Label projectLabel;

	private Button projectBrowseButton;

	/**
	 * Writable IProject value bound to the wizard's project model, so it follows whichever project
	 * the project field resolves to.
	 */
	IObservableValue projectPropertiesObservable;

	IObservableValue packageObservable;

	Label packageLabel;

	TextViewer packageField;

	Button packageBrowseButton;

	private ObjectTypeContentAssistProcessor packageProposalProvider;

	/**
	 * Reads the stored defaults here, before any control exists; createControl writes them into
	 * the fields after the bindings are made.
	 */
	protected SelectProjectPackagePage(final String pageName, final DorroTroImportWizard importWizard) {
		super(pageName, "Select ABAP Project and Package", null);

		this.importWizard = importWizard;
		this.dbc = new EMFDataBindingContext();
		store = Activator.getDefault().getPreferenceStore();
		defaultProject = store.getString("DEFAULT_PROJECT");
		defaultPackage = store.getString("DEFAULT_PACKAGE");		
		// An unset key reads back as an empty string from the preference store, so a package that
		// was never stored falls back to "$TMP". The project default has no such fallback.
		if (defaultPackage.equals("")) {
			defaultPackage = "$TMP";
		}
		
	}

	/**
	 * 
	 * @return never null
	 */
	public Control getPackageNameControl() {
		// packageField is created in createControl, so calling this before the control exists
		// throws a NullPointerException.
		return packageField.getControl();
	}

	public void createControl(final Composite parent) {

		setTitle("DorroTro Import");
		setDescription("Select ABAP project and package");

		WizardPageSupport.create(this, dbc, true);

		((Wizard) getWizard()).setNeedsProgressMonitor(true);

		// create root composite for this wizard page (3 column grid layout)
		root = new Composite(parent, SWT.NONE);
		root.setFont(parent.getFont());

		GridLayout gl = new GridLayout(3, false);
		root.setLayout(gl);

		projectLabel = new Label(root, SWT.NONE);
		projectLabel.setText("Project");
		SWTUtil.setMandatory(projectLabel, true);
		projectLabel.setFont(root.getFont());
		GridData gd = new GridData();
		projectLabel.setLayoutData(gd);

		projectField = new Text(root, SWT.BORDER);
		projectField.setFont(root.getFont());
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		projectField.setLayoutData(gd);

		// Adds name completion for ABAP projects to the plain project text field.
		new AbapProjectProposalProvider(projectField);

		projectBrowseButton = new Button(root, SWT.PUSH);
		projectBrowseButton.setText("Browse");
		projectBrowseButton.setFont(root.getFont());
		SWTUtil.setButtonWidthHint(projectBrowseButton);

		projectBrowseButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(final SelectionEvent e) {
				super.widgetSelected(e);

				// Opens the dialog with the current model project preselected; a picked name is
				// written into the text, and the Modify binding then converts it back into the
				// model.
				IProject project = importWizard.getProject();

				IProject resultProject = AdtProjectSelectionDialog.open(root.getShell(), project);

				if (resultProject != null) {
					String resultProjectName = resultProject.getName();
					projectField.setText(resultProjectName);
				}
			}
		});

		packageLabel = new Label(root, SWT.NONE);
		packageLabel.setText("Package");
		SWTUtil.setMandatory(packageLabel, true);
		packageLabel.setFont(root.getFont());
		GridData packageGd = new GridData();
		packageLabel.setLayoutData(packageGd);

		packageField = new TextViewer(root, SWT.SINGLE | SWT.BORDER);
		packageField.getTextWidget().setFont(root.getFont());
		packageGd = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		packageField.getControl().setLayoutData(packageGd);

		final PackageContentProvider contentProvider = new PackageContentProvider();
		final ILabelProvider labelProvider = new ObjectRefLabelProvider();
		packageProposalProvider = new ObjectTypeContentAssistProcessor(packageField);
		packageProposalProvider.setContentProvider(contentProvider);
		SWTUtil.addTextEditMenu(packageField.getControl());

		packageBrowseButton = new Button(root, SWT.PUSH);
		packageBrowseButton.setFont(root.getFont());
		packageBrowseButton.setText("Browse");
		SWTUtil.setButtonWidthHint(packageBrowseButton);

		packageBrowseButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(final SelectionEvent e) {
				// Does nothing when the field's text matches no ABAP project, because the
				// converter then leaves the model project null.
				final IProject project = getProject();
				if (project != null) {
					final IAbapProject abapProject = project.getAdapter(IAbapProject.class);
					final IDestinationData destinationData = abapProject.getDestinationData();
					final String packageText = packageField.getTextWidget().getText();
					ObjectRefBrowseDialog dlg = new ObjectRefBrowseDialog(e.display.getActiveShell(),
							contentProvider, destinationData, labelProvider, packageText,
							"Package",
							"package");
					int response = dlg.open();
					if (response == Window.OK) {
						Object firstResult = dlg.getFirstResult();
						// The chosen object's label is written as package text; the verify
						// listener below uppercases it on insertion.
						String text = labelProvider.getText(firstResult);
						packageField.getTextWidget().setText(text);
					}
				}
			}
		});

		// Uppercases every text insertion into the package widget, whether typed, pasted or set by
		// code, so "$tmp" is stored as "$TMP".
		packageField.getTextWidget().addVerifyListener(new VerifyListener() {

			public void verifyText(VerifyEvent e) {
				e.text = e.text.toUpperCase();
			}
			
		});
		// Bindings must exist before the defaults are set below, so that those setText calls fire
		// Modify events and push the defaults into the wizard's model.
		createBindings(dbc);

		// we need to set the composite as top level control
		setControl(root);

		// initialize values here
		projectField.setText(defaultProject);
		packageField.getTextWidget().setText(defaultPackage);

	}

	public IProject getProject() {
		return importWizard.getProject();
	}

	protected void createBindings(final EMFDataBindingContext dbc) {
		final IObservableValue projectModel = importWizard.getProjectObservable();
		// Target-to-model turns the typed name into an IProject, or null when none matches;
		// model-to-target turns a project back into its name.
		final IObservableValue target = WidgetProperties.text(SWT.Modify).observe(projectField);
		dbc.bindValue(target, projectModel, new EMFUpdateValueStrategy().setConverter(new TextToProjectConverter()),
				new EMFUpdateValueStrategy().setConverter(new ProjectToTextConverter()));

		projectPropertiesObservable = new ProjectPropertiesObservable();
		dbc.bindValue(projectPropertiesObservable, projectModel);

		
		final IObservableValue providerObs = PojoProperties.value("project").observe(packageProposalProvider);
		// POLICY_NEVER stops the content-assist project from ever being written back, so the
		// provider only receives the model's project and proposes packages from it.
		dbc.bindValue(providerObs, projectModel, new EMFUpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), null);
		
		MultiValidator mv = new MultiValidator() {

			// Validates the raw project text, not the converted IProject, so a name matching no
			// project is reported against what was typed.
			IValidator validator = new ProjectNameValidator(getWorkspaceRoot(), false, true);

			@Override
			protected IStatus validate() {
				final Object value = target.getValue();
				return validator.validate(value);
			}

		};

		dbc.addValidationStatusProvider(mv);

		// The 400 ms delay means the package model changes only after typing pauses, not on every
		// keystroke.
		IObservableValue packageNameModelObservable = WidgetProperties.text(SWT.Modify).observeDelayed(400, packageField.getControl());
		final IObservableValue packageModel = importWizard.getPackageObservable();
		// MandatoryFieldValidator rejects an empty package before it reaches the model; the null
		// model-to-target strategy means the binding's default is used.
		dbc.bindValue(packageNameModelObservable, packageModel, new EMFUpdateValueStrategy()
				.setAfterGetValidator(new MandatoryFieldValidator("Package")),
				null);
	}

	protected void setFocus() {
		// Finishing is switched off every time the page is shown.
		importWizard.setCanFinish(false);

		// Check empty workspace
		if (AbapCore.getInstance().getAbapProjectService().getAvailableAbapProjects().length == 0) {
			ControlEnabler enabler = new ControlEnabler((Composite) getControl());
			enabler.setValue(false);
			setErrorMessage(Messages.NewAdtMainObjectWizard_missing_project_message_xmsg);
		}
		// no project selected yet
		else if (importWizard.getProject() == null) {
			projectField.setFocus();
		}
	}

	@Override
	public void setVisible(final boolean visible) {
		// The superclass runs first so the page is visible before setFocus touches its controls.
		super.setVisible(visible);

		if (visible) {
			setFocus();
		}
	}

	/**
	 * Forwards the status only when a provider exists; otherwise the call has no effect.
	 */
	protected void setValidationStatus(IStatus status) {
		if (onNextValidationStatusProvider != null) {
			onNextValidationStatusProvider.setStatus(status);
		}
	}

	private static class TextToProjectConverter extends Converter {

		public TextToProjectConverter() {
			super(String.class, IProject.class);
		}

		@Override
		public Object convert(final Object fromObject) {

			IProject result = null;

			// Non-strings and empty strings give null. The length is checked before trimming, so "
			// " still goes into the lookup as an empty name. A name such as " myproj " matches a
			// project named "MYPROJ" because the comparison ignores case; the first match ends the
			// loop.
			if (fromObject instanceof String && (((String) fromObject).length() > 0)) {
				String projectName = ((String) fromObject).trim();
				IProject[] projects = AbapCore.getInstance().getAbapProjectService().getAvailableAbapProjects();
				for (IProject curProject : projects) {
					if (projectName.equalsIgnoreCase(curProject.getName())) {
						result = curProject;
						break;
					}
				}
			}
			return result;
		}
	}

	private static class ProjectToTextConverter extends Converter {

		public ProjectToTextConverter() {
			super(IProject.class, String.class);
		}

		@Override
		public Object convert(final Object fromObject) {

			// Anything other than an IProject, including null, becomes null text.
			if (fromObject instanceof IProject) {
				return ((IProject) fromObject).getName();
			}
			return null;
		}
	}

	/**
	 * Writable value typed as IProject that starts out null.
	 */
	private class ProjectPropertiesObservable extends WritableValue {

		public ProjectPropertiesObservable() {
			super(null, IProject.class);
		}
	}

	IWorkspaceRoot getWorkspaceRoot() {
		return ResourcesPlugin.getWorkspace().getRoot();
	}

	private static class OnNextValidationStatusProvider extends MultiValidator {

		/**
		 * Holds the status that validate reports; it is set by setStatus or reset by model
		 * changes.
		 */
		private final IObservableValue statusObservable = WritableValue.withValueType(IStatus.class);

		public OnNextValidationStatusProvider(final DataBindingContext dbc) {
			// The bindings are copied into an array first because bindValue inside the loop adds
			// new bindings to the list being walked. Each value model gets a one-way binding into
			// statusObservable. Because of the converter, any change in any such model resets the
			// status to OK.
			for (Binding binding : dbc.getBindings().toArray(new Binding[dbc.getBindings().size()])) {
				IObservable model = binding.getModel();
				if (model instanceof IObservableValue) {
					dbc.bindValue(statusObservable, (IObservableValue) model,
							new EMFUpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER),
							new EMFUpdateValueStrategy().setConverter(new Converter(Object.class, IStatus.class) {

								@Override
								public Object convert(Object fromObject) {
									return Status.OK_STATUS;
								}
							}));
				}
			}

		}

		/**
		 * The status set here stays in force only until the next model change resets it to OK.
		 */
		public void setStatus(final IStatus status) {
			this.statusObservable.setValue(status);
		}

		@Override
		protected IStatus validate() {
			// The result is whatever status was last set; it stays null until something sets it.
			return (IStatus) statusObservable.getValue();
		}
	}

}
