/*
 * Live snapshot body: counts of moving, idling, stopped and unreachable vehicles next to the
 * vehicle list itself.
 */
package app.georadius.geoth.dao_class;

import java.util.List;

public class LiveDataResult {
    /**
     * Primitive ints, so an unset count reads 0 rather than null, and nothing here keeps the
     * counts equal to the list.
     */
    private int movingCount;
    private int idlingCount;
    private int stoppedCount;
    private int unreachableCount;
    private List<Vehicle> vehicles;

    public int getMovingCount() {
        return movingCount;
    }

    public int getIdlingCount() {
        return idlingCount;
    }

    public int getStoppedCount() {
        return stoppedCount;
    }

    public int getUnreachableCount() {
        return unreachableCount;
    }

    public List<Vehicle> getVehicles() {
        return vehicles;
    }
}
