/*
 * Sends a JSON string as the body of an HTTP POST and returns the server's response, blocking the
 * calling thread until it arrives.
 */
package com.almenia.vbe.myrestaurant;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

//Posts JSON to the server; an IOException goes to the caller.
public class AbcConnectivity {

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient();

    public Response doPostRequest(String url, String json) throws IOException {
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder().url(url).post(body).build();
        // execute() runs synchronously and returns normally for any HTTP status; only transport
        // failures throw.
        return client.newCall(request).execute();
    }
}
