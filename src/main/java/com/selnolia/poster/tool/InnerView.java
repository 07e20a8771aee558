/*
 * Annotation with no members and default class retention, usable only as a marker.
 */
package com.selnolia.poster.tool;

public @interface InnerView {

}
