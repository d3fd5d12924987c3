/*
 * Event object holding one Student in a final field.
 */
package com.garvonor.livestudent.model;

public class LoginEvent implements UnProguardAble {
    public final Student student;

    public LoginEvent(Student student) {
        this.student = student;
    }
}
