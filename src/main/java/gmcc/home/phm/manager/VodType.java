/*
 * Lists the kinds of content a jump can lead to. Ordinals follow declaration order, so inserting a
 * constant shifts every later ordinal.
 */
package gmcc.home.phm.manager;

/**
 * 内容类型
 */
public enum VodType {
    TYPE_UNKNOWN,
    TYPE_2D,
    TYPE_TELEPLAY,
    TYPE_VR,
    TYPE_LIVE_BROADCAST,
    TYPE_VR_LIVE_BROADCAST,
    TYPE_MULTI,
    TYPE_CLOUD_GAME,
    TYPE_H5,
    TYPE_APP,
    TYPE_2D_LIVE,
    TYPE_VR_LIVE,
    TYPE_NOTHING,
    TYPE_ONE_LEVEL,
    TYPE_SECOND_LEVEL,
    TYPE_TX_LIVE,
    TYPE_TX_FREE
}
