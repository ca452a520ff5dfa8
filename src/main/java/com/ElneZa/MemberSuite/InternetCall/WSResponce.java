/*
 * Sends HTTP requests on one background thread, in the order they were added, and posts each
 * request's RunnableResponse to the main thread once that request finishes. send fills in the
 * runnable's isSuccess and Response. When a SocialDetailParser is attached and the answer is a
 * 200, send also stores the answer in it before the runnable is posted.
 */
package com.ElneZa.MemberSuite.InternetCall;

import android.content.Context;
import android.os.Handler;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Sends its requests one after another off the main thread; each runnable then runs on the main thread. */
public class WSResponce {
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    private final Handler mainThread;
    private final List<WSRequest> requests = new ArrayList<>();

    public WSResponce(Context context) {
        // The Handler is bound to the main looper, so the runnables run where they may touch
        // views.
        mainThread = new Handler(context.getMainLooper());
    }

    public void AddRequest(WSRequest request) {
        requests.add(request);
    }

    public void Start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (WSRequest request : requests) {
                    send(request);
                    // Posting only after send returns means each runnable sees its own result, and
                    // the runnables run in request order.
                    mainThread.post(request.runnable);
                }
            }
        }).start();
    }

    private static void send(WSRequest request) {
        RunnableResponse answer = request.runnable;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setRequestMethod(request.method == METHOD_POST ? "POST" : "GET");
            if (request.method == METHOD_POST) {
                // A POST body is either the parameter map as one JSON object or a form string,
                // with a matching Content-Type.
                String body = request.uploadJson ? new JSONObject(request.parameters).toString() : form(request.parameters);
                connection.setRequestProperty("Content-Type", request.uploadJson ? "application/json; charset=utf-8"
                        : "application/x-www-form-urlencoded");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            // Only 200 counts as success; any other status, such as 201 or 404, sets isSuccess
            // false and reads the error stream instead.
            answer.isSuccess = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            answer.Response = read(answer.isSuccess ? connection.getInputStream() : connection.getErrorStream());
            // The answer is stored in the database before the runnable is posted, so the runnable
            // can read the stored rows.
            if (answer.isSuccess && request.databaseObj != null)
                request.databaseObj.Parse(answer.Response);
        } catch (Exception e) {
            // Any exception, including one from Parse after a 200, leaves the runnable with
            // isSuccess false and an empty Response.
            answer.isSuccess = false;
            answer.Response = "";
        }
    }

    private static String form(Map<String, String> parameters) throws Exception {
        StringBuilder form = new StringBuilder();
        // Entries keep insertion order and are URL-encoded, e.g. {a="1 2", b="x&y"} gives
        // a=1+2&b=x%26y.
        for (Map.Entry<String, String> parameter : parameters.entrySet())
            form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(parameter.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
        return form.toString();
    }

    private static String read(InputStream in) throws Exception {
        // getErrorStream can return null when there is no body, and that reads as an empty answer.
        if (in == null)
            return "";
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; )
            text.write(buffer, 0, n);
        in.close();
        return text.toString("UTF-8");
    }
}
