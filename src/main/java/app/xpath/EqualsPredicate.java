/*
 * Text-equality predicate: accept hands itself to the visitor's matching visit overload, and
 * toString renders value abc as [text()='abc'].
 */
package app.xpath;

public class EqualsPredicate extends TextComparison {

    EqualsPredicate(String value) {
        super(value);
    }

    @Override
    public void accept(ExpressionVisitor visitor) throws ExpressionVisitException {
        visitor.visit(this);
    }

    @Override
    public String toString() {
        return formatComparison("=");
    }
}
