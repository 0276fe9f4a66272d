/*
 * Common share payload passed to every handler's share method. The share type is fixed at
 * construction, and the other fields can be set freely. String fields start empty and the image
 * starts null, so unset text reaches platform SDKs as empty strings rather than null. Platform
 * subclasses add selectors such as the QQ target or the Weixin scene.
 */
package com.dramevel.snslib.platform;

import android.graphics.Bitmap;

import com.dramevel.snslib.sharetypes.ShareType;

public class ShareParams {
    
    /**
     * Set only by the constructor; it has no setter.
     */
    private ShareType type;
    private String title = "";
    private String summary = "";
    private String content = "";
    /**
     * Bitmap content kept apart from imageUrl; the QQ handler reads only the URL.
     */
    private Bitmap image = null;
    /**
     * The QQ handler sends this as a single string to QQ and wrapped in a list to Qzone.
     */
    private String imageUrl = "";
    private String targetUrl = "";
    private String description = "";

    public ShareParams(ShareType shareType) {
        this.type = shareType;
    }

    public ShareType getShareType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Stores null if given one, replacing the empty default that the SDK bundles would otherwise
     * receive.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
