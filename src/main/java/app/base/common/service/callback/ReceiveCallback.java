/*
 * Result of a free-claim request: either onSuccess, or onFailure with a message.
 */
package app.base.common.service.callback;

public interface ReceiveCallback {
    void onSuccess();

    void onFailure(String message);
}
