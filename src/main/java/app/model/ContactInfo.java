package app.model;

/**
 * One raw contact as ContactActivity reads it: raw id, first data value (shown as the number),
 * contact id, name and the deleted mark.
 */
public class ContactInfo {
    public String id;
    public String number;
    public String contactId;
    public String name;
    /**
     * Held as the raw text read, not turned into a boolean.
     */
    public String deleted;

    /**
     * Leaves every field null.
     */
    public ContactInfo() {
    }

    public ContactInfo(String id, String number, String contactId, String name, String deleted) {
        this.id = id;
        this.number = number;
        this.contactId = contactId;
        this.name = name;
        this.deleted = deleted;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
