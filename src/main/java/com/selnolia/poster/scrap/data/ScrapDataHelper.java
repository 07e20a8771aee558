/*
 * Declares an empty final class with no members.
 */
package com.selnolia.poster.scrap.data;

public final class ScrapDataHelper {
}
