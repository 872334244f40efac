// Stand-in for Geetest's GT3Listener (com.geetest.sdk), which no registry serves: the callbacks of
// the captcha flow that GT3GeetestUtils (also a stand-in) calls.
package com.geetest.sdk;

public abstract class GT3Listener {
    /** The captcha flow starts; the app asks its own server for the API1 answer. */
    public abstract void onButtonClick();

    public abstract void onDialogReady(String duration);

    /** The passed captcha: JSON with geetest_challenge, geetest_seccode and geetest_validate. */
    public abstract void onDialogResult(String result);

    public abstract void onStatistics(String result);

    public abstract void onClosed(int num);

    public abstract void onSuccess(String result);

    public abstract void onFailed(GT3ErrorBean errorBean);

    public abstract void onApi1Result(String result);

    public abstract void onApi2Result(String result);
}
