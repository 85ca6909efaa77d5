/*
 * Models a three-level tree whose items each carry Id, Name, Photo, PhotoType, an int Caption and
 * a Next list of children. NextBean_C holds NextBeanX items, these hold NextBean items, and
 * NextBean's Next is an untyped List<?>, so deeper children have no element type here. Its shape
 * matches NextBean_A level for level, with PhotoType and Caption added at every level. Accessors
 * only read or write fields, so a walk such as c.getNext().get(0).getNext().get(0) needs a null
 * and size check at each step.
 */
package com.bean;

import java.util.List;

public class NextBean_C {

    private int Id;
    private String Name;
    private String Photo;
    private String PhotoType;
    private int Caption;
    /**
     * Holds the list reference as passed to setNext; nothing copies it or replaces null with an
     * empty list.
     */
    private List<NextBeanX> Next;

    public int getCaption() {
        return Caption;
    }

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public List<NextBeanX> getNext() {
        return Next;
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

    public void setNext(List<NextBeanX> Next) {
        this.Next = Next;
    }

    public void setPhoto(String Photo) {
        this.Photo = Photo;
    }

    public void setPhotoType(String PhotoType) {
        this.PhotoType = PhotoType;
    }

    /**
     * Shares its simple name with NextBean_A.NextBeanX but is a separate type, so code that uses
     * both must name them through their outer classes.
     */
    public static class NextBeanX {

        private int Id;
        private String Name;
        private String PhotoType;
        private String Photo;
        private int Caption;
        private List<NextBean> Next;

        public int getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }

        public String getPhotoType() {
            return PhotoType;
        }

        public String getPhoto() {
            return Photo;
        }

        public int getCaption() {
            return Caption;
        }

        public List<NextBean> getNext() {
            return Next;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setPhotoType(String PhotoType) {
            this.PhotoType = PhotoType;
        }

        public void setPhoto(String Photo) {
            this.Photo = Photo;
        }

        public void setCaption(int Caption) {
            this.Caption = Caption;
        }

        public void setNext(List<NextBean> Next) {
            this.Next = Next;
        }

        /**
         * Innermost typed level; its fields and accessors repeat those of NextBeanX except that
         * Next is List<?>.
         */
        public static class NextBean {

            private int Id;
            private String Name;
            private String PhotoType;
            private String Photo;
            private int Caption;
            /**
             * Elements read from this list come out as Object and must be cast by the caller.
             */
            private List<?> Next;

            public int getId() {
                return Id;
            }

            public String getName() {
                return Name;
            }

            public String getPhotoType() {
                return PhotoType;
            }

            public String getPhoto() {
                return Photo;
            }

            public int getCaption() {
                return Caption;
            }

            public List<?> getNext() {
                return Next;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public void setPhotoType(String PhotoType) {
                this.PhotoType = PhotoType;
            }

            public void setPhoto(String Photo) {
                this.Photo = Photo;
            }

            public void setCaption(int Caption) {
                this.Caption = Caption;
            }

            public void setNext(List<?> Next) {
                this.Next = Next;
            }
        }
    }
}
