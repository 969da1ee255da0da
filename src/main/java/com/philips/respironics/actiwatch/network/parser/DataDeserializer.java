/*
 * Adapts Gson's JsonDeserializer callback to a one-argument method. The three-argument deserialize
 * drops the target type and the context and forwards only the JSON tree, so subclasses decode
 * without them.
 */
package com.philips.respironics.actiwatch.network.parser;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.philips.respironics.actiwatch.network.models.AWDataResponse;

import java.lang.reflect.Type;

public abstract class DataDeserializer<Response extends AWDataResponse> implements JsonDeserializer<Response> {

    @Override
    public Response deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return deserialize(json);
    }

    /**
     * Subclasses must build the whole result from the element alone, because no deserialization
     * context is passed on for nested types.
     */
    public abstract Response deserialize(JsonElement json) throws JsonParseException;

}
