/*
 * Reads every contact through the address book's DAO and flattens them into two parallel lists,
 * one of phones and one of names, which loadPhones fills in step so that the name at index i
 * belongs to phone i. PhoneAdapter relies on that pairing to draw each two-line row. A missing DAO
 * or a failed query leaves both lists empty.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.j256.ormlite.dao.Dao;
import com.my.mail.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.contact.Contact;
import ru.pelraro.data.contact.ContactsProvider;
import ru.pelraro.data.contact.Phone;

/**
 * Picks a phone number of the address book (the money transfer asks whom to send to): each phone of
 * each contact is a row with the contact's name; the picked one goes back as "extra_phone".
 */
public class SelectPhoneActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.select_phone_title);
        ListView list = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText(R.string.select_phone_empty);
        ViewGroup content = findViewById(android.R.id.content);
        content.addView(list);
        content.addView(empty);
        // The list shows the empty text only while the adapter has no rows, for example when
        // loadPhones added none.
        list.setEmptyView(empty);
        List<Phone> phones = new ArrayList<>();
        List<String> names = new ArrayList<>();
        loadPhones(phones, names);
        PhoneAdapter adapter = new PhoneAdapter(this, phones, names);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The tapped position indexes the phones list the adapter was built on, so the
            // returned Phone is the one in that row.
            setResult(Activity.RESULT_OK, new Intent().putExtra("extra_phone", adapter.getItem(position)));
            finish();
        });
    }

    /**
     * Adds one name per phone: a contact with three phones adds its name three times, and a
     * contact with none adds nothing.
     */
    private void loadPhones(List<Phone> phones, List<String> names) {
        Dao<Contact, ?> dao = ContactsProvider.getDao(this, Contact.class);
        if (dao == null) {
            return;
        }
        try {
            for (Contact contact : dao.queryForAll()) {
                for (Phone phone : contact.getPhones()) {
                    phones.add(phone);
                    names.add(contact.getDisplayName());
                }
            }
        } catch (SQLException e) {
            // no address book to pick from: the empty list says so
        }
    }

    private static class PhoneAdapter extends ArrayAdapter<Phone> {

        private final List<String> names;

        PhoneAdapter(Context context, List<Phone> phones, List<String> names) {
            // The base adapter binds text1 from the Phone item itself; getView then writes over
            // it.
            super(context, android.R.layout.simple_list_item_2, android.R.id.text1, phones);
            this.names = names;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // The base view is reused or inflated first, then text1 gets the contact name at the
            // same index in names and text2 gets the number.
            View view = super.getView(position, convertView, parent);
            ((TextView) view.findViewById(android.R.id.text1)).setText(names.get(position));
            ((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).getPhoneNumber());
            return view;
        }
    }
}
