/*
 * Request uploading a list of ContactMan entries tagged with a long batchNo.
 */
package com.telderix.bolt.domain.request;

import com.telderix.bolt.domain.BaseRequest;
import com.telderix.bolt.domain.model.ContactMan;
import java.util.List;

public class UploadContactRequest extends BaseRequest {
    private long batchNo;
    private List<ContactMan> contactList;

    public void setBatchNo(long batchNo) {
        this.batchNo = batchNo;
    }

    /**
     * Stores the caller's list reference, not a copy, so later changes to that list show through.
     */
    public void setContactList(List<ContactMan> contactList) {
        this.contactList = contactList;
    }
}
