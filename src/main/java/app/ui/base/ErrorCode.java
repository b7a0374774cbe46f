/*
 * Navigation failure kinds, each pairing a numeric code with a message; NavigationException
 * compares the codes and wraps the message.
 */
package app.ui.base;

public enum ErrorCode {
	OK( 0, "OK" ),
	Unknown( -999999, "Unknown" ),
	ActivityIsNull( -12, "Activity is NULL" ),
	ActionBarIsNull( -13, "Action bar is NULL" ),
	FragmentIsNull( -14, "Fragment is NULL" ),
	StackIsEmpty( -15, "Stack is EMPTY" );
	private int code;
	private String message;

ErrorCode(int code, String message) {
		this.code = code;
		this.message = message;
	}
final String getMessage() {
		return message;
	}

final int getCode() {
		return code;
	}}
