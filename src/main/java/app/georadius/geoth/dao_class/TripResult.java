/*
 * Wraps the tripData list of TripDatumList trips, null until filled.
 */
package app.georadius.geoth.dao_class;

import java.util.List;

public class TripResult {
    private List<TripDatumList> tripData;

    public List<TripDatumList> getTripData() {
        return tripData;
    }
}
