/*
 * Posts a text body to a URL on IntentService's worker thread and waits for the reply.
 * onHandleIntent reads the url and data extras, queues a Volley POST whose listeners store the
 * result in a one-element array and release a latch, blocks on the latch, then stops the queue.
 * Error responses are only logged.
 */
package com.sydarex.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

public class GGIService extends IntentService {
    public GGIService() {
        super("GGIService");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;

        // Returns only when both extras are absent; an intent with just one of them goes on with
        // the other read as null.
        if (!intent.hasExtra("url") && !intent.hasExtra("data")) return;

        final String url = intent.getStringExtra("url");
        final String data = intent.getStringExtra("data");

        try {
            // A new Volley queue is created for every intent handled, and stopped once its request
            // is done, so that its dispatcher threads end.
            RequestQueue queue = Volley.newRequestQueue(this);
            final CountDownLatch latch = new CountDownLatch(1);
            // Holds either the response String or the VolleyError; the array lets the anonymous
            // listeners store a value that this method reads after the latch opens.
            final Object responseHolder[] = new Object[1];
            StringRequest request = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            responseHolder[0] = response;
                            latch.countDown();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    responseHolder[0] = error;
                    latch.countDown();
                }
            }) {
                // The body is the data extra as UTF-8 bytes, labelled text/plain.
                @Override
                public byte[] getBody() throws AuthFailureError {
                    return data.getBytes(StandardCharsets.UTF_8);
                }

                @Override
                public String getBodyContentType() {
                    return "text/plain";
                }
            };

            queue.add(request);

            // Block the worker thread until the request completes.
            try {
                // Volley delivers listener callbacks on the main thread by default, while this
                // runs on the worker thread, so blocking here does not stop the callback from
                // running.
                latch.await();
            } catch (InterruptedException e) {
                // After an interrupt the method goes on without waiting, so the holder may still
                // be null and nothing is logged for it.
                Log.d("RandomServiceHelper", "interrupted exception");
            }
            queue.stop();

            if (responseHolder[0] instanceof VolleyError) {
                VolleyError ve = (VolleyError) responseHolder[0];
                if (ve.networkResponse != null) {
                    Log.d("RandomServiceHelper", "ve.networkResponse = " + ve.networkResponse.toString());
                    Log.d("RandomServiceHelper", "ve.networkResponse.statusCode = " + ve.networkResponse.statusCode);
                    // Decodes the error body with the platform default charset.
                    Log.d("RandomServiceHelper", "ve.networkResponse.data = " + new String(ve.networkResponse.data));
                }
            }
        }
        catch (Exception e) {
            // Any exception while building or queuing the request is logged and swallowed, and the
            // intent counts as handled.
            Log.d("RandomServiceHelper", "unknown exception");
            Log.d("RandomServiceHelper", e.toString());
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
}
