/*
 * Adapts an OkHttp client to the NetworkService contract, holding one request at a time in mutable
 * fields. A caller sets the url, then calls newRequest, which makes a fresh request builder and a
 * client builder derived from the shared client. Timeouts, redirects, headers, method and payload
 * then configure those builders. connect builds both and runs the call on the calling thread,
 * keeping the Response for the status, header and body accessors. Payloads become OkHttp bodies
 * when RequestBodyFactory is passed to their accept method, and every factory method wraps its
 * body in ProgressRequestBody. disconnect cancels the call and closes the response.
 */
package ru.pelraro.network.service;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.apache.http.NameValuePair;

import ru.pelraro.network.ProgressListener;
import ru.pelraro.network.payload.FormParams;
import ru.pelraro.network.payload.MultipartParams;
import ru.pelraro.network.payload.RequestBody2;
import ru.pelraro.network.payload.RequestParams;
import ru.pelraro.network.payload.StreamParams;
import ru.pelraro.network.payload.TextParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "OkHttpService")
public class OkHttpNetworkService implements NetworkService {

    /**
     * Shared base client. This class only reads it, in newRequest, so per-request settings never
     * change it.
     */
    private final OkHttpClient client;
    /**
     * Both builders stay null until newRequest. The setters throw IllegalStateException while they
     * are null, and setPayload and connect also need them.
     */
    private Request.Builder requestBuilder;
    private OkHttpClient.Builder clientBuilder;
    /**
     * Defaults to GET and is read only in setPayload, so it must be set before the payload. A
     * request without a payload keeps the builder's default GET.
     */
    private RequestMethod method = RequestMethod.GET;
    private final RequestBodyFactory bodyFactory = new RequestBodyFactory();
    /**
     * Set by connect. newRequest does not clear them, so they keep the last call's values until
     * the next connect.
     */
    private Call call;
    private String url;
    private Response response;
    /**
     * Headers captured when the payload was attached; newRequest resets it to null.
     */
    private Map<String, List<String>> requestHeadersSnapshot = null;

    private static final Log log = Log.getLog(OkHttpNetworkService.class);

    public OkHttpNetworkService(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public void setRequestMethod(RequestMethod method) {
        this.method = method;
    }

    @Override
    public void setFixedLength(long length) {

    }

    @Override
    public void setFollowRedirects(boolean followRedirects) {
        // Changes only the client built for the current request, not the shared client.
        if (clientBuilder != null) {
            clientBuilder.followRedirects(followRedirects);
        } else {
            throw new IllegalStateException("Builder is null");
        }
    }

    @Override
    public void setUrl(String url) {
        // Only stored here. newRequest copies it into the request builder, so it must be set
        // before newRequest, and later changes do not affect a builder that already exists.
        this.url = url;

    }

    /**
     * Throws until newRequest has created the client builder.
     */
    @Override
    public void setConnectTimeout(int timeout) {
        if (clientBuilder != null) {
            clientBuilder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
        } else {
            throw new IllegalStateException("Builder is null");
        }
    }

    @Override
    public void setReadTimeout(int timeout) {
        if (clientBuilder != null) {
            // Has the same precondition as setConnectTimeout; the int is taken as milliseconds.
            clientBuilder.readTimeout(timeout, TimeUnit.MILLISECONDS);
        } else {
            throw new IllegalStateException("Builder is null");
        }
    }

    @Override
    public void newRequest() {
        requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestHeadersSnapshot = null;
        // A builder derived from the shared client keeps per-request timeouts and redirect
        // settings away from other requests.
        clientBuilder = client.newBuilder();
        // Every request gets a fixed write timeout of 30000 ms, set before the caller's setters
        // run; none of the setters here change it.
        clientBuilder.writeTimeout(30 * 1000, TimeUnit.MILLISECONDS);
    }

    @Override
    public void setPayload(RequestBody2 payload) {
        // Snapshots the headers before attaching the body. Before newRequest, getRequestHeaders
        // throws IllegalStateException here.
        requestHeadersSnapshot = getRequestHeaders();
        // OkHttp's method() rejects a body with GET, so a method that allows a body must be set
        // first.
        requestBuilder.method(method.name(), payload.accept(bodyFactory));
    }

    @Override
    public long fetchContentLength(RequestParams payload) {
        // Builds a throwaway body just to read its length. The result is -1 for stream bodies, for
        // multipart bodies containing a stream part, and when the length fails.
        return payload.accept(bodyFactory).contentLength();
    }

    @Override
    public void setHeader(String key, String value) {
        if (requestBuilder != null) {
            // header() replaces every existing value for the key, while addHeader below appends
            // another value.
            requestBuilder.header(key, value);
        } else {
            throw new IllegalStateException("Request is null");
        }
    }

    @Override
    public void addHeader(String key, String value) {
        if (requestBuilder != null) {
            requestBuilder.addHeader(key, value);
        } else {
            throw new IllegalStateException("Request is null");
        }
    }

    @Override
    public ContentType getContentType(RequestParams payload) {
        // Also builds a throwaway body. For example, a form payload yields "Content-Type:
        // application/x-www-form-urlencoded".
        MediaType type = payload.accept(bodyFactory).contentType();
        if (type != null) {
            return new ContentType("Content-Type", type.toString());
        } else {
            throw new IllegalStateException("Media type is null");
        }
    }

    @Override
    public void connect() throws IOException {
        // Needs newRequest first. The local client is built from the per-request builder and
        // shadows the shared field.
        Request request = requestBuilder.build();
        OkHttpClient client = clientBuilder.build();
        call = client.newCall(request);
        // execute() blocks until the response headers arrive, and network failures propagate as
        // IOException.
        response = call.execute();
    }

    @Override
    public void disconnect() {
        // Each step is skipped when its field is null, so calling this before connect does
        // nothing.
        if (call != null) {
            call.cancel();
        }
        if (response != null) {
            response.close();
        }
    }

    @Override
    public int getResponseCode() {
        if (response != null) {
            return response.code();
        } else {
            throw new IllegalStateException("Response is null");
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public InputStream getInputStream() {
        if (response != null) {
            if (response.body() != null) {
                // This stream reads the live body, which stays readable until disconnect closes
                // the response.
                return response.body().byteStream();
            } else {
                throw new IllegalStateException("Response body is null");
            }
        } else {
            throw new IllegalStateException("Response is null");
        }
    }

    public Map<String, List<String>> getRequestHeaders() {
        if (requestBuilder != null) {
            // Builds a Request only to read its headers, which needs the url that newRequest set.
            // toMultimap lower-cases names, so "Content-Type" comes back as "content-type".
            return requestBuilder.build().headers().toMultimap();
        } else {
            throw new IllegalStateException("Request builder is null");
        }
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        // After setPayload, it returns the headers as they were when the payload was attached.
        // Before a payload is set, it reads the builder live.
        if (requestHeadersSnapshot != null) {
            return requestHeadersSnapshot;
        } else {
            return getRequestHeaders();
        }
    }

    @Override
    public String getResponseHeader(String key) {
        if (response != null) {
            // Names match without regard to case, the last value wins when a header repeats, and
            // null means the header is absent.
            return response.header(key);
        } else {
            throw new IllegalStateException("Response is null");
        }
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        if (response != null) {
            return response.headers().toMultimap();
        } else {
            throw new IllegalStateException("Response is null");
        }
    }

    @Override
    public String getContentEncoding() {
        if (response != null) {
            return response.header("Content-Encoding");
        } else {
            throw new IllegalStateException("Response is null");
        }
    }

    /**
     * Stateless, so one instance serves every request. Each method builds the body for one payload
     * kind and wraps it with the given listener.
     */
    private static class RequestBodyFactory implements RequestParams.Factory<OkHttpNetworkService.ProgressRequestBody> {
        @Override
        public OkHttpNetworkService.ProgressRequestBody createStreamBody(StreamParams payload, ProgressListener i) {
            // The body streams the payload's InputStream with an unknown length, labelled
            // application/octet-stream.
            return new ProgressRequestBody(new StreamRequestBody(MediaType.parse("application/octet-stream"), payload.getInputStream()), i);
        }

        @Override
        public OkHttpNetworkService.ProgressRequestBody createBytesBody(TextParams payload, ProgressListener i) {
            MediaType contentType = MediaType.parse("text/x-markdown; charset=utf-8");
            // The text is encoded with the media type's charset, here UTF-8.
            RequestBody body = RequestBody.create(contentType, payload.getContent());
            return new ProgressRequestBody(body, i);
        }

        @Override
        public OkHttpNetworkService.ProgressRequestBody createFormBody(FormParams payload, ProgressListener i) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            // Pairs are URL-encoded into an application/x-www-form-urlencoded body in the order
            // the payload gives them.
            for (NameValuePair pair : payload.getParams()) {
                formBuilder.add(pair.getName(), pair.getValue());
            }
            return new OkHttpNetworkService.ProgressRequestBody(formBuilder.build(), i);
        }

        @Override
        public ProgressRequestBody createMultipartBody(MultipartParams payload, ProgressListener i) {
            // Parts are added in order: plain fields, then byte parts, then stream parts.
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MediaType.parse(MultipartBody.FORM + "; charset=utf-8"));
            for (NameValuePair pair : payload.getParams()) {
                builder.addFormDataPart(pair.getName(), pair.getValue());
            }
            for (MultipartParams.FilePart part : payload.getByteParts()) {
                    try {
                        // File names are URL-encoded as UTF-8, so "my file.txt" is sent as
                        // "my+file.txt". The part body uses the multipart form type.
                        builder.addFormDataPart(part.getName(), URLEncoder.encode(part.getFileName(), "utf-8"),
                                RequestBody.create(MultipartBody.FORM, part.getBytes()));
                    } catch (UnsupportedEncodingException e) {
                        // Every Java platform supports UTF-8, so this path would only log the part
                        // and leave it out instead of failing the whole body.
                        log.e("Failed adding byte part", e);
                    }
            }
            for (MultipartParams.StreamPart part : payload.getStreamParts()) {
                    try {
                        builder.addFormDataPart(part.getName(), URLEncoder.encode(part.getFileName(), "utf-8"), new StreamRequestBody(MultipartBody.FORM, part.getInputStream()));
                    } catch (UnsupportedEncodingException e) {
                        log.e("Failed adding stream part", e);
                    }
            }
            return new ProgressRequestBody(builder.build(), i);
        }

    }

    /**
     * Decorator that passes length and type through from the wrapped body and can route the
     * written bytes through a ProgressListener.
     */
    private static class ProgressRequestBody extends RequestBody {
        private final RequestBody body;
        private final ProgressListener listener;

        @Override
        public long contentLength() {
            try {
                // A failure while reading the wrapped length becomes -1, meaning unknown, so
                // callers such as fetchContentLength never see an IOException.
                return body.contentLength();
            } catch (IOException e) {
                log.e("Failed getting Content length", e);
                return -1;
            }
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public void writeTo(BufferedSink bufferedSink) throws IOException {
            if (listener != null) {
                // Route the body through the listener's stream so it can observe the written bytes
                OutputStream os = listener.wrapOutputStream(bufferedSink.outputStream());
                // The listener's stream sits between two Okio layers, so a separate buffered sink
                // is needed. The flush below pushes its buffered bytes through that stream into
                // the real sink before writeTo returns.
                BufferedSink sink = Okio.buffer(Okio.sink(os));
                body.writeTo(sink);
                sink.flush();
            } else {
                body.writeTo(bufferedSink);
                bufferedSink.flush();
            }
        }

        private ProgressRequestBody(RequestBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }
    }

    /**
     * Body backed by a caller's InputStream; writing drains the stream, so its data is sent by the
     * first writeTo only.
     */
    private static class StreamRequestBody extends RequestBody {
        private final MediaType mediaType;
        private final InputStream inputStream;

        StreamRequestBody(MediaType mediaType, InputStream inputStream) {
            // A null stream fails here, when the body is built, rather than later while the
            // request is being written.
            if (inputStream == null) throw new NullPointerException("inputStream == null");

            this.mediaType = mediaType;
            this.inputStream = inputStream;
        }

        @Override
        public MediaType contentType() {
            return mediaType;
        }

        @Override
        public long contentLength() throws IOException {
            // The total size of a stream is not known in advance, so it is sent with an unknown
            // length.
            return -1;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            Source source = null;
            try {
                source = Okio.source(inputStream);
                sink.writeAll(source);
            } finally {
                // Closing the source also closes the caller's InputStream, even when the write
                // fails; errors raised while closing are swallowed.
                Util.closeQuietly(source);
            }
        }
    }
}
