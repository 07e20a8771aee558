/*
 * One certification entry: its label, the text of what it means and an order number. Values are
 * stored and returned as given, with no checks.
 */
package org.selmeza.certification;

public class Certification {

    private String certification;
    private String meaning;
    private int order;

    public String getCertification() {
        return certification;
    }

    public String getMeaning() {
        return meaning;
    }

    public int getOrder() {
        return order;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
