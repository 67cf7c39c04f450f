/*
 * Login answer whose data is the signed-in user's LoginDatum.
 */
package app.georadius.geoth.dao_class;

public class LoginData extends DataResponse<LoginDatum> {
}
