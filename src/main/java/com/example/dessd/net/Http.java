package com.example.dessd.net;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * Form POSTs through xUtils. The JSON reply is parsed into the given class and handed to the
 * handler as Message(what, obj); obj is null when the request fails or the server refuses it.
 */
public class Http {

    /**
     * The reply always comes back as a message with the given what to the handler's own looper,
     * never as a return value.
     */
    public static void post(Context context, String url, Map<String, Object> map, final Handler handler,
                            final Class<?> clazz, final int what) {
        RequestParams params = new RequestParams(url);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Every value goes through String.valueOf, so a null value is sent as the text "null".
            params.addBodyParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // obj is the parsed reply of type clazz; the receiver casts it back to that class.
                handler.obtainMessage(what, new Gson().fromJson(result, clazz)).sendToTarget();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures still send a message, with obj null, so callers can tell a failure from
                // a reply.
                handler.obtainMessage(what, null).sendToTarget();
            }

            // A cancelled request sends no message, so the handler never hears of it.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Lower-case hex MD5 of the string's UTF-8 bytes.
     */
    public static String md5_encrypt(String s) {
        try {
            // MD5 is required on every Java platform, so the exception below is not expected in
            // practice.
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            // %032x keeps leading zeros that BigInteger drops. A digest starting with byte 0x0f
            // gives 31 hex digits, padded here to 32.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
