/*
 * Empty holder; vehicleData entries expose no readable fields here.
 */
package app.georadius.geoth.dao_class;

public class LiveLocationDatum {
}
