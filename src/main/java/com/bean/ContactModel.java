/*
 * Holds a contact's name, number, long id and Bitmap icon as public fields.
 */
package com.bean;

import android.graphics.Bitmap;

public class ContactModel {

    public String contactName;
    public String contactNum;
    public long contactId;
    public Bitmap contactIcon;
}
