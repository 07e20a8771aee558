/*
 * Text-inequality predicate: accept passes itself to the visitor, and toString renders value abc
 * as [text()!='abc'].
 */
package app.xpath;

public class NotEqualsPredicate extends TextComparison {

    NotEqualsPredicate(String value) {
        super(value);
    }

    @Override
    public void accept(ExpressionVisitor visitor) throws ExpressionVisitException {
        visitor.visit(this);
    }

    @Override
    public String toString() {
        return formatComparison("!=");
    }
}
