/*
 * Holds one flag entry: drawable resource id, display name, and a selection mark that starts
 * false.
 */
package app.update;

public class FlagItem {

    public int resId;
    public String name;
    public boolean selected = false;
}
