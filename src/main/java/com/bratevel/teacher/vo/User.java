/*
 * Holds one name string; nothing here assigns it, and only getName reads it back.
 */
package com.bratevel.teacher.vo;

/**
 * The user selected in UserManager.
 */
public class User {
    private String name;

    public String getName() {
        return name;
    }
}
