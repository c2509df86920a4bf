// Stand-in for the HTTP request library's request: URL, method, query, headers, body and parser.
package me.net.request;

import java.util.LinkedHashMap;
import java.util.Map;

import me.net.request.http.HttpMethod;

public abstract class ApiRequest<T> {
    public abstract String url();

    public abstract HttpMethod method();

    public Map<String, String> queryParams() {
        return new LinkedHashMap<>();
    }

    public Map<String, String> headers() {
        return new LinkedHashMap<>();
    }

    public byte[] body() {
        return null;
    }

    public String contentType() {
        return null;
    }

    public abstract T parseResponse(byte[] bytes) throws Exception;
}
