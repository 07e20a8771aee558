package org.garrotec.tool.match;

/**
 * Mutable pair that carries a match's KeyName together with the value it was found for.
 */
public class MatchOptional<T> {
	private KeyName keyName;
	private T result;
	public KeyName getKeyName() {
		return keyName;
	}
	public T getResult() {
		return result;
	}
	public void setKeyName(KeyName keyName) {
		this.keyName = keyName;
	}
	public void setResult(T result) {
		this.result = result;
	}
	public MatchOptional(KeyName keyName, T result) {
		super();
		this.keyName = keyName;
		this.result = result;
	}
}
