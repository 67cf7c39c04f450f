package app.georadius.geoth.dao_class;

/**
 * The server's answer: result 0 means success; any other result carries a message to show.
 */
public class BaseResponse {
    private int result;
    private String message;

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
