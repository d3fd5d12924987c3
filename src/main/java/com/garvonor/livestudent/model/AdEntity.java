/*
 * Plain data holder for one ad record, with public fields only.
 */
package com.garvonor.livestudent.model;

public class AdEntity {

    public boolean active;
    public long addTime;
    public long id;
    public String title;
    public String url;
}
