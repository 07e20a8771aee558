/*
 * Declares an empty interface with no methods.
 */
package com.selnolia.poster.scrap.bean;

public interface IAggregation {
}
