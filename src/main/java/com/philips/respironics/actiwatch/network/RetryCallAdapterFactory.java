/*
 * Plugs retries into Retrofit. The factory answers only for service methods carrying @Retry. It
 * asks Retrofit for the next adapter that fits the same return type and gives that adapter a
 * RetryingCall wrapped around the real call. RetryingCall keeps the call now in flight and an
 * attempt count. On each failure, through execute or enqueue, it runs a clone of the failed call
 * until the count reaches the annotation's max. Cancel, request and the other queries always go to
 * the call currently in flight.
 */
package com.philips.respironics.actiwatch.network;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.Request;
import okio.Timeout;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Repeats the calls of service methods marked with @Retry when they fail in transport, up to the
 * annotation's max attempts in all. Calls without the annotation go to the next adapter as they are.
 */
public class RetryCallAdapterFactory extends CallAdapter.Factory {

    public static RetryCallAdapterFactory create() {
        return new RetryCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        Retry retry = null;
        for (Annotation annotation : annotations) {
            if (annotation instanceof Retry) {
                retry = (Retry) annotation;
            }
        }
        // Returning null tells Retrofit this factory does not handle the method, so Retrofit tries
        // the next registered factory.
        if (retry == null) {
            return null;
        }
        final int maxAttempts = retry.max();
        // nextCallAdapter skips this factory and the ones before it, so the delegate is the
        // adapter that would have served the method without @Retry, and the call is not wrapped
        // twice.
        @SuppressWarnings("unchecked")
        final CallAdapter<Object, Object> delegate =
                (CallAdapter<Object, Object>) retrofit.nextCallAdapter(this, returnType, annotations);
        return new CallAdapter<Object, Object>() {
            @Override
            public Type responseType() {
                return delegate.responseType();
            }

            @Override
            public Object adapt(Call<Object> call) {
                return delegate.adapt(new RetryingCall<>(call, maxAttempts));
            }
        };
    }

    /**
     * A call that starts a fresh copy of the failed call until the attempts are used up.
     */
    static final class RetryingCall<R> implements Call<R> {

        private final int mMaxAttempts;
        private Call<R> mCall;
        /**
         * Starts at 1 because the call passed in is the first attempt; with max 3, the original
         * run and two clones are made before the failure is passed on.
         */
        private int mAttempts = 1;

        RetryingCall(Call<R> call, int maxAttempts) {
            mCall = call;
            mMaxAttempts = maxAttempts;
        }

        @Override
        public void enqueue(final Callback<R> callback) {
            mCall.enqueue(new Callback<R>() {
                @Override
                public void onResponse(Call<R> call, Response<R> response) {
                    // Any response ends the call, including one with an HTTP error status; only
                    // onFailure leads to another attempt.
                    callback.onResponse(RetryingCall.this, response);
                }

                @Override
                public void onFailure(Call<R> call, Throwable t) {
                    if (mAttempts < mMaxAttempts && !call.isCanceled()) {
                        mAttempts++;
                        // A Retrofit call runs only once, so a retry needs a clone, and keeping it
                        // in mCall lets cancel() reach the attempt now running. This same callback
                        // is enqueued again, so the count keeps rising across attempts.
                        mCall = call.clone();
                        mCall.enqueue(this);
                    } else {
                        callback.onFailure(RetryingCall.this, t);
                    }
                }
            });
        }

        @Override
        public Response<R> execute() throws IOException {
            while (true) {
                try {
                    return mCall.execute();
                } catch (IOException e) {
                    // Only IOException is retried; a cancelled call or a used-up count rethrows
                    // the last failure to the caller.
                    if (mAttempts >= mMaxAttempts || mCall.isCanceled()) {
                        throw e;
                    }
                    mAttempts++;
                    mCall = mCall.clone();
                }
            }
        }

        @Override
        public boolean isExecuted() {
            return mCall.isExecuted();
        }

        @Override
        public void cancel() {
            mCall.cancel();
        }

        @Override
        public boolean isCanceled() {
            return mCall.isCanceled();
        }

        @Override
        public Call<R> clone() {
            // The copy counts its attempts again from 1.
            return new RetryingCall<>(mCall.clone(), mMaxAttempts);
        }

        @Override
        public Request request() {
            return mCall.request();
        }

        @Override
        public Timeout timeout() {
            return mCall.timeout();
        }
    }
}
