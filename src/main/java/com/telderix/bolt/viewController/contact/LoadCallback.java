/*
 * Callbacks for contact loading: start, numeric progress updates, then end with a success flag and
 * the list.
 */
package com.telderix.bolt.viewController.contact;

import com.telderix.bolt.domain.model.ContactMan;

import java.util.List;

/**
 * 读取通讯录的进度与结果
 */
public interface LoadCallback {
    void start();

    void progress(int progress);

    void end(Boolean success, List<ContactMan> contacts);
}
