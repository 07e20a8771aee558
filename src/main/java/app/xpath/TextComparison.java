package app.xpath;

/**
 * Expressions that compare the element's text with a given value.
 */
public abstract class TextComparison extends Expression {
    private final String value;

    TextComparison(String value) {
        this.value = value;
    }

    /**
     * Value "a" with comp "=" renders as [text()='a'], the form shared by both comparison
     * subclasses.
     */
    protected String formatComparison(String comp) {
        StringBuffer out = new StringBuffer();
        out.append("[text()").append(comp).append('\'').append(value).append("\']");
        return out.toString();
    }

    public String getValue() {
        return value;
    }
}
