/*
 * One device command sent to a vehicle: registration, command text, send date and status, all
 * strings, listed in DeviceCommandResult.
 */
package app.georadius.geoth.dao_class;

public class DcDatum {
    private String registrationNo;
    private String command;
    private String sentDate;
    private String status;

    public String getRegistrationNo() {
        return registrationNo;
    }

    public String getCommand() {
        return command;
    }

    public String getSentDate() {
        return sentDate;
    }

    public String getStatus() {
        return status;
    }
}
