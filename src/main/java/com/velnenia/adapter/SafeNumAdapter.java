/*
 * Shows call records and contacts for a safe-number dialler, and lets each row call its number
 * with a fixed prefix added. setContacts merges the map's persons with
 * SafeNumDialActivity.contactList and stores the result as both the shown list and the search
 * source. The filter from getFilter matches that source by name forms or number and swaps in the
 * shown list. getView styles each row by dial type and attaches a call listener for that row's
 * person.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.velnenia.activity.SafeNumDialActivity;
import com.velnenia.model.Person;
import com.custom.view.MyImageView;
import com.brarodor.sjyyt.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SafeNumAdapter extends BaseAdapter implements Filterable {
	/**
	 * contacts is what the list shows and is replaced by filter results, while contactsForSearch
	 * keeps the full merged list. Both stay null until setContacts runs, so it must be called
	 * before the adapter is shown.
	 */
	private List<Person> contacts, contactsForSearch;
	private Context context;

	public SafeNumAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * The map's persons come first, in key iteration order, followed by any persons from
	 * SafeNumDialActivity.contactList that were added.
	 */
	public void setContacts(Map<String, Person> contacts) {
		List<Person> contactsCopy = new LinkedList<Person>();
		List<Person> homePersons = new ArrayList<Person>(); // 家办

		Iterator<String> It = contacts.keySet().iterator();
		while (It.hasNext()) {
			contactsCopy.add(contacts.get(It.next()));
		}

		if (null != SafeNumDialActivity.contactList) {
			// With records present, a contact is added only if no record has the same phone
			// number; with no records, every contact is added unchanged.
			if(contactsCopy.size() != 0) {
				// 只补充尚未出现在通话记录中的联系人
				for (Person contactP : SafeNumDialActivity.contactList) {
					boolean exists = false;
					for (Person p : contactsCopy) {
						if (p.getPhoneNumber().equals(contactP.getPhoneNumber())) {
							exists = true;
							break;
						}
					}
					if (!exists)
						homePersons.add(contactP);
				}
			} else {
				homePersons.addAll(SafeNumDialActivity.contactList);
			}
			if (null != homePersons) {
				contactsCopy.addAll(homePersons);
			}
		}

		// Both fields point to the same list object; filtering later replaces only contacts.
		this.contacts = contactsCopy;
		this.contactsForSearch = contactsCopy;

	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final Person person = contacts.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.safenum_item, parent, false);
			holder.call_type = (MyImageView) convertView.findViewById(R.id.call_type);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			holder.date = (TextView) convertView.findViewById(R.id.time);
			holder.safenum = (MyImageView) convertView
					.findViewById(R.id.safenum);
			holder.call_image = (MyImageView) convertView.findViewById(R.id.call_image);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Type 1 shows the call_type icon in black, type 2 hides it in black and type 3 hides it
		// in red. Any other type leaves the icon visibility and colours from the row's last
		// binding.
		switch (person.getDial_type()) {
		case 1:
			holder.call_type
					.setVisibility(View.VISIBLE);
			int incoming = context.getResources().getColor(
					R.color.black);
			holder.name.setTextColor(incoming);
			holder.number.setTextColor(incoming);
			break;
		case 2:
			holder.call_type
					.setVisibility(View.INVISIBLE);
			int out = context.getResources().getColor(
					R.color.black);
			holder.name.setTextColor(out);
			holder.number.setTextColor(out);
			break;
		case 3:
			holder.call_type
					.setVisibility(View.INVISIBLE);
			int missing = context.getResources().getColor(
					R.color.red);
			holder.name.setTextColor(missing);
			holder.number.setTextColor(missing);
			break;

		default:
			break;
		}

		// An empty name falls back to the phone number.
		holder.name
				.setText(person.getName().length() == 0 ? person
						.getPhoneNumber() : person.getName());
		holder.number.setText(person.getPhoneNumber());
		holder.date.setText(person.getDial_date());

		if (person.isCalledSafely()) {
			holder.safenum.setVisibility(View.VISIBLE);
		} else {
			holder.safenum.setVisibility(View.GONE);
		}

		// The listener is replaced on each binding, so a recycled row calls its current person
		// rather than an earlier one.
		holder.call_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String num = person.getPhoneNumber();
				// The prefix is added only once. For example, "13800000000" becomes
				// "1259020913800000000", while a number that already starts with the prefix is
				// dialled as it is.
				if (!num.startsWith("12590209")) {
					num = "12590209" + num;
				}
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + num));
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// An empty constraint keeps every person. Otherwise a person is kept if the short
				// name, the phone number or the full name contains the text, using a
				// case-sensitive substring match.
				String constraintString = constraint.toString();
				FilterResults results = new FilterResults();
				List<Person> contactList = new LinkedList<Person>();

				if (SafeNumAdapter.this.contactsForSearch != null
						&& SafeNumAdapter.this.contactsForSearch.size() != 0) {

					for (Person person : SafeNumAdapter.this.contactsForSearch) {
						if (("".equals(constraintString) || person
								.getFormattedShortName().contains(
										constraintString))
								|| person.getPhoneNumber().contains(
										constraintString)
								|| person.getFormattedFullName().contains(
										constraintString)) {
							contactList.add(person);
						}
					}
				}

				results.values = contactList;
				results.count = contactList.size();
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// The cast holds because performFiltering always builds a LinkedList. Any match
				// refreshes the list; no match marks the data invalid.
				SafeNumAdapter.this.contacts = (LinkedList<Person>) results.values;
				if (results.count > 0) {
					SafeNumAdapter.this.notifyDataSetChanged();
				} else {
					SafeNumAdapter.this.notifyDataSetInvalidated();
				}

			}

		};

		return filter;
	}

	private static class ViewHolder {
		MyImageView call_type, safenum, call_image;
		TextView name, date, number;
	}
}
