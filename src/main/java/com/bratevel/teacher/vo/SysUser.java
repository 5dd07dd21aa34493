/*
 * Declares four string fields for a user: id, name, type and orgId.
 */
package com.bratevel.teacher.vo;

public class SysUser {
    private String id;
    private String name;
    private String type;
    private String orgId;
}
