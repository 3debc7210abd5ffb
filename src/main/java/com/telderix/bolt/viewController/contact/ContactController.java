/*
 * Reads the device address book on a background AsyncTask. For each contact with at least one
 * valid phone number it builds a ContactMan, filling the name, first valid phone, organization,
 * addresses, birthday and note from separate provider queries. startLoad runs at most one task at
 * a time, guarded by isLoading, which the task clears when it finishes. The callback receives
 * start() from the worker thread, progress() with a rising percentage as contacts are added, and
 * end() with the finished list.
 */
package com.telderix.bolt.viewController.contact;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.telderix.ares.utils.AppContext;
import com.telderix.bolt.domain.model.ContactMan;
import com.telderix.bolt.util.L;
import com.telderix.bolt.util.StrUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactController {
    private LoadCallback loadCallback ;
    /**
     * True while a task is running. It is set in startLoad and cleared only in onPostExecute.
     */
    private boolean isLoading = false ;

    public ContactController(LoadCallback callback) {
        loadCallback = callback ;
    }

    /**
     * Calls made while a load is running are ignored. The running task reports to the callback
     * given to the constructor.
     */
    public void startLoad() {
        if (!isLoading) {
            isLoading = true ;
            new LoadContactTask(loadCallback).execute() ;
        }
    }


    /**
     * Declared as an inner class, not a static one, so that onPostExecute can clear the outer
     * isLoading flag.
     */
    class LoadContactTask extends AsyncTask<Void, Integer, Boolean> {
        LoadCallback loadCallback ;
        List<ContactMan> contactsList ;

        LoadContactTask (LoadCallback callback) {
            loadCallback = callback ;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // A fresh list for each run. It is handed to end() once the loop finishes.
            contactsList = new ArrayList<>();

            ContentResolver cr = AppContext.getInstance().getContentResolver();

            //获取手机联系人
            Cursor contactsCursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

            // Each contact is handled inside its own try block. An exception from any of its
            // queries drops only that contact, and the loop moves on to the next one.
            while (contactsCursor != null && contactsCursor.moveToNext()) {
                try {
                    ContactMan contactMan = new ContactMan() ;
                    //取得联系人名字
                    int nameFieldColumnIndex = contactsCursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                    String name = contactsCursor.getString(nameFieldColumnIndex);
                    //取得联系人ID
                    String contactId = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Contacts._ID));
                    // Fetches all numbers stored for this contact ID. Each one is normalised, and
                    // only those passing checkPhone are kept.
                    Cursor phoneCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);

                    ArrayList<String> phoneNumber = new ArrayList<String>();
                    while (phoneCursor != null && phoneCursor.moveToNext()) {
                        String phone = phoneCursor.getString(phoneCursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        if (!TextUtils.isEmpty(phone)){
                            phone = StrUtils.replaceAllButNumber(phone);
                            // Strips a country prefix. "+86" is removed; otherwise, when the
                            // string starts with "86" and is longer than two characters, those
                            // first two characters are cut. For example, "86" followed by eleven
                            // digits becomes the eleven digits.
                            if (phone.startsWith("+86")) {
                                phone = phone.replace("+86","");
                            } else if (phone.startsWith("86") && phone.length() > 2){
                                phone = phone.substring(2);
                            }
                        }
                        if (StrUtils.checkPhone(phone))
                            phoneNumber.add(phone);
                        // start() runs here on the worker thread. It fires once for each phone row
                        // read while this contact holds exactly one valid number.
                        if (phoneNumber.size() == 1) {
                            loadCallback.start();
                        }
                    }
                    phoneCursor.close();

                    String contactSelection = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Organization.MIMETYPE + " = ?";
                    String[] selectionArgs = new String[]{contactId, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE};

                    Cursor worInfo = cr.query(ContactsContract.Data.CONTENT_URI, null, contactSelection, selectionArgs, null);
                    // Only the first organization row is used: DATA is the company, DATA4 the job
                    // title and DATA5 the department.
                    if (worInfo.moveToFirst()) {
                        String company = worInfo.getString(worInfo.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA));
                        String job = worInfo.getString(worInfo.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA4));
                        String department = worInfo.getString(worInfo.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA5));
                        contactMan.setOrganizationName(company);
                        contactMan.setJobTitle(job);
                        contactMan.setDepartmentName(department);
                    }

                    worInfo.close();

                    Cursor addressCursor = cr.query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, null, ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = " + contactId, null, null);
                    // Work addresses fill the company address, and every other type fills the home
                    // address. When there are several rows of one kind, the last non-empty one
                    // wins.
                    while (addressCursor.moveToNext()) {
                        int i = addressCursor.getInt(addressCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));
                        String address = addressCursor.getString(addressCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS));
                        if (i == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK) {
                            if (!TextUtils.isEmpty(address)) {
                                contactMan.setCompanyAddress(address);
                            }
                        } else {
                            if (!TextUtils.isEmpty(address)) {
                                contactMan.setHomeAddress(address);
                            }
                        }
                    }
                    addressCursor.close();

                    String[] birthProjection = {ContactsContract.CommonDataKinds.Event.START_DATE};
                    String birthSelection = ContactsContract.Data.MIMETYPE
                            + "='"
                            + ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE
                            + "' and "
                            + ContactsContract.CommonDataKinds.Event.TYPE
                            + "='" + ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY
                            + "' and " + ContactsContract.Data.CONTACT_ID
                            + " =' " + contactId + "'";
                    Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI, birthProjection,
                            birthSelection, null, null);
                    // Only the first birthday row is read, and its START_DATE text is stored
                    // unchanged.
                    if (cursor != null && cursor.moveToFirst()) {
                        contactMan.setBirthday(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE)));
                    }
                    cursor.close();

                    Cursor cursor_note = cr.query(ContactsContract.Data.CONTENT_URI, null, ContactsContract.Data.CONTACT_ID + "=? and " + ContactsContract.Data.MIMETYPE + "=?", new String[]{contactId,ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE},null);
                    if (cursor_note != null && cursor_note.moveToFirst()) {
                        contactMan.setNote(cursor_note.getString(cursor_note.getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE)));
                    }
                    if (cursor_note != null)
                        cursor_note.close();

                    // Contacts with no valid number are dropped. Only the first valid number
                    // becomes the cell phone, even when several were found.
                    if (!phoneNumber.isEmpty()) {
                        contactMan.setName(name);
                        contactMan.setCellPhone(phoneNumber.get(0));

                        contactsList.add(contactMan);
                        int size = contactsList.size();

                        // Progress equals the list size up to 79, then follows size*100/(20+size)
                        // with integer division. For example, 80 contacts give 8000/100 = 80 and
                        // 180 give 18000/200 = 90, so the value approaches 100 but never reaches
                        // it.
                        int percent = 0 ;
                        if (size < 80) {
                            percent = size;
                        } else {
                            percent = size * 100/(20 + size) ;
                        }
                        // Posted, so progress() runs on the main thread.
                        publishProgress(percent);
                        L.d(contactMan.toString());
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            if (contactsCursor != null)
                contactsCursor.close();
            // Returns true even when the contacts cursor was null or some contacts were skipped.
            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            loadCallback.progress(values[0]);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            loadCallback.end(aBoolean, contactsList);
            // Cleared after end() so that a new load can start.
            isLoading = false ;
        }
    }
}
