/*
 * Wraps Android system services for dialing, picking and reading contacts, and showing or hiding
 * the soft keyboard, as static methods on a class that cannot be instantiated. contacts launches
 * the system picker, and the Uri the caller then receives in onActivityResult can be passed to
 * getContactInfo. getContactInfo reads the picked contact's name, then queries the phone and email
 * tables by that contact's _ID. getAllContacts walks every row of a given contacts Uri and runs
 * one phone query per row. The keyboard methods get InputMethodManager from the application
 * singleton, so they need only a View.
 */
package com.telderix.bolt.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.telderix.bolt.base.CustomApplication;
import com.telderix.bolt.domain.model.ContactMan;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统服务调用工具（电话、通讯录、键盘）
 */
public class SystemUtils {

    /**
     * Throwing here stops instantiation even through reflection, keeping the class a pure holder
     * of static helpers.
     */
    private SystemUtils() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /*系统服务调用（电话和通讯录）*/

    /**
     * 拨打指定电话号码
     *
     * @param activity
     * @param phone
     */
    public static void call(Activity activity, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in and places no call, so no
        // call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // A phone value of 10086 becomes the Uri tel:10086.
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        // Without this check, startActivity would throw ActivityNotFoundException on a device that
        // has no dialer.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * 调用系统联系人
     *
     * @param activity
     * @param code     （传入返回码）
     */
    public static void contacts(Activity activity, int code) {
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // The picked contact's Uri comes back to this activity's onActivityResult under the same
        // request code.
        activity.startActivityForResult(i, code);
    }

    /**
     * 获取联系人数据
     *
     * @param context
     * @param data
     * @return 三合一数据：姓名、电话、邮箱
     */
    public static List<List<String>> getContactInfo(Context context, Uri data) {
        // The outer list holds, in order, the name list at index 0, the phone list at index 1 and
        // the email list at index 2. If the first query returns null, the outer list stays empty,
        // so callers should check its size before indexing.
        List<List<String>> rawContact = new ArrayList<>();
        List<String> name = new ArrayList<>();
        List<String> phone = new ArrayList<>();
        List<String> email = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(data, null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
            String contactName = cursor.getString(cursor.getColumnIndexOrThrow(CommonDataKinds.Phone.DISPLAY_NAME));
            int type = cursor.getInt(cursor.getColumnIndexOrThrow(CommonDataKinds.Phone.DISPLAY_NAME_SOURCE));

            // Only a name taken from a structured name is kept. If the contact's display name was
            // derived from, say, a phone number, index 0 holds an empty string instead.
            if (type == ContactsContract.DisplayNameSources.STRUCTURED_NAME) {
                name.add(contactName);
            } else {
                /* 姓名并非来自结构化姓名（如取自电话或邮箱）时置空 */
                name.add("");
            }
            rawContact.add(name);

            // This contact _ID is the key that links the contact row to its phone and email rows
            // in the queries below.
            String rowContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

            Cursor phones = contentResolver.query(CommonDataKinds.Phone.CONTENT_URI, null, "contact_id" + "=" + rowContactId, null, null);
            if (phones != null) {
                while (phones.moveToNext()) {
                    String number = phones.getString(phones.getColumnIndexOrThrow(CommonDataKinds.Phone.NUMBER));
                    // Each stored number first passes through StrUtils.replaceAllButNumber, so the
                    // phone list holds the processed form rather than the raw column value.
                    phone.add(StrUtils.replaceAllButNumber(number));
                }
            }
            rawContact.add(phone);

            Cursor emails = contentResolver.query(CommonDataKinds.Email.CONTENT_URI, null, "contact_id" + "=" + rowContactId, null, null);
            if (emails != null) {
                while (emails.moveToNext()) {
                    String address = emails.getString(emails.getColumnIndexOrThrow(CommonDataKinds.Email.DATA));
                    email.add(address);
                }
            }
            rawContact.add(email);

            // release resource
            if (phones != null) {
                phones.close();
            }
            if (emails != null) {
                emails.close();
            }
            cursor.close();
        }
        return rawContact;
    }

    /**
     * 获取联系人数据
     *
     * @param context
     * @param data
     * @return 多个联系人数据
     */
    public static List<ContactMan> getAllContacts(Context context, Uri data) {
        List<ContactMan> contactList = new ArrayList<>();

        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(data, null, null, null, null);
        // Each row of the cursor becomes one ContactMan, so n rows cost n + 1 queries in total.
        while (cursor.moveToNext()) {
            ContactMan contactMan = new ContactMan();

            String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String rawContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor userPhones = resolver.
                    query(CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            CommonDataKinds.Phone.CONTACT_ID + "=" + rawContactId,
                            null,
                            null);
            List<String> phone = new ArrayList<>();
            while (userPhones.moveToNext()) {
                String number = userPhones.getString(userPhones.getColumnIndexOrThrow(CommonDataKinds.Phone.NUMBER));
                phone.add(StrUtils.replaceAllButNumber(number));
            }
            // The per-contact cursor is closed inside the loop, so open cursors do not pile up
            // across rows.
            userPhones.close();
            contactMan.setName(contactName);
            contactMan.setPhoneList(phone);
            contactList.add(contactMan);
        }
        cursor.close();

        return contactList;
    }

    /**
     * 隐藏键盘
     *
     * @param v view
     */
    public static void HideKeyboard(View v) {
        InputMethodManager imm = ((InputMethodManager) CustomApplication.getInstance()
                .getSystemService(Activity.INPUT_METHOD_SERVICE));
        // The hide request is sent only when the input method is active. Flags of 0 add no extra
        // conditions to the hide.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * 显示键盘
     *
     * @param v
     */
    public static void ShowKeyboard(View v) {
        InputMethodManager imm = ((InputMethodManager) CustomApplication.getInstance().getSystemService(Activity.INPUT_METHOD_SERVICE));
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, for example by
        // HideKeyboard.
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

}
