package org.talderex.frodo.bean;

/**
 * Has no fields or methods: nothing reads this part of the record, so Gson skips its content.
 */
public class FrodoVendor {
}
