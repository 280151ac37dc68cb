/*
 * Requests the contact list through the inherited request client and passes each emitted list to
 * the caller's callback. A ProgressSubscriber wraps the subscription, and only onNext is
 * overridden here.
 */
package com.company.project.tabsecond.present;

import android.content.Context;

import com.company.project.common.api.ProgressSubscriber;
import com.company.project.common.api.callback.IBaseCallback2;
import com.company.project.common.base.BasePresenter;
import com.company.project.tabsecond.model.Contact;

import java.util.List;

public class ContactsPresenter extends BasePresenter {

    public ContactsPresenter(Context context) {
        super(context);
    }

    public void findContacts(final IBaseCallback2 iBaseCallback2) {
        mRequestClient.findContacts().subscribe(new ProgressSubscriber<List<Contact>>(mContext, false) {
            @Override
            public void onNext(List<Contact> contactList) {
                // A null callback is allowed, and the result is then dropped.
                if (iBaseCallback2 != null) {
                    iBaseCallback2.onSucceed(contactList);
                }
            }
        });
    }


}
