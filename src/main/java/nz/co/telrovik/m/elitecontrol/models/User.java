package nz.co.telrovik.m.elitecontrol.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

/**
 * A user of a panel. Gson reads it from the panel service's user list, whose keys are the form
 * fields of ArrowheadService.addUser; it travels to the edit screen as a Parcelable.
 */
public class User extends SugarRecord<User> implements Parcelable {
    private String name;
    private String email;
    @SerializedName("phoneno")
    private String phone;
    @SerializedName("deviceid")
    private String deviceId;

    public User() {
        // Default constructor needed by SugarORM
    }

    public User(String name, String email, String phone, String deviceId) {
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(deviceId);
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source.readString(), source.readString(), source.readString(), source.readString());
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
