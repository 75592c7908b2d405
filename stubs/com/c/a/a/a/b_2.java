package com.c.a.a.a;

import android.content.Context;
import android.net.Uri;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.IOException;

/**
 * Stand-in for the remote-settings client: GETs "<keyword.url>/<sku>.json" (keyword.url is a
 * Java system property). With no keyword.url there is no server, and the handler fails at once.
 */
public class b_2 {
    public b_2(Context context) {}

    public void a(Context context, String sku, AsyncHttpResponseHandler handler) {
        String base = System.getProperty("keyword.url");
        if (base == null || base.isEmpty()) {
            handler.onFailure(0, null, null, new IOException("No settings server: keyword.url is not set"));
            return;
        }
        while (base.endsWith("/")) base = base.substring(0, base.length() - 1);
        new AsyncHttpClient().get(context, base + "/" + Uri.encode(sku) + ".json", handler);
    }
}
