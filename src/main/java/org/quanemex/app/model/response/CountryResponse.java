/*
 * Response payload that adds CountryDetail entries to the CommonResponse fields. The field is an
 * ArrayList, so the setter needs that concrete type.
 */
package org.quanemex.app.model.response;

import java.util.ArrayList;

import org.quanemex.app.model.CountryDetail;

public class CountryResponse extends CommonResponse {
    ArrayList<CountryDetail> Country;

    public ArrayList<CountryDetail> getCountry() {
        return Country;
    }

    public void setCountry(ArrayList<CountryDetail> country) {
        Country = country;
    }
}
