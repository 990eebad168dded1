/*
 * Handles a scanned contact barcode: supplies the title and button strings and builds an insert
 * intent for the contacts app. The intent copies the first name, phone, email and address from the
 * parsed result, plus the organization, into the contact insert extras.
 */
package jp.selvania.co.qrcode.result;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;

import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;

import jp.selvania.co.natar.R;

public final class AddressBookResultHandler extends ResultHandler {

  public AddressBookResultHandler(Activity activity, ParsedResult result) {
    super(activity, result);
  }

  @Override
  public int getDisplayTitle() {
    return R.string.result_address_book;
  }

  @Override
  public int getButtonText() {
    return R.string.button_add_contact;
  }

  @Override
  public Intent getButtonIntent() {
    AddressBookParsedResult contact = (AddressBookParsedResult) result;
    return new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)
        .putExtra(ContactsContract.Intents.Insert.NAME, first(contact.getNames()))
        .putExtra(ContactsContract.Intents.Insert.PHONE, first(contact.getPhoneNumbers()))
        .putExtra(ContactsContract.Intents.Insert.EMAIL, first(contact.getEmails()))
        .putExtra(ContactsContract.Intents.Insert.POSTAL, first(contact.getAddresses()))
        .putExtra(ContactsContract.Intents.Insert.COMPANY, contact.getOrg());
  }

  /**
   * Null or empty arrays give null, so a missing field becomes a null extra; only the first entry
   * is kept, so of two phone numbers just the first is passed.
   */
  private static String first(String[] values) {
    return values == null || values.length == 0 ? null : values[0];
  }

}
