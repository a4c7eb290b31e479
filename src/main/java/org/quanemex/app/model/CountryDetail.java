package org.quanemex.app.model;

/**
 * A country of the country list; the gender picker reuses it for its entries.
 */
public class CountryDetail {

    public String Name;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }
}
