/*
 * Fluent navigation contract: setters return the navigator for chaining; commit, back and popTo
 * report failure by NavigationException.
 */
package app.ui.base;

import androidx.fragment.app.Fragment;

public interface Navigator {
	Navigator setFragment(final Fragment fragment);
	Navigator setTransactionName(String transactionName);
	void back() throws NavigationException;
	void commit() throws NavigationException;
	void popTo(String fragmentName) throws NavigationException;
}
