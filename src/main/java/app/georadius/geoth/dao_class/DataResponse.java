package app.georadius.geoth.dao_class;

/**
 * An answer that also carries data.
 */
public class DataResponse<T> extends BaseResponse {
    private T data;

    public T getData() {
        return data;
    }
}
