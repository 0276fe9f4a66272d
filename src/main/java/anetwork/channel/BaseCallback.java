package anetwork.channel;

/** 该接口仅仅作为标记接口。其他的一些接口把该接口作为父接口。
 * @see Callbacks
 *
 */
public abstract interface BaseCallback
{
}
