/*
 * Outcome callbacks for a share; the ShareHandler here calls only onSuccess, onFailure and
 * onUnavailable.
 */
package cn.briletia.share;

/**
 * How a share ended; token is the entity's. Called on the main thread.
 */
public interface ShareListener {

    void onSuccess(ShareChannel platform, String token);

    void onFailure(ShareChannel platform, String token);

    void onCancel(ShareChannel platform, String token);

    /** The channel's app is missing or too old. */
    void onUnavailable(ShareChannel platform, String token);

    void onTimeout(ShareChannel platform, String token);
}
