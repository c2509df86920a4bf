// Stand-in for the HTTP request library's OkHttp engine; with -Dstub.server=<base URL> it sends every host to the local stub server.
package me.net.request;

import java.util.Map;

import me.net.request.error.PresenterResponseError;
import me.net.request.http.HttpMethod;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RequestExecutor {
    private static final Interceptor STUB_HOSTS = chain -> {
        Request request = chain.request();
        String base = System.getProperty("stub.server");
        HttpUrl url = request.url();
        if (base == null || url.toString().startsWith(base)) return chain.proceed(request);
        String query = url.encodedQuery() == null ? "" : "?" + url.encodedQuery();
        return chain.proceed(request.newBuilder().url(base + "/" + url.host() + url.encodedPath() + query).build());
    };
    private static RequestExecutor installed;
    private final OkHttpClient client;

    public RequestExecutor(OkHttpClient client) {
        this.client = map(client);
    }

    public static OkHttpClient map(OkHttpClient client) {
        return client.interceptors().contains(STUB_HOSTS) ? client : client.newBuilder().addInterceptor(STUB_HOSTS).build();
    }

    public static synchronized void install(RequestExecutor executor) {
        installed = executor;
    }

    public static synchronized RequestExecutor get() {
        if (installed == null) installed = new RequestExecutor(new OkHttpClient());
        return installed;
    }

    public <T> T execute(ApiRequest<T> request) {
        HttpUrl.Builder url = HttpUrl.get(request.url()).newBuilder();
        Map<String, String> query = request.queryParams();
        if (query != null) for (Map.Entry<String, String> e : query.entrySet()) url.addQueryParameter(e.getKey(), e.getValue());
        byte[] body = request.body();
        String type = request.contentType();
        if (body == null && request.method() != HttpMethod.GET) body = new byte[0];
        Request.Builder builder = new Request.Builder().url(url.build()).method(request.method().name(),
                body == null ? null : RequestBody.create(type == null ? null : MediaType.parse(type), body));
        Map<String, String> headers = request.headers();
        if (headers != null) for (Map.Entry<String, String> e : headers.entrySet()) builder.header(e.getKey(), e.getValue());
        try (Response response = client.newCall(builder.build()).execute()) {
            byte[] bytes = response.body().bytes();
            if (response.code() >= 400) throw new PresenterResponseError(response.code(), bytes);
            return request.parseResponse(bytes);
        } catch (Error e) {
            throw e;
        } catch (Exception e) {
            throw new Error(e);
        }
    }
}
