/*
 * Holds one contact row as plain fields set through setters. The id, patient ID and phone code ID
 * have setters only, so they are carried along when the object is serialized but nothing here
 * reads them back.
 */
package digital.storm.thryve_client_as_bb.Models;

import java.io.Serializable;

/**
 * One row of the contacts screen, built by ViewContactsFragment from MDL_Contact (or for the
 * helpline) and handed to Fragment_Contact as a Serializable argument. The region is the phone
 * code without the "+".
 */
public class Contact implements Serializable {

    private String name;
    /**
     * Defaults to false, so a contact counts as non-emergency until setEmergency(true) is called.
     */
    private boolean emergency;
    private String region;
    private String number;
    private String relationship;
    private String contactID;
    private String id;
    private String patientID;
    private String phoneCodeID;
    /**
     * Read through isIconHidden rather than a getter named after the field; it stays false until
     * setHideIcon(true) is called.
     */
    private boolean hideIcon;

    /**
     * The empty constructor leaves every string null and both flags false; callers fill the object
     * through the setters.
     */
    public Contact() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEmergency() {
        return emergency;
    }

    public void setEmergency(boolean emergency) {
        this.emergency = emergency;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getContactID() {
        return contactID;
    }

    public void setContactID(String contactID) {
        this.contactID = contactID;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPatientID(String patientID) {
        this.patientID = patientID;
    }

    public void setPhoneCodeID(String phoneCodeID) {
        this.phoneCodeID = phoneCodeID;
    }

    public boolean isIconHidden() {
        return hideIcon;
    }

    public void setHideIcon(boolean hideIcon) {
        this.hideIcon = hideIcon;
    }
}
