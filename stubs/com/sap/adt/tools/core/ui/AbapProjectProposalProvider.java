// Stand-in for SAP ADT's project name proposals, handed on to JFace field assist with the ABAP projects' names.
package com.sap.adt.tools.core.ui;

import java.util.Arrays;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.SimpleContentProposalProvider;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.swt.widgets.Text;

import com.sap.adt.tools.core.AbapCore;

public class AbapProjectProposalProvider {

	public AbapProjectProposalProvider(Text text) {
		String[] names = Arrays.stream(AbapCore.getInstance().getAbapProjectService().getAvailableAbapProjects())
				.map(IProject::getName).toArray(String[]::new);
		new ContentProposalAdapter(text, new TextContentAdapter(), new SimpleContentProposalProvider(names), null, null);
	}
}
