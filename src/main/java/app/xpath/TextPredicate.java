/*
 * Singleton predicate printed as [text()]; the private constructor makes INSTANCE the only
 * instance visitors receive.
 */
package app.xpath;

public class TextPredicate extends Expression {
    static final TextPredicate INSTANCE = new TextPredicate();

    private TextPredicate() {
    }

    @Override
    public void accept(ExpressionVisitor visitor) throws ExpressionVisitException {
        visitor.visit(this);
    }

    @Override
    public String toString() {
        return "[text()]";
    }
}
