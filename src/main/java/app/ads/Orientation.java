/*
 * Layout orientations, each carrying a fixed integer value from 0 to 2 in declaration order.
 */
package app.ads;

public enum Orientation
{
	HORIZONTAL(0),
	VERTICAL(1),
	HORIZONTAL_LINE(2);
	
	public final int value;
	
	Orientation(int value) { this.value = value; }

	public static final Orientation[] allValues() { return new Orientation[]{ HORIZONTAL, VERTICAL, HORIZONTAL_LINE}; }
}
