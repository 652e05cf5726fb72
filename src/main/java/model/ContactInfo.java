package model;

import android.graphics.Bitmap;

/**
 * One phone number of a contact in the system's address book, as app.message.ContactLoader reads
 * it.
 */
public class ContactInfo {

    /** The contact's id. */
    public Long id;

    /** The raw contact the number belongs to. */
    public Long rawContactId;

    /** The phone number as stored. */
    public String value;

    /** The number's lookup key (AppUtils.normalize). */
    public String normalizedValue;

    /** The contact's name. */
    public String label;

    /** The contact's photo, loaded for detailed queries. */
    public byte[] blob;

    /** A flag of the raw contact, loaded for non-minimal queries. */
    public Integer status;

    /** Whether the non-minimal columns were loaded. */
    public boolean detailsLoaded;

    /** The photo decoded for a list row; set by the list that shows the contact. */
    public Bitmap photo;
}
