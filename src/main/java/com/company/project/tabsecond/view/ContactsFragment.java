/*
 * The contacts tab: loads the contact list through the presenter, keeps it sorted in allContacts,
 * and on every change of the search text shows either all of it or only the matching entries.
 * Tapping a row opens a dialog that hands the number to the phone dialer. The views and presenter
 * exist only after onActivityCreated, so loading, filtering and relogin refreshes all depend on
 * that step having run.
 */
package com.company.project.tabsecond.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.company.project.R;
import com.company.project.common.api.callback.IBaseCallback2;
import com.company.project.common.base.MyBaseFragment;
import com.company.project.common.view.dialog.CallPhoneDialog;
import com.company.project.tabsecond.model.Contact;
import com.company.project.tabsecond.present.ContactsPresenter;
import com.company.project.tabsecond.view.adapter.ContactsAdapter;
import com.libray.basetools.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通讯录：按sortKey排序，搜索框过滤，点击拨打电话
 */
public class ContactsFragment extends MyBaseFragment {

    private ContactsPresenter contactsPresenter;
    private ContactsAdapter adapter;
    private EditText searchEt;

    /**
     * Every contact from the server, sorted; the list shows the ones matching the search box.
     */
    private List<Contact> allContacts = new ArrayList<Contact>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_contacts, null);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("通讯录");
        findViewById(R.id.ab_back).setVisibility(View.GONE);

        contactsPresenter = new ContactsPresenter(mContext);
        adapter = new ContactsAdapter(mContext);

        ListView listView = (ListView) findViewById(R.id.listView);
        // The empty view appears whenever the adapter has no rows, which covers both an empty
        // server list and a search with no match.
        listView.setEmptyView(findViewById(R.id.noDataLayout));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showCallDialog(adapter.getItem(position));
            }
        });

        searchEt = (EditText) findViewById(R.id.searchEt);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs on every edit against the full sorted list, so deleting
                // characters widens the result again.
                showFiltered();
            }
        });

        loadContacts();
    }

    @Override
    public void reloginToRefreshData() {
        super.reloginToRefreshData();
        // A relogin can be reported before onActivityCreated has built the presenter; in that case
        // the first load happens there instead.
        if (contactsPresenter != null) {
            loadContacts();
        }
    }

    private void loadContacts() {
        contactsPresenter.findContacts(new IBaseCallback2<List<Contact>>() {
            @Override
            public void onSucceed(List<Contact> contacts) {
                // The list is rebuilt from scratch on each load, so a second load, for example
                // after relogin, never duplicates contacts.
                allContacts.clear();
                if (contacts != null) {
                    for (Contact contact : contacts) {
                        // compareTo reads the first character of sortKey.
                        if (StringUtils.isBlank(contact.sortKey)) {
                            // Blank or missing keys become "#", which also groups those contacts
                            // under the "#" header in the adapter.
                            contact.sortKey = "#";
                        }
                        allContacts.add(contact);
                    }
                }
                // Contact's natural order is used; the adapter's letter headers assume that
                // contacts sharing a first letter end up next to each other.
                Collections.sort(allContacts);
                // The current search text is applied again, so a reload keeps the user's filter.
                showFiltered();
            }
        });
    }

    /**
     * 按搜索框内容过滤，空白时显示全部
     */
    private void showFiltered() {
        String key = searchEt.getText().toString().trim();
        if (key.length() == 0) {
            // The adapter gets a copy instead of allContacts itself, which loadContacts clears and
            // refills.
            adapter.setDatas(new ArrayList<Contact>(allContacts));
            return;
        }
        List<Contact> matched = new ArrayList<Contact>();
        for (Contact contact : allContacts) {
            if (contact.containsKey(key)) {
                matched.add(contact);
            }
        }
        adapter.setDatas(matched);
    }

    private void showCallDialog(Contact contact) {
        if (contact == null) {
            return;
        }
        final String tel = contact.tel;
        // Blank numbers stop here, so no dial URI is ever built without a number.
        if (StringUtils.isBlank(tel)) {
            showToast("该联系人没有电话号码");
            return;
        }
        final CallPhoneDialog dialog = new CallPhoneDialog(mContext);
        dialog.setMsg(contact.name);
        dialog.setCancelText("呼叫 " + tel);
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // ACTION_DIAL opens the dialer with the number filled in; it needs no permission.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel.trim()));
                // If no app can handle ACTION_DIAL, startActivity throws, and that becomes a toast
                // instead of a crash.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    showToast("无法拨打电话");
                }
            }
        });
        dialog.show();
    }
}
