/*
 * Turns a server response into a plain JSON array string by cutting out the Items list and
 * stripping typed-value wrappers, and builds Retrofit error messages.
 */
package nz.co.telrovik.m.elitecontrol.rest;

import nz.co.telrovik.crypt.Crypt;

import retrofit.RetrofitError;

public class RestUtils {

    public static final String START = "Items\":[";

    public static String getJsonStringFromRaw(String encodedResponse) {
        //Strip out the json list into a better format.
        String jsonList = "[]";
        try {
            // startPos lands on the '[' that ends START, and endPos is just past the first ']' in
            // the string. If there is no ']', endPos is 0 and substring throws, leaving "[]".
            int startPos = encodedResponse.indexOf(START) + START.length() - 1;
            int endPos = encodedResponse.indexOf(']') + 1;
            // Trace: [{"a":{"S":"x"},"b":{"N":"1"}}] loses each :{"S" and :{"N" marker, giving
            // [{"a":"x"},"b":"1"}}]; then }, becomes , and }} becomes }, yielding
            // [{"a":"x","b":"1"}].
            jsonList = encodedResponse.substring(startPos, endPos)
                    .replaceAll(":\\{\"S\"", "")
                    .replaceAll(":\\{\"N\"", "")
                    .replaceAll("\\},", ",")
                    .replaceAll("\\}\\}", "\\}");
        } catch (StringIndexOutOfBoundsException ignored) {
            //Ignored because the empty json list above is the default.
        }
        return jsonList;
    }

    public static String decryptAndGetJsonString(String rawMessage) {
        String decrypted = Crypt.runCrypt(rawMessage, "dx");
        return getJsonStringFromRaw(decrypted);
    }

    public static String getErrorMessage(String responseName, RetrofitError cause) {
        final String unknownError = "Retrofit Error in " + responseName;
        final String errorMsg = cause.getMessage();
        return errorMsg == null ? unknownError : errorMsg;
    }
}
