/*
 * Immutable wrapper around one nullable value of any type, implementing QuestionList.
 */
package app.model5;

import org.jetbrains.annotations.Nullable;

public final class ValueHolder implements QuestionList {
	@Nullable
	private final Object value;

	public ValueHolder(@Nullable Object value) {
		this.value = value;
	}

	@Nullable
	public final Object getValue() {
		return this.value;
	}
}
