// Stand-in for Geetest's GT3GeetestUtils (com.geetest.sdk), a captcha service that no registry
// serves. It shows no dialog and always passes the captcha, synchronously on the caller's thread:
// startCustomFlow() calls onButtonClick(); getGeetest() takes the challenge from the app server's
// API1 answer (api1Json: "challenge" at the top level or under "data") and hands onDialogResult
// geetest_challenge, geetest_validate = MD5 hex of the challenge and geetest_seccode =
// validate + "|jordan"; with no api1Json or no challenge it calls onFailed instead.
package com.geetest.sdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GT3GeetestUtils {
    private GT3ConfigBean config;

    public GT3GeetestUtils(Context context) {
    }

    public void init(GT3ConfigBean config) {
        this.config = config;
    }

    public void startCustomFlow() {
        config.getListener().onButtonClick();
    }

    public void getGeetest() {
        GT3Listener listener = config.getListener();
        JSONObject api1 = config.getApi1Json();
        String challenge = api1 == null ? "" : findChallenge(api1);
        if (challenge.isEmpty()) {
            listener.onFailed(new GT3ErrorBean("_api1", api1 == null ? "no API1 answer" : "no challenge in the API1 answer"));
            return;
        }
        String validate = md5(challenge);
        try {
            JSONObject result = new JSONObject();
            result.put("geetest_challenge", challenge);
            result.put("geetest_validate", validate);
            result.put("geetest_seccode", validate + "|jordan");
            listener.onDialogReady("0");
            listener.onDialogResult(result.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void showSuccessDialog() {
        config.getListener().onSuccess("");
    }

    public void showFailedDialog() {
    }

    public void changeDialogLayout() {
    }

    /** The config stays, so late server answers still reach the listener. */
    public void destory() {
    }

    /** The "challenge" at the top level, or under "data" (an object or a JSON string). */
    private static String findChallenge(JSONObject api1) {
        String challenge = api1.optString("challenge");
        if (!challenge.isEmpty()) return challenge;
        JSONObject data = api1.optJSONObject("data");
        if (data == null) {
            try {
                data = new JSONObject(api1.optString("data"));
            } catch (JSONException e) {
                return "";
            }
        }
        return data.optString("challenge");
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
