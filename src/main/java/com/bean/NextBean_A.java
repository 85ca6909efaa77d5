/*
 * Models a three-level tree of items, each carrying an Id, Name and Photo plus a Next list of its
 * children. NextBean_A holds NextBeanX children, each NextBeanX holds NextBean children, and a
 * NextBean's own Next is an untyped List<?>, so anything below the third level has no element type
 * here. A caller walks it as a.getNext().get(i).getNext().get(j), checking each list for null,
 * since an unset Next is null.
 */
package com.bean;

import java.util.List;

public class NextBean_A {

    private int Id;
    private String Name;
    private String Photo;
    /**
     * setNext stores the passed list itself without copying, so later changes to that list show up
     * through getNext.
     */
    private List<NextBeanX> Next;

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

    public void setId(int id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setNext(List<NextBeanX> next) {
        Next = next;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public static class NextBeanX {

        private int Id;
        private String Name;
        private String Photo;
        private List<NextBean> Next;

        public int getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }

        public List<NextBean> getNext() {
            return Next;
        }

        public String getPhoto() {
            return Photo;
        }

        public void setId(int id) {
            Id = id;
        }

        public void setName(String name) {
            Name = name;
        }

        public void setNext(List<NextBean> next) {
            Next = next;
        }

        public void setPhoto(String photo) {
            Photo = photo;
        }

        public static class NextBean {

            private int Id;
            private String Name;
            private String Photo;
            /**
             * Declared List<?>: elements read from it come out as Object, and nothing but null can
             * be added to it.
             */
            private List<?> Next;

            public int getId() {
                return Id;
            }

            public String getName() {
                return Name;
            }

            public List<?> getNext() {
                return Next;
            }

            public String getPhoto() {
                return Photo;
            }

            public void setId(int id) {
                Id = id;
            }

            public void setName(String name) {
                Name = name;
            }

            public void setNext(List<?> next) {
                Next = next;
            }

            public void setPhoto(String photo) {
                Photo = photo;
            }
        }
    }
}
