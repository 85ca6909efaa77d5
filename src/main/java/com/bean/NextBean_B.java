/*
 * Holds one flat item with Id, Name, Photo, PhotoType and an int Caption, the same fields as each
 * level of NextBean_C but with no Next list of children.
 */
package com.bean;

public class NextBean_B {

    private int Id;
    private String Name;
    private String Photo;
    private String PhotoType;
    /**
     * An int that reads 0 when never set, so an absent value and a real 0 look alike.
     */
    private int Caption;

    public int getCaption() {
        return Caption;
    }

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getPhoto() {
        return Photo;
    }

    public String getPhotoType() {
        return PhotoType;
    }

    public void setCaption(int Caption) {
        this.Caption = Caption;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setPhoto(String Photo) {
        this.Photo = Photo;
    }

    public void setPhotoType(String PhotoType) {
        this.PhotoType = PhotoType;
    }
}
