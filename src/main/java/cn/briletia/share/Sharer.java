/*
 * The one operation ShareHandler implements to send an entity to its channel.
 */
package cn.briletia.share;

public interface Sharer {

    /** Hands the entity to the channel; the outcome goes to the configured ShareListener. */
    void share(ShareEntity entity);
}
