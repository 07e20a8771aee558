/*
 * Singleton value printed as text(); it reports isStringValue true, and accept passes itself to
 * the ValueVisitor, which may throw ExpressionVisitException.
 */
package app.xpath;

public class TextValue extends ValueExpression {
    static final TextValue INSTANCE = new TextValue();

    private TextValue() {
    }

    @Override
    public void accept(ValueVisitor visitor) throws ExpressionVisitException {
        visitor.visit(this);
    }

    @Override
    public boolean isStringValue() {
        return true;
    }

    @Override
    public String toString() {
        return "text()";
    }
}
