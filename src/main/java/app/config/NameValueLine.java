package app.config;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;

import util.Log;

public class NameValueLine {

	private static int maxLength = 1024;

	private String name;
	private String value;

	/**
	 * The line is split at the first colon, so "a: b:c" gives name "a" and value "b:c". A null
	 * line or one with no colon leaves both empty strings.
	 */
	public NameValueLine(String line) {
		setName("");
		setValue("");
		if (line == null) return;
		int pos = line.indexOf(':');
		if (pos < 0) return;
		String n = line.substring(0, pos);
		String v = line.substring(pos + 1);
		setName(n.trim());
		setValue(v.trim());
	}

	/**
	 * Values are kept as given, so a null name makes hasName false.
	 */
	public NameValueLine(String name, String value) {
		setName(name);
		setValue(value);
	}

	public String getName() {
		return name;
	}
	public String getValue() {
		return value;
	}
	public boolean hasName() {
		return (name != null && name.length() > 0);
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Gets a value that corresponds to the specified name.
	 * @param lnReader the line-numbered reader containing the name/values to be scanned.
	 * @param name the name of the value we are looking for.
	 * @return the corresponding value or an empty string.
	 */
	public static final String getValue(LineNumberReader lnReader, String name) {

		// name must not be null. The match is case-insensitive.
		String nm = name.toUpperCase();
		String line;

		try {
			line = lnReader.readLine();
			// The scan stops at the first empty line or at the end, so entries after a blank line
			// are never found. The first match wins.
			while (line != null && line.length() > 0) {
				NameValueLine nvl = new NameValueLine(line);
				// Lines with no colon or with nothing before it are skipped.
				if (!nvl.hasName()) line = lnReader.readLine();
				else {
					String n = nvl.getName().toUpperCase();
					if (n.equals(nm)) {
						return nvl.getValue();
					}
					else line = lnReader.readLine();
				}
			}
		}
		catch (IOException ioe) {
			Log.warning(ioe);
		}
		return "";
	}

	/**
	 * Gets a value that corresponds to the specified name. The reader's
	 * buffer is at most maxLength characters.
	 * @param in the string to scan for name/values.
	 * @param name the name of the value we are looking for.
	 * @return the corresponding value or an empty string.
	 */
	public static final String getValue(String in, String name) {
		StringReader sReader = new StringReader(in);
		// The buffer size is clamped to between 1 and maxLength. An empty input would otherwise
		// ask for size 0, which the reader rejects. A 5000-character input gets 1024.
		LineNumberReader lnReader = new LineNumberReader(sReader, Math.max(1, Math.min(in.length(), maxLength)));
		return getValue(lnReader, name);
	}

	/**
	 * Gets a value that corresponds to the specified name.
	 * @param in the bytes to scan for name/values.
	 * @param name the name of the value we are looking for.
	 * @return the corresponding value or an empty string.
	 */
	public static final String getValue(byte[] in, String name) {
		// The bytes are decoded with the platform default charset.
		String s = new String(in);
		return getValue(s, name);
	}

	/**
	 * Gets the value of a name/value combination as an int.
	 * @param in the string to scan for name/values.
	 * @param name the name of the name/value combination we are searching.
	 * @return the int value, or 0 if it is missing or not a number.
	 */
	public static final int getIntegerValue(String in, String name) {
		try {
			String value = getValue(in, name);
			// Missing, empty and non-numeric values all give 0, the same as a literal "0".
			if (value.length() == 0) return 0;
			return Integer.parseInt(value);
		}
		catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Gets the value of a name/value combination as an int.
	 * @param in the bytes to scan for name/values.
	 * @param name the name of the name/value combination we are searching.
	 * @return the int value, or 0 if it is missing or not a number.
	 */
	public static final int getIntegerValue(byte[] in, String name) {
		try {
			String value = getValue(in, name);
			if (value.length() == 0) return 0;
			return Integer.parseInt(value);
		}
		catch (Exception e) {
			return 0;
		}
	}

}
