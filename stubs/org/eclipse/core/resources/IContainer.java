// Stand-in for the Eclipse workspace type (org.eclipse.core.resources), called members only.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IPath;

public interface IContainer extends IResource {
	IResource findMember(IPath path);

	IFile getFile(IPath path);
}
