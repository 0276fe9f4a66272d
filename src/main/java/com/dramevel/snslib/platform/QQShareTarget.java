/*
 * Selects where QQShareHandler posts: QQ chat for QQ, and Qzone for any other value.
 */
package com.dramevel.snslib.platform;

public enum  QQShareTarget {
    QQ,
    QQ_ZONE
}
