/*
 * Checked exception that carries only a message and no cause.
 */
package org.dorrotro.core.exceptions;

public class DorroTroException extends Exception {

	private static final long serialVersionUID = 1L;

	public DorroTroException(String message) {
		super(message);
	}
}
