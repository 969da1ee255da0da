/*
 * Wraps whichever converter Retrofit would use next for the same type, and checks the body length
 * before delegating to it.
 */
package com.philips.respironics.actiwatch.network;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gives a null body for an empty response (Content-Length 0), so that replies without content
 * (TDR push, "no new configuration") do not reach the JSON converter.
 */
public class NullOnEmptyConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // nextResponseBodyConverter skips this factory, so this factory must be added before the
        // JSON converter factory for the wrapping to apply.
        final Converter<ResponseBody, ?> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody body) throws IOException {
                // OkHttp reports -1 when the length is unknown, so only a declared length of 0
                // gives null; a body without a declared length still goes to the delegate.
                if (body.contentLength() == 0) {
                    return null;
                }
                return delegate.convert(body);
            }
        };
    }
}
