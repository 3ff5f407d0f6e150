/*
 * String callback for a request: a result on success, a message on failure.
 */
package app.platform.common.service.callback;

public interface ResultCallback {
    void onSuccess(String result);

    void onFailure(String message);
}
