/*
 * Helpers for Thrift contact and tag values. They include a comparator that orders contacts by a
 * fixed ranking of contact type and a phone formatter that inserts dashes by digit count. There is
 * also an order-sensitive comparison of tag lists, and formatContact, which applies the phone
 * formatter in place to phone and fax contacts.
 */
package ru.cyneza.geo.utils;

import java.util.Comparator;
import java.util.List;

import ru.cyneza.mapServiceClient.thrift.modules.Contact;
import ru.cyneza.mapServiceClient.thrift.modules.Tag;

public class OrganizationThriftToolkit {
	public static class ContactComporator implements Comparator<Contact> {
		@Override
		public int compare(Contact o1, Contact o2) {
			// Contacts of the same type compare equal. Otherwise the type rank decides, and types
			// sharing a rank fall back to string order; for example, PSTNPhoneContact sorts before
			// PhoneContact because 'S' precedes 'h'.
			if(o1.getDtype().equals(o2.getDtype())) {
				return 0;
			}

			int p1 = getContactTypePriority(o1.getDtype());
			int p2 = getContactTypePriority(o2.getDtype());

			if(p1 != p2) {
				return p1 - p2;
			}

			return o1.getDtype().compareTo(o2.getDtype());
		}

		private int getContactTypePriority(String dType) {
			if("PSTNPhoneContact".equals(dType)) {
				return 0;
			}
			if("PhoneContact".equals(dType)) {
				return 0;
			}
			if("MobilePhoneContact".equals(dType)) {
				return 1;
			}
			if("FaxContact".equals(dType)) {
				return 2;
			}
			if("WebPageContact".equals(dType)) {
				return 3;
			}
			if("EmailContact".equals(dType)) {
				return 4;
			}
			if("IMContact".equals(dType)) {
				return 5;
			}
			if("ICQContact".equals(dType)) {
				return 5;
			}
			if("JabberContact".equals(dType)) {
				return 5;
			}
			if("IPPhoneContact".equals(dType)) {
				return 6;
			}
			if("SkypeContact".equals(dType)) {
				return 6;
			}

			// Any type not listed above ranks last.
			return 7;
		}
	}
	
	public static String formatPhone(String phone) {
		if (phone == null || "".equals(phone)) {
			return "";
		}
		String res = phone;
		// Lengths 5, 6, 7, 10 and 11 are grouped with dashes. For example, 1234567 becomes
		// 123-45-67 and 9123456789 becomes 8(912)345-67-89. Any other length is returned
		// unchanged.
		if (phone.length() == 5) {
			res = phone.substring(0, 1) + "-" + phone.substring(1, 3) + "-" + phone.substring(3, 5);
		} else if (phone.length() == 6) {
			res = phone.substring(0, 2) + "-" + phone.substring(2, 4) + "-" + phone.substring(4, 6);
		} else if (phone.length() == 7) {
			res = phone.substring(0, 3) + "-" + phone.substring(3, 5) + "-" + phone.substring(5, 7);
		} else if (phone.length() == 10) {
			res = "8(" + phone.substring(0, 3) + ")" + phone.substring(3, 6) + "-" + phone.substring(6, 8) + "-" + phone.substring(8, 10);
		} else if (phone.length() == 11) {
			res = phone.substring(0, 1) + "-" + phone.substring(1, 4) + "-" + phone.substring(4, 7) + "-" + phone.substring(7, 9) + "-" + phone.substring(9, 11);
		} 
		return res;
	}

	public static boolean tagsEquals(List<Tag> tags1, List<Tag> tags2) {
		// Null on either side, even both, gives false. Otherwise the lists must match element by
		// element in the same order.
		if(tags1 == null || tags2 == null) {
			return false;
		}
		
		if(tags1.size() != tags2.size()) {
			return false;
		}
		
		for(int i = 0; i < tags1.size(); i++) {
			Tag tag1 = tags1.get(i);
			Tag tag2 = tags2.get(i);
			if(!tag1.equals(tag2)) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Mutates and returns the same Contact; types other than these four phone and fax types pass
	 * through untouched.
	 */
	public static Contact formatContact(Contact contact) {
		if ("PSTNPhoneContact".equals(contact.getDtype())
				|| "PhoneContact".equals(contact.getDtype())
				|| "MobilePhoneContact".equals(contact.getDtype())
				|| "FaxContact".equals(contact.getDtype())) {
			String formattedContact = formatPhone(contact.getValue());
			contact.setValue(formattedContact);
		}
		return contact;
	}
}
