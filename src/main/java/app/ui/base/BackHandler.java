/*
 * A single boolean query about whether the implementer handles back presses.
 */
package app.ui.base;

public interface BackHandler {
	boolean handlesBackPress();
}
