/*
 * Enumerates two asset kinds, VIDEO and PICTURE.
 */
package com.garvonor.livestudent.model;

public enum AssetType implements UnProguardAble {

    VIDEO,
    PICTURE
}
