/*
 * Holds a person record parsed from JSON: first and last name, a birthday kept as an unparsed
 * string, and a list of Alias objects built from the "Aliases" array, each read through Alias's
 * own mapping.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CernerPerson {

    @SerializedName("FirstName")
    @Expose
    private String firstName;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    @SerializedName("Birthday")
    @Expose
    private String birthday;
    /**
     * Null when the key is absent, and an empty list for an empty array; the getter returns this
     * same list, so changes to it alter the object.
     */
    @SerializedName("Aliases")
    @Expose
    private List<Alias> aliases;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public List<Alias> getAliases() {
        return aliases;
    }

    public void setAliases(List<Alias> aliases) {
        this.aliases = aliases;
    }

}
