/*
 * Server answer to adding a user, carrying only the base result and message.
 */
package app.georadius.geoth.dao_class;

public class AddNewUser extends BaseResponse {
}
