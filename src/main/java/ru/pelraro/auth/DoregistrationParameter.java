/*
 * Immutable value carrying a login, a boolean flag, an avatar bitmap, first and last names and a
 * phone, passed between components as a Parcelable. Instances are made only through Builder;
 * toBuilder copies all six fields into a new builder so a modified copy can be built.
 * writeToParcel and the Parcel constructor must keep the same field order: login, flag as a byte,
 * avatar, first name, last name, phone.
 */
package ru.pelraro.auth;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag= "DoregistrationParameter")
public class DoregistrationParameter implements Parcelable{

    private static final Log LOG = Log.getLog(DoregistrationParameter.class);

    private final String login;
    private final boolean flag;
    /**
     * Builders and copies pass along this same Bitmap object, so a copy made with toBuilder shares
     * it with the original.
     */
    private final Bitmap avatar;
    private final String firstName;
    private final String lastName;
    private final String phone;

    public static Builder newBuilder() {
        return new Builder();
    }

    public Builder toBuilder() {
        return new Builder(this);
    }

    /**
     * Unset fields stay null, and flag stays false; build does no checks, so an empty builder
     * yields all-null strings, no avatar and flag false.
     */
    public static class Builder {


        private String login;
        private boolean flag;
        private Bitmap avatar;
        private String firstName;
        private String lastName;
        private String phone;


        public DoregistrationParameter build() {
            // The arguments follow the constructor's parameter order; two strings swapped here
            // would compile but land in the wrong fields.
            return new DoregistrationParameter(login,
                    flag,
                    avatar,
                    firstName,
                    lastName,
                    phone);

        }

        public Builder setAvatar(Bitmap avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder setFlag(boolean flag) {
            this.flag = flag;
            return this;
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder setFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public Builder setLastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        public Builder setLogin(String login) {
            this.login = login;
            return this;
        }

        /**
         * Copies all six fields, so toBuilder().build() gives an instance with the same values as
         * the original.
         */
        private Builder(DoregistrationParameter parameter) {
            this.login = parameter.login;
            this.flag = parameter.flag;
            this.avatar = parameter.avatar;
            this.firstName = parameter.getFirstName();
            this.lastName = parameter.getLastName();
            this.phone = parameter.phone;
        }

        /**
         * Private, so newBuilder is the only way to get an empty builder.
         */
        private Builder() {
        }
    }

    public Bitmap getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLogin() {
        return login;
    }

    public boolean isFlag() {
        return flag;
    }

    @Override
    public int describeContents() {
        // Zero because none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.login);
        // Stored as a byte, 1 for true and 0 for false, and decoded by fromByte.
        dest.writeByte(toByte(this.flag));
        // A null avatar is written as a null marker and read back as null.
        dest.writeParcelable(this.avatar, 0);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.phone);
    }


    private DoregistrationParameter(String login,
                                    boolean flag,
                                    Bitmap avatar,
                                    String firstName,
                                    String lastName,
                                    String phone) {

        this.login = login;
        this.flag = flag;
        this.avatar = avatar;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phone = phone;
    }

    private DoregistrationParameter(Parcel in) {
        this.login = in.readString();
        // Each read must match the write at the same position; reordering either side shifts every
        // later field.
        this.flag = fromByte(in.readByte());
        // The null class loader is used to read the Bitmap back.
        this.avatar = (Bitmap) in.readParcelable(null);
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.phone = in.readString();
    }

    private byte toByte(boolean value) {
        return (byte) (value ? 1 : 0);
    }

    private boolean fromByte(byte value) {
        // Any byte other than 1 reads as false; writeToParcel only ever writes 0 or 1.
        return value == 1;
    }


    /**
     * The Parcelable contract requires this public static CREATOR field to rebuild instances from
     * a Parcel.
     */
    public static final Parcelable.Creator<DoregistrationParameter> CREATOR = new Parcelable.Creator<DoregistrationParameter>() {
        @Override
        public DoregistrationParameter createFromParcel(Parcel source) {
            return new DoregistrationParameter(source);
        }

        @Override
        public DoregistrationParameter[] newArray(int size) {
            return new DoregistrationParameter[size];
        }
    };

}
