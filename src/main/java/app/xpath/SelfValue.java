/*
 * Single shared node printed as "."; it reports isStringValue false, and accept passes itself to
 * the ValueVisitor.
 */
package app.xpath;

//an expression that represents the element itself.
public class SelfValue extends ValueExpression {
	static final SelfValue INSTANCE = new SelfValue();
	private SelfValue() {
	}

	@Override
	public void accept(ValueVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public boolean isStringValue() {
		return false;
	}

	@Override
	public String toString() {
		return ".";
	}
}
