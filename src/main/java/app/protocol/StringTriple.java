/*
 * Plain holder for three public, mutable strings: a label, a value and a detail.
 */
package app.protocol;

public class StringTriple {
	public StringTriple(String label, String value, String detail) {
		this.label = label;
		this.value = value;
		this.detail = detail;
	}
	
	public String label;
	public String value;
	public String detail;
}
