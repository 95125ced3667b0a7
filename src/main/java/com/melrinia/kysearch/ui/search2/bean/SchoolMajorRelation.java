/*
 * Links a school to second- and third-level major ids and carries three text fields plus a list of
 * research directions, all as plain get/set properties that start null. Every id here is a String,
 * unlike SchoolBean's int id.
 */
package com.melrinia.kysearch.ui.search2.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SchoolMajorRelation  implements Serializable {

        /**
         * Fields have no access modifier, so code in this package can read and write them
         * directly, bypassing the accessors.
         */
        String school_id ;

        String second_major_id ;

        String third_major_id ;

        String state_text ;

        String foreign_type_text ;

        String math_type_text ;

        /**
         * The element type is Object, so readers must check or cast each entry; serializing this
         * bean works only if every entry is itself serializable.
         */
        ArrayList<Object> research_directions;

        public String getSchool_id() {
                return school_id;
                }

        public void setSchool_id(String school_id) {
                this.school_id = school_id;
                }

        public String getSecond_major_id() {
                return second_major_id;
                }

        public void setSecond_major_id(String second_major_id) {
                this.second_major_id = second_major_id;
                }

        public String getThird_major_id() {
                return third_major_id;
                }

        public void setThird_major_id(String third_major_id) {
                this.third_major_id = third_major_id;
                }

        public String getState_text() {
                return state_text;
                }

        public void setState_text(String state_text) {
                this.state_text = state_text;
                }

        public String getForeign_type_text() {
                return foreign_type_text;
                }

        public void setForeign_type_text(String foreign_type_text) {
                this.foreign_type_text = foreign_type_text;
                }

        public String getMath_type_text() {
                return math_type_text;
                }

        public void setMath_type_text(String math_type_text) {
                this.math_type_text = math_type_text;
                }

        /**
         * Returns the stored list itself, so changes a caller makes to it alter this bean's data.
         */
        public ArrayList<Object> getResearch_directions() {
                return research_directions;
                }

        public void setResearch_directions(ArrayList<Object> research_directions) {
                this.research_directions = research_directions;
                }
        }
