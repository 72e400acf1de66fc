/*
 * Reads a Retrofit response body into a single string, and can also pass that string through
 * Crypt.runCrypt with the "dx" argument.
 */
package nz.co.telrovik.m.elitecontrol.rest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import nz.co.telrovik.crypt.Crypt;

import retrofit.client.Response;

public class ResponseUtility {
    public static String getResponseBodyString(Response response) {
        StringBuilder sb = new StringBuilder();
        try {
            // Lines are appended without separators, so line breaks in the body are lost. An
            // IOException from opening or reading is printed, and whatever was read so far is
            // returned, possibly an empty string.
            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getBody().in()));
            try {
                String line;
                while ((line = reader.readLine()) != null) sb.append(line);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static String getDecryptedResponseBodyString(Response response) {
        String raw = getResponseBodyString(response);
        return Crypt.runCrypt(raw, "dx");
    }
}
