/*
 * Checked exception for NFO parsing failures, with an optional cause.
 */
package com.selnolia.poster.scrap.scrape.nfo;

public class NfoParseException extends Exception {
	public NfoParseException(String message) {
		super(message);
	}

	public NfoParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
