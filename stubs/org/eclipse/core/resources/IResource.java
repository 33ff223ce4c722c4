// Stand-in for the Eclipse workspace type (org.eclipse.core.resources), called members only.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;

public interface IResource extends IAdaptable {
	int FILE = 1;
	int FOLDER = 2;
	int PROJECT = 4;
	int ROOT = 8;

	int getType();

	boolean exists();

	boolean isAccessible();

	IPath getFullPath();

	String getName();
}
