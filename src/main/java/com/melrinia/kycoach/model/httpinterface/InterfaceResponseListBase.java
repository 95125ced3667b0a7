/*
 * Holds the skip, total and psize paging strings for list payloads. It does not extend
 * BaseDataProvider, so it and its list subclasses are not Serializable.
 */
package com.melrinia.kycoach.model.httpinterface;

public class InterfaceResponseListBase {

        public String skip; //":"",
        public String total; //":"",
        public String psize; //":"",

        @Override
        public String toString() {
                return "InterfaceResponseListBase [skip=" + skip + ", total="
                        + total + ", psize=" + psize + "]";
        }

}
