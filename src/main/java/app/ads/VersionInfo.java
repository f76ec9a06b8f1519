/*
 * Holds a name and a count in public fields, with getters for both.
 */
package app.ads;

public final class VersionInfo {

    public String name;

    public int count;

    public final String getName() {
        return this.name;
    }

    public final int getCount() {
        return this.count;
    }
}
