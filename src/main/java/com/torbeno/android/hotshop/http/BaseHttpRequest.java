package com.torbeno.android.hotshop.http;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * A request sent by {@link ApiClient}: its parameters (page, size and what the subclass adds)
 * go to the address {@link #getUrl()} gives. The subclass names its reply class with
 * {@link com.torbeno.android.hotshop.http.annotation.ResponseClass}.
 */
public abstract class BaseHttpRequest extends BaseRequest {

    /**
     * Kept fixed so a serialized request still reads back after fields are added to the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * @return the full address, ServerConfig.apiUrl plus the path, read at send time
     */
    public abstract String getUrl();

    /**
     * Adds the parameters that are built from lists; the caller runs it once before sending.
     * A request with none has nothing to add.
     */
    public void prepare() {
    }
}
