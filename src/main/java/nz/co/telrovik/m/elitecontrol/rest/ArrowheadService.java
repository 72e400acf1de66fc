/*
 * Declares the Retrofit REST calls to the panel server, rooted at ENDPOINT. Form-encoded POSTs
 * send each @Field value as a form parameter. The user calls return RxJava Observables, while the
 * panel calls and the message call deliver their Response asynchronously to the given callback.
 */
package nz.co.telrovik.m.elitecontrol.rest;

import retrofit.Callback;
import retrofit.ResponseCallback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

import rx.Observable;

public interface ArrowheadService {

    String ENDPOINT = "https://mobile.alarmpanel.example:8443/";

    @FormUrlEncoded
    @POST("/user/add/")
    Observable<Response> addUser(@Field("phoneno") String phoneNo, @Field("deviceid") String udid,
                                  @Field("name") String name, @Field("email") String email);

    @FormUrlEncoded
    @POST("/user/addpanel/")
    Observable<Response> bindUserToPanel(@Field("serial") String panelSerial, @Field("mac") String macAddress,
                                         @Field("passcode") String passcode, @Field("phoneno") String phoneNo,
                                         @Field("deviceid") String udid, @Field("picture") String picture,
                                         @Field("displayname") String name, @Field("local") String local);

    @FormUrlEncoded
    @POST("/panel/view/")
    void viewPanel(@Field("mac") String macAddress, @Field("serial") String panelSerial, Callback<Response> callback);

    /**
     * isArmed and isAlive are boxed Booleans, so callers may pass null as well as true or false.
     */
    @FormUrlEncoded
    @POST("/panel/edit")
    void editPanelName(@Field("mac") String macAddress, @Field("serial") String panelSerial,
                       @Field("name") String name, @Field("isArmed") Boolean isArmed,
                       @Field("isAlive") Boolean isAlive, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/panel/getusers/")
    void getUsers(@Field("mac") String macAddress, @Field("serial") String panelSerial, Callback<Response> callback);

    /**
     * The message string becomes a path segment after /u/, so it travels in the URL rather than in
     * a form body.
     */
    @GET("/u/{encrypted}")
    void sendMqttMessage(@Path("encrypted") String message, ResponseCallback callback);
}
