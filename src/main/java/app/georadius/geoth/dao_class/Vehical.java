/*
 * Vehicle type id and name, the same shape as Datum, listed by VehicalType answers.
 */
package app.georadius.geoth.dao_class;

public class Vehical {
    private String vehicleTypeId;
    private String vehicleTypeName;

    public String getVehicleTypeId() {
        return vehicleTypeId;
    }

    public String getVehicleTypeName() {
        return vehicleTypeName;
    }
}
