package org.talderex.person;

/**
 * The short form of a celebrity that heads a page of photos or works: a Person with no more
 * fields.
 */
public class SimpleCelebrity extends Person {
}
