/*
 * Models a five-level tree in which each item carries Id, Name, PhotoType, Photo, an int Caption
 * and a Next holding its children. The levels nest as NextBean_D, then NextBeanXXX, NextBeanXX,
 * NextBeanX and finally NextBean, whose Next is a String array rather than a list, so the typed
 * tree ends there. Reaching the leaves takes four list steps and one array read, for example
 * d.getNext().get(0).getNext().get(0).getNext().get(0).getNext().get(0).getNext(), and each step
 * can yield null when that level's Next was never set. Members only read or write fields; nothing
 * builds, sorts or checks the tree.
 */
package com.bean;

import java.util.List;

public class NextBean_D {

    private int Id;
    private String Name;
    private String PhotoType;
    private String Photo;
    /**
     * Caption is an int at every level, so it reads 0 when absent.
     */
    private int Caption;
    /**
     * Holds whatever list setNext was given, by reference; an unset value is null rather than an
     * empty list.
     */
    private List<NextBeanXXX> Next;

    public int getCaption() {
        return Caption;
    }

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getPhotoType() {
        return PhotoType;
    }

    public List<NextBeanXXX> getNext() {
        return Next;
    }

    public String getPhoto() {
        return Photo;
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

    public void setPhotoType(String PhotoType) {
        this.PhotoType = PhotoType;
    }

    public void setNext(List<NextBeanXXX> Next) {
        this.Next = Next;
    }

    public void setPhoto(String Photo) {
        this.Photo = Photo;
    }

    /**
     * Second level: the X suffixes shrink as depth grows, with NextBeanXXX here, NextBeanXX inside
     * it and NextBeanX inside that.
     */
    public static class NextBeanXXX {

        private int Id;
        private String Name;
        private String PhotoType;
        private String Photo;
        private int Caption;
        /**
         * Typed as List<NextBeanXX>, the class nested just inside this one; each level's Next
         * names its own inner class this way.
         */
        private List<NextBeanXX> Next;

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

        public List<NextBeanXX> getNext() {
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

        public void setNext(List<NextBeanXX> Next) {
            this.Next = Next;
        }

        /**
         * Third level, nested inside NextBeanXXX, so outside code names it
         * NextBean_D.NextBeanXXX.NextBeanXX.
         */
        public static class NextBeanXX {

            private int Id;
            private String Name;
            private String PhotoType;
            private String Photo;
            private int Caption;
            private List<NextBeanX> Next;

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

            public List<NextBeanX> getNext() {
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

            public void setNext(List<NextBeanX> Next) {
                this.Next = Next;
            }

            /**
             * Fourth level; a separate type from the NextBeanX classes nested in NextBean_A and
             * NextBean_C despite the same simple name, so imports must go through the full
             * nesting.
             */
            public static class NextBeanX {

                private int Id;
                private String Name;
                private String PhotoType;
                private String Photo;
                private int Caption;
                /**
                 * A list of the leaf NextBean type, the last level whose Next holds items of
                 * another class here.
                 */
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
                 * Leaf level: same fields as the levels above, but Next is a String array, so no
                 * item type can hang below it.
                 */
                public static class NextBean {

                    private int Id;
                    private String Name;
                    private String PhotoType;
                    private String Photo;
                    private int Caption;
                    /**
                     * An array, not a list: setNext stores the array passed in and getNext hands
                     * back that same array, so writing into its elements changes this bean's
                     * contents.
                     */
                    private String[] Next;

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

                    public String[] getNext() {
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

                    public void setNext(String[] Next) {
                        this.Next = Next;
                    }
                }
            }
        }
    }
}
