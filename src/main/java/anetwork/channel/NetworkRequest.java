/*
 * Mutable description of an outgoing request: its address, method, security, timeouts, headers,
 * parameters, charset, retry count, body, business id and redirect settings. Most values come as
 * getter and setter pairs, so an implementation holds state that callers fill in before sending.
 * Headers and parameters can be set as a whole list or one entry at a time.
 */
package anetwork.channel;

import anet.channel.request.BodyEntry;

import java.net.URI;
import java.net.URL;
import java.util.List;

public abstract interface NetworkRequest {

    public abstract URL getUrl();

    /**
     * The URI accessors are deprecated; getUrl is the non-deprecated way to read the address.
     */
    @Deprecated
    public abstract URI getUri();

    @Deprecated
    public abstract void setUri(URI uri);

    public abstract boolean isSecure();

    public abstract void setSecure(boolean secure);

    public abstract String getMethod();

    public abstract void setMethod(String method);

    public abstract int getConnectTimeout();

    public abstract void setConnectTimeout(int timeout);

    public abstract int getReadTimeout();

    public abstract void setReadTimeout(int timeout);

    /**
     * The deprecated BodyWriter pair sits beside the BodyEntry getter and setter further down.
     */
    @Deprecated
    public abstract BodyWriter getBodyWriter();

    @Deprecated
    public abstract void setBodyWriter(BodyWriter bodyWriter);

    public abstract List<HeaderEntry> getHeaders();

    public abstract void setHeaders(List<HeaderEntry> headers);

    public abstract void setHeader(String name, String value);

    public abstract void setParams(List<ParamEntry> params);

    public abstract List<ParamEntry> getParams();

    /**
     * Returns an array, so a single name can map to more than one parameter.
     */
    public abstract ParamEntry[] getParamsByName(String name);

    public abstract void setParam(ParamEntry param);

    public abstract void addParam(ParamEntry param);

    public abstract String getCharset();

    public abstract void setCharset(String charset);

    public abstract int getRetryCount();

    public abstract void setRetryCount(int retryCount);

    public abstract boolean isCancelled();

    public abstract BodyEntry getBodyEntry();

    public abstract void setBodyEntry(BodyEntry bodyEntry);

    public abstract String getBizId();

    public abstract void setBizId(String bizId);

    public abstract void setFollowRedirect(boolean followRedirect);

    public abstract boolean isAllowRedirect();

    public abstract void setAllowRedirect(boolean allowRedirect);

    public abstract int getMaxRedirects();

    public abstract void setMaxRedirects(int maxRedirects);
}
