/*
 * Mutable pair of string key and value, both public and null until set.
 */
package app.ui.track;

public class ContactItem {

    public String key, value;

    public ContactItem() {
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
