/*
 * One address-book contact, the element type of the list ContactController hands to AppBridge. It
 * holds a name, a list of phone numbers, organization, department and job title, home and company
 * addresses, a birthday, a note and a cell phone, and it has only setters.
 */
package com.telderix.bolt.domain.model;

import java.util.List;

public class ContactMan {
    private String name;
    /**
     * phoneList holds any number of phone numbers, while cellPhone is a separate single string;
     * the two are set independently.
     */
    private List<String> phoneList;
    private String organizationName;
    private String departmentName;
    private String jobTitle;
    private String homeAddress;
    private String companyAddress;
    /**
     * birthday is kept as a plain string, so no date format is enforced here.
     */
    private String birthday;
    private String note;
    private String cellPhone;

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneList(List<String> phoneList) {
        this.phoneList = phoneList;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }
}
