/*
 * Sends one HTTP request per execution on the NETWORK executor and stores the outcome as a
 * CommandStatus. onExecute gathers the params object's annotated fields into query, form, path and
 * header lists, and builds the url from the host provider. It opens a fresh service over a shared
 * OkHttp client, reads the whole body, and lets a ResponseProcessor, steered by the
 * CustomDelegate, choose the status. Only an OK status is then replaced by one holding
 * onPostExecuteRequest's parsed data; network, session and parsing failures each map to their own
 * status.
 */
package ru.pelraro.network;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.network.payload.FormParams;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.network.service.OkHttpNetworkService;
import ru.pelraro.util.log.Log;

/**
 * A command that sends one HTTP request and turns the answer into a CommandStatus. The url is the
 * host provider's url with the {@link UrlPath} segments; the params object's {@link Param} fields
 * become query, form body, path or header values. A response the {@link ResponseProcessor} finds
 * OK is parsed by onPostExecuteRequest into the OK status's data.
 */
public abstract class NetworkCommand<P, R> extends Command<P, CommandStatus<?>> {

    private static final Log LOG = Log.getLog(NetworkCommand.class);

    /**
     * 30 seconds, used for the client's connect timeout and for the service's connect and read
     * timeouts.
     */
    private static final int TIMEOUT_MS = 30 * 1000;

    /**
     * Static, so every command shares one client and its connection pool; each request still gets
     * its own service.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .build();

    private final Context mContext;
    private final CommandCallback mCallback;

    public NetworkCommand(Context context, P params) {
        this(context, params, null);
    }

    public NetworkCommand(Context context, P params, CommandCallback callback) {
        super(params);
        mContext = context;
        mCallback = callback;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The callback given to the constructor, else a {@link HostProvider} made from the class's
     * {@link HostConfig}.
     */
    protected CommandCallback getHostProvider() {
        HostConfig config = getClass().getAnnotation(HostConfig.class);
        // A constructor callback always wins. Null comes back only when there is neither a
        // callback nor a HostConfig; because HostConfig is @Inherited, a subclass can take it from
        // its parent.
        if (mCallback != null || config == null) {
            return mCallback;
        }
        return new HostProvider(mContext, config.prefKey(), resId(config.defScheme(), config.defSchemeStrRes()),
                resId(config.defHost(), config.defHostStrRes()));
    }

    private int resId(int id, String name) {
        // A nonzero id is used as is. Otherwise a name such as "string/host" is looked up in the
        // app's own package, and getIdentifier gives 0 when nothing matches.
        return id != 0 ? id : mContext.getResources().getIdentifier(name, null, mContext.getPackageName());
    }

    protected boolean needPlatformParams() {
        HostConfig config = getClass().getAnnotation(HostConfig.class);
        // Without a HostConfig the platform params are added.
        return config == null || config.needPlatformParams();
    }

    protected void onPrepareUri(Uri.Builder builder) throws NetworkCommandWithSession.BadSessionException {
    }

    protected void onPrepareService(NetworkService service) throws NetworkCommandWithSession.BadSessionException {
    }

    protected NetworkService.RequestMethod getRequestMethod() {
        return NetworkService.RequestMethod.GET;
    }

    protected CustomDelegate getCustomDelegate() {
        return new CustomDelegate();
    }

    protected ResponseProcessor getResponseProcessor(Response response,
            NetworkCommandContext<? extends NetworkCommand<?, ?>> commandContext, CustomDelegate delegate) {
        return new ResponseProcessor(response, delegate);
    }

    /**
     * Called only for a response the processor found OK; throwing PostExecuteException turns the
     * status into ERROR.
     */
    protected abstract R onPostExecuteRequest(Response response) throws PostExecuteException;

    /**
     * Runs after the status is set, on the command's thread.
     */
    protected void onDone() {
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getExecutor("NETWORK");
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorProvider executorProvider) {
        CommandStatus<?> status;
        // A new service per run over the shared client; the finally block disconnects it on every
        // path.
        NetworkService service = new OkHttpNetworkService(CLIENT);
        try {
            List<NameValuePair> get = new ArrayList<>();
            List<NameValuePair> post = new ArrayList<>();
            List<NameValuePair> path = new ArrayList<>();
            List<NameValuePair> headers = new ArrayList<>();
            collectParams(getParams(), get, post, path, headers);

            CommandCallback hostProvider = getHostProvider();
            Uri.Builder builder = hostProvider.getUrlBuilder();
            UrlPath urlPath = getClass().getAnnotation(UrlPath.class);
            if (urlPath != null) {
                for (String segment : urlPath.pathSegments()) {
                    builder.appendPath(segment);
                }
            }
            for (NameValuePair pair : path) {
                builder.appendPath(pair.getValue());
            }
            for (NameValuePair pair : get) {
                builder.appendQueryParameter(pair.getName(), pair.getValue());
            }
            if (needPlatformParams()) {
                hostProvider.getPlatformSpecificParams(builder);
            }
            // Runs after every param is in place, so the hook can read or extend the finished
            // query; throwing BadSessionException here ends the run with BAD_SESSION.
            onPrepareUri(builder);

            service.setUrl(builder.build().toString());
            service.newRequest();
            service.setConnectTimeout(TIMEOUT_MS);
            service.setReadTimeout(TIMEOUT_MS);
            HostConfig config = getClass().getAnnotation(HostConfig.class);
            String userAgent = hostProvider.getUserAgent();
            // The agent header is skipped when the provider has none or HostConfig turns it off;
            // HEADER_ADD params go through addHeader instead.
            if (userAgent != null && (config == null || config.needUserAgent())) {
                service.setHeader("User-Agent", userAgent);
            }
            for (NameValuePair pair : headers) {
                service.addHeader(pair.getName(), pair.getValue());
            }
            // Any POST param forces POST, whatever getRequestMethod says. Otherwise a subclass's
            // non-GET method still gets a form body, empty when there are no POST params.
            NetworkService.RequestMethod method = post.isEmpty()
                    ? getRequestMethod() : NetworkService.RequestMethod.POST;
            service.setRequestMethod(method);
            if (method != NetworkService.RequestMethod.GET) {
                service.setPayload(new FormParams(post, null));
            }
            // The last hook before connect, so it can change anything set above.
            onPrepareService(service);
            service.connect();
            // The whole body is read into memory before the status is decided.
            Response response = new Response(service.getResponseCode(), readBody(service.getInputStream()));
            LOG.d("Response " + response.getStatusCode() + " for " + getClass().getSimpleName());

            status = getResponseProcessor(response, new NetworkCommandContext<>(this), getCustomDelegate()).process();
            // Any other status the processor returns, such as one from the delegate's onError or
            // onUnauthorized, is kept as returned.
            if (status instanceof CommandStatus.OK) {
                status = new CommandStatus.OK<>(onPostExecuteRequest(response));
            }
        } catch (IOException e) {
            LOG.e("Request failed", e);
            status = new CommandStatus.ERROR<>();
        } catch (NetworkCommandWithSession.BadSessionException e) {
            LOG.e("No valid session", e);
            status = new NetworkCommandStatus.BAD_SESSION(new NetworkCommandStatus.AuthInfo(getAuthLogin(), null));
        } catch (PostExecuteException e) {
            LOG.e("Response parsing failed", e);
            status = new CommandStatus.ERROR<>();
        } finally {
            service.disconnect();
        }
        // Stored before onDone, so onDone can use getResult, statusOK or getOkData.
        setResult(status);
        onDone();
        return status;
    }

    public boolean statusOK() {
        return statusOK(getResult());
    }

    /**
     * False for null and for any non-OK status.
     */
    public static boolean statusOK(Object status) {
        return status instanceof CommandStatus.OK;
    }

    public static boolean statusNotModified(Object status) {
        return status instanceof CommandStatus.NOT_MODIFIED;
    }

    @SuppressWarnings("unchecked")
    public R getOkData() {
        // Reads whatever status is stored, through an unchecked cast; the data is the parsed
        // result when statusOK() is true.
        return ((CommandStatus<R>) getResult()).getData();
    }

    private static String readBody(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = stream.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        // Decoded once from all the bytes, so a UTF-8 character split across two 8 KB reads is not
        // broken.
        return out.toString("UTF-8");
    }

    private static void collectParams(Object params, List<NameValuePair> get, List<NameValuePair> post,
                                      List<NameValuePair> path, List<NameValuePair> headers) {
        if (params == null) {
            return;
        }
        // Walks the params class and each superclass up to Object, so inherited @Param fields are
        // sent too, the subclass's fields first.
        for (Class<?> type = params.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                Param param = field.getAnnotation(Param.class);
                if (param == null) {
                    continue;
                }
                Object value = readValue(params, field, param);
                // A null value sends no param at all, not an empty one.
                if (value == null) {
                    continue;
                }
                // GET is the fallback for any method not named here.
                List<NameValuePair> target = param.method() == HttpMethod.POST ? post
                        : param.method() == HttpMethod.URL ? path
                        : param.method() == HttpMethod.HEADER_ADD ? headers : get;
                // A COMPLEX_OBJECT adds its own pairs; a Map adds its entries, with key and value
                // through String.valueOf so a null becomes "null"; any other object adds its own
                // @Param fields.
                if (param.type() == Param.Type.COMPLEX_OBJECT) {
                    if (value instanceof ComplexParamsObject) {
                        target.addAll(((ComplexParamsObject) value).createParams());
                    } else if (value instanceof Map) {
                        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                            target.add(new ParamNameValuePair(String.valueOf(entry.getKey()),
                                    String.valueOf(entry.getValue())));
                        }
                    } else {
                        // All four lists are the outer field's target, so nested fields follow the
                        // outer field's method: a GET field inside a POST object goes to the form
                        // body.
                        collectParams(value, target, target, target, target);
                    }
                } else {
                    // An empty name means the field's own name is used, and the value is sent as
                    // String.valueOf.
                    String name = param.name().isEmpty() ? field.getName() : param.name();
                    target.add(new ParamNameValuePair(name, String.valueOf(value)));
                }
            }
        }
    }

    private static Object readValue(Object params, Field field, Param param) {
        try {
            if (param.useGetter()) {
                // Default getter name: for field folderId it is getFolderId.
                String getter = param.getterName().isEmpty()
                        ? "get" + Character.toUpperCase(field.getName().charAt(0)) + field.getName().substring(1)
                        : param.getterName();
                // Looked up only on the class that declares the field, with no parameters, so an
                // inherited getter is not found.
                Method method = field.getDeclaringClass().getDeclaredMethod(getter);
                method.setAccessible(true);
                return method.invoke(params);
            }
            field.setAccessible(true);
            // A static field is read without an instance.
            return field.get(Modifier.isStatic(field.getModifiers()) ? null : params);
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            // Any reflection failure becomes an IllegalStateException, which onExecute does not
            // catch.
            throw new IllegalStateException("Cannot read param " + field.getName(), e);
        }
    }

    /**
     * An answer: the HTTP code and the body text.
     */
    public static class Response {
        private final int mStatusCode;
        private final String mRespString;

        public Response(int statusCode, String respString) {
            mStatusCode = statusCode;
            mRespString = respString;
        }

        public int getStatusCode() {
            return mStatusCode;
        }

        public String getRespString() {
            return mRespString;
        }

        public String getBody() {
            return mRespString;
        }

        @Override
        public String toString() {
            return "Response{statusCode=" + mStatusCode + ", body=" + mRespString + "}";
        }
    }

    /**
     * An answer that passed the status check but could not be read.
     */
    public static class PostExecuteException extends Exception {
        public PostExecuteException(String message) {
            super(message);
        }

        public PostExecuteException(String message, Throwable cause) {
            super(message, cause);
        }

        public PostExecuteException(Throwable cause) {
            super(cause);
        }
    }

    /**
     * The login of the account the request is made for, told with a failed authorization; null
     * when the command names none.
     */
    protected String getAuthLogin() {
        // Used for the AuthInfo of both BAD_SESSION and NO_AUTH statuses.
        return null;
    }

    /**
     * Reads the status from a response body and maps failures to statuses; a command overrides
     * it for its own server's rules.
     */
    public class CustomDelegate {

        /**
         * The public entry passes straight to the protected implementation, which a subclass
         * overrides.
         */
        public String getResponseStatus(String body) {
            return getResponseStatusImpl(body);
        }

        protected String getResponseStatusImpl(String body) {
            // Always "200" by default, so without an override the body is never read for a status.
            return String.valueOf(java.net.HttpURLConnection.HTTP_OK);
        }

        public CommandStatus<?> onError(Response response) {
            return new CommandStatus.ERROR<>();
        }

        public CommandStatus<?> onUnauthorized(String qualifier) {
            return new NetworkCommandStatus.NO_AUTH(new NetworkCommandStatus.AuthInfo(getAuthLogin(), qualifier));
        }

        /**
         * The json is the answer's "body" object, or null when there is none.
         */
        public CommandStatus<?> onBadRequest(JSONObject json) {
            return new NetworkCommandStatus.BAD_REQUEST<>(json);
        }

        public CommandStatus<?> onFolderAccessDenied() {
            return new NetworkCommandStatus.FOLDER_ACCESS_DENIED();
        }
    }
}
