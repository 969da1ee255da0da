/*
 * Builds AWTokenCredentials from a JSON object with username and password string members, and both
 * values are encrypted as they are set.
 */
package com.philips.respironics.actiwatch.network.parser;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.philips.respironics.actiwatch.network.models.AWTokenCredentials;

public class TokenCredentialsDeserializer extends DataDeserializer<AWTokenCredentials> {

    @Override
    public AWTokenCredentials deserialize(JsonElement json) throws JsonParseException {
        if (json == null) {
            return null;
        }

        if (!json.isJsonObject()) {
            throw new JsonParseException("Response is not an object");
        }

        AWTokenCredentials tokenCredentials = new AWTokenCredentials();

        JsonObject resObject = json.getAsJsonObject();
        // JsonObject.get returns null for an absent key, so a response without username or
        // password fails here with a NullPointerException rather than a JsonParseException.
        String username = resObject.get("username").getAsString();
        String password = resObject.get("password").getAsString();

        // After these calls only the encrypted bytes are held by the returned object; the
        // plaintext strings are not stored in it.
        tokenCredentials.setUsername(username);
        tokenCredentials.setPassword(password);

        return tokenCredentials;
    }
}
