/*
 * Formats phone number strings. Mobile numbers are split 3-3-2-2, with a leading 8 turned into
 * "(+7) ", and town numbers of five to seven digits are split into dash-separated groups ending in
 * pairs.
 */
package ru.cyneza.geo.services.impl;

import ru.cyneza.geo.services.HumanizeTelephoneService;

public class HumanizeTelephoneServiceImpl implements HumanizeTelephoneService {

	@Override
	public String getMobileTelephon(String number) {
		// A leading "8" is dropped and replaced by "(+7) ", so "89123456789" becomes "(+7)
		// 912-345-67-89".
		if ("8".equals(number.substring(0, 1))) {
			return getMobileWhithPrefix(number);
		} else {
			return getMobileWhithoutPrefix(number);
		}
	}

	@Override
	public String getTownTelephon(String number) {
		// Lengths other than 5, 6 or 7 come back unchanged.
		switch (number.length()) {
			case 5:
				return getFiveNumberTelephone(number);
			case 6:
				return getSixNumberTelephone(number);
			case 7:
				return getSevenNumberTelephone(number);
			default:
				return number;
		}
	}

	private String getMobileWhithPrefix(String number) {
		String humanized = "(+7) ";

		humanized += parseMobilePhone(number.substring(1));

		return humanized;
	}

	private String getMobileWhithoutPrefix(String number) {
		return parseMobilePhone(number);
	}

	private String parseMobilePhone(String number) {
		String result = number;
		// Only a 10-character number is split 3-3-2-2, for example "9123456789" becomes
		// "912-345-67-89"; any other length is returned as it is.
		if (number.length() == 10) {
			result = number.substring(0, 3) + "-" + number.substring(3, 6) + "-" + number.substring(6, 8) + "-" + number.substring(8, 10);
		}

		return result;
	}

	private String getSixNumberTelephone(String number) {
		String humanized = "";
		// Appends a pair at every even index and a dash unless the end has been reached, so
		// "123456" becomes "12-34-56".
		for (int i = 0; i <= number.length(); i++) {
			if (i % 2 == 0 && i > 0) {
				humanized += number.substring(i - 2, i);
				if (i < number.length())
					humanized += "-";
			}
		}

		return humanized;
	}

	private String getFiveNumberTelephone(String number) {
		String humanized = "";
		int start = 1;
		// The first digit stands alone and the rest is paired, so "12345" becomes "1-23-45".
		humanized += number.substring(0, 1) + "-";
		for (int i = start; i <= number.length(); i++) {
			if ((i - start) % 2 == 0 && i - start > 0) {
				humanized += number.substring(i - 2, i);
				if (i < number.length())
					humanized += "-";
			}
		}

		return humanized;
	}

	private String getSevenNumberTelephone(String number) {
		String humanized = "";
		int start = 3;
		// The first three digits form a group and the rest is paired, so "1234567" becomes
		// "123-45-67".
		humanized += number.substring(0, 3) + "-";
		for (int i = start; i <= number.length(); i++) {
			if ((i - start) % 2 == 0 && i - start > 0) {
				humanized += number.substring(i - 2, i);
				if (i < number.length())
					humanized += "-";
			}
		}

		return humanized;
	}
	@Override
	public String getMobilePhoneInternational(String number) {
		// Null, or any length other than 10, gives null; otherwise "9123456789" becomes "+7 (9123)
		// 45-67-89".
		if(number == null || number.length() != 10) return null;

		return "+7 (" + number.substring(0, 4) + ") " +
				number.substring(4, 6) + "-" + number.substring(6, 8) + "-" + number.substring(8, 10);
	}

}
