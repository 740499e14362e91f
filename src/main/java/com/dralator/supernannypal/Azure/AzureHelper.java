package com.dralator.supernannypal.Azure;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.dralator.supernannypal.Azure.Payloads.Payload_Base;
import com.dralator.supernannypal.util.AppPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Client of the notification hubs' REST calls. Hub 0 holds the children's installations, hub 1
 * the parents'. Each call runs off the main thread and answers on it.
 */
public class AzureHelper {
    private static final String[] HUB_NAMES = {"snp-children", "snp-parents"};
    private static final String KEY_NAME = "DefaultFullSharedAccessSignature";

    private final String hubName;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AzureHelper(int hub, Context context) {
        // hub must be 0 (children) or 1 (parents); any other index throws
        // ArrayIndexOutOfBoundsException here.
        this.hubName = HUB_NAMES[hub];
        // Only the application context is kept, so a request still running holds no activity.
        this.context = context.getApplicationContext();
    }

    public void GetAllRegistrationByTag(String tag, IBaseNetworkResult callback) {
        // The tag is percent-encoded as one path segment, so characters such as "/" or ":" stay
        // inside it.
        request("GET", "tags/" + Uri.encode(tag) + "/registrations", null, null, callback);
    }

    public void CreateOrUpdateInstallation(List<String> tags, String pushToken, String installationId, IBaseNetworkResult callback) {
        JsonObject installation = new JsonObject();
        installation.addProperty("installationId", installationId);
        installation.addProperty("platform", "gcm");
        installation.addProperty("pushChannel", pushToken);
        installation.add("tags", new Gson().toJsonTree(tags));
        request("PUT", "installations/" + Uri.encode(installationId), null, installation.toString(), callback);
    }

    public void SendTemplateNotification(String tag, Payload_Base payload, IBaseNetworkResult callback) {
        // The payload is changed in place: sender and time are stamped on every send, so sending
        // the same object again gives it a new UtcNotifID.
        payload.SenderProfileID = AppPreferences.getAzureProfileId(context);
        payload.UtcNotifID = System.currentTimeMillis();
        JsonObject body = new JsonObject();
        body.addProperty("message", payload.GetNotifMessage());
        // The payload goes as a JSON string inside the JSON body, so it is parsed once more on the
        // receiving side.
        body.addProperty("payload", new Gson().toJson(payload));
        // A non-null tag is what makes request() send a template notification aimed at that tag.
        request("POST", "messages/", tag, body.toString(), callback);
    }

    private void request(String method, String path, String tag, String body, IBaseNetworkResult callback) {
        new Thread(() -> {
            Object result = null;
            String error = null;
            try {
                // The endpoint preference is joined straight to the hub name, so it must end with
                // "/".
                String resource = AppPreferences.getHubEndpoint(context) + hubName + "/" + path;
                HttpURLConnection connection = (HttpURLConnection) new URL(resource + "?api-version=2015-01").openConnection();
                connection.setRequestMethod(method);
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                // The token is signed over the address without the api-version query.
                connection.setRequestProperty("Authorization", getSasToken(resource));
                if (tag != null) {
                    connection.setRequestProperty("ServiceBusNotification-Format", "template");
                    connection.setRequestProperty("ServiceBusNotification-Tags", tag);
                }
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                int code = connection.getResponseCode();
                // Any status of 300 or more is a failure; a POST that succeeds reports a null
                // result and a null error.
                if (code >= 300) {
                    error = "The hub answered " + code;
                } else if (method.equals("GET")) {
                    result = readRegistrations(connection.getInputStream());
                } else if (method.equals("PUT")) {
                    AppPreferences.setIsRegisteredInAzure(context, true);
                }
            } catch (Exception e) {
                error = e.toString();
            }
            final Object finalResult = result;
            final String finalError = error;
            // The callback is always called exactly once, on the main thread.
            mainHandler.post(() -> callback.OnResult(finalResult, finalError));
        }).start();
    }

    /**
     * The Atom feed's registrations, each with its comma-separated Tags.
     */
    private List<Registration> readRegistrations(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // The loop stops at end of stream, where read returns -1.
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        List<Registration> registrations = new ArrayList<>();
        // The reluctant match gives one entry per Tags element; a registration without one is left
        // out. "<Tags>a,b</Tags>" gives {"a", "b"}.
        Matcher matcher = Pattern.compile("<Tags>(.*?)</Tags>").matcher(bytes.toString("UTF-8"));
        while (matcher.find()) {
            registrations.add(new Registration(matcher.group(1).split(",")));
        }
        return registrations;
    }

    /**
     * Shared access signature over the resource address, valid for an hour.
     */
    private String getSasToken(String resource) throws Exception {
        // The lowercased, URL-encoded address is both signed and sent as sr; the two must be
        // identical.
        String uri = URLEncoder.encode(resource.toLowerCase(), "UTF-8");
        // Expiry is in seconds since the epoch: at 1,000,000 s it is 1,003,600.
        long expiry = System.currentTimeMillis() / 1000 + 3600;
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(AppPreferences.getHubAccessKey(context).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        // NO_WRAP keeps the Base64 on one line, since a line break would break the header.
        String signature = Base64.encodeToString(mac.doFinal((uri + "\n" + expiry).getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        // The signature is URL-encoded because Base64 may contain "+", "/" and "=".
        return "SharedAccessSignature sr=" + uri + "&sig=" + URLEncoder.encode(signature, "UTF-8") + "&se=" + expiry + "&skn=" + KEY_NAME;
    }
}
