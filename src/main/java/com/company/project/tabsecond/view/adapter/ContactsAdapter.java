/*
 * Binds contacts to list rows showing name, position and number, with a letter header on the first
 * row of each run of contacts that share the same first sortKey letter. The header logic compares
 * each row with the one above it, so it relies on the list being sorted by that letter.
 */
package com.company.project.tabsecond.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.company.project.R;
import com.company.project.common.adapter.AbViewHolder;
import com.company.project.tabsecond.model.Contact;
import com.libray.basetools.adapter.MyBaseAdapter;

/**
 * 通讯录列表：每组首行显示sortKey字母
 */
public class ContactsAdapter extends MyBaseAdapter<Contact> {

    public ContactsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_contact, null);
        }
        TextView letterTv = AbViewHolder.getView(convertView, R.id.letterTv);
        TextView nameTv = AbViewHolder.getView(convertView, R.id.nameTv);
        TextView positionTv = AbViewHolder.getView(convertView, R.id.positionTv);
        TextView telTv = AbViewHolder.getView(convertView, R.id.telTv);

        Contact contact = getItem(position);
        String letter = firstLetter(contact);
        // The letter heads a group: shown on its first row only.
        if (position == 0 || !letter.equals(firstLetter(getItem(position - 1)))) {
            letterTv.setVisibility(View.VISIBLE);
            letterTv.setText(letter);
        } else {
            letterTv.setVisibility(View.GONE);
        }
        nameTv.setText(contact.name);
        positionTv.setText(contact.positionCh);
        telTv.setText(contact.tel);
        return convertView;
    }

    private String firstLetter(Contact contact) {
        // A null contact or an empty key falls back to "#", the same mark ContactsFragment gives
        // blank keys.
        if (contact == null || contact.sortKey == null || contact.sortKey.length() == 0) {
            return "#";
        }
        return contact.sortKey.substring(0, 1).toUpperCase();
    }
}
