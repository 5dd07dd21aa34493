package com.bratevel.teacher.vo;

/**
 * One school of a SysOrgResponse list.
 */
public class SysOrgSimple {
    private String orgId;
    private String orgName;
}
