/*
 * Response whose message is a list of SysOrgSimple entries, added to the BaseResult fields.
 */
package com.bratevel.teacher.vo;

import java.util.List;

public class SysOrgResponse extends BaseResult{
    private List<SysOrgSimple> message;

    public List<SysOrgSimple> getMessage() {
        return message;
    }

    public void setMessage(List<SysOrgSimple> message) {
        this.message = message;
    }
}
