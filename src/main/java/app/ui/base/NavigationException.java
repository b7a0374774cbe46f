/*
 * Checked exception carrying an ErrorCode; matches compares numeric codes, and getMessage prefixes
 * the code's text with "Exception: ".
 */
package app.ui.base;

public class NavigationException extends Exception {
	private int code;
	private ErrorCode error;

public NavigationException(ErrorCode error) {
		super( error.getMessage() );
		this.error = error;
		this.code = ErrorCode.Unknown.getCode();
	}
public boolean matches(ErrorCode error) {
		return error.getCode() == this.error.getCode();
	}
@Override
	public String getMessage() {
		return "Exception: " + error.getMessage();
	}}
