/*
 * A booking of a teacher between two long time values.
 */
package com.garvonor.livestudent.model;

public class Reserve implements UnProguardAble {

    public Teacher teacher;
    public long fromDate;
    public long toDate;
}
