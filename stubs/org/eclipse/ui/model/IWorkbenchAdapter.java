// Stand-in for the Eclipse workbench type (org.eclipse.ui.model): the children of a tree node.
package org.eclipse.ui.model;

public interface IWorkbenchAdapter {
	Object[] getChildren(Object o);
}
