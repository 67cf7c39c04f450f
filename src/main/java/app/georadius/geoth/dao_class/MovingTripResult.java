/*
 * Wraps the tripMovingData list of moving trips, each a TripMovingDatum.
 */
package app.georadius.geoth.dao_class;

import java.util.List;

public class MovingTripResult {
    private List<TripMovingDatum> tripMovingData;

    public List<TripMovingDatum> getTripMovingData() {
        return tripMovingData;
    }
}
