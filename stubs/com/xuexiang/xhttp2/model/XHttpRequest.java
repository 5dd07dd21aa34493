// Stand-in for XHttp2's request description (com.xuexiang.xhttp2.model.XHttpRequest): the request URL.
package com.xuexiang.xhttp2.model;

public class XHttpRequest {

    private String url;

    public String getUrl() {
        return url;
    }
}
