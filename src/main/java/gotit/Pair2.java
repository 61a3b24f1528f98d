/*
 * Immutable, serializable pair of two nullable values compared by value. equals checks both
 * members with ObjectUtils.areEqual, and hashCode combines the members' hashes in a fixed order.
 */
package gotit;

import java.io.Serializable;

public final class Pair2<A extends Object, B extends Object>
implements Serializable {

	public final A first;
	public final B second;

	public Pair2(A first, B second) {
		this.first = first;
		this.second = second;
	}

	/**
	 * Returns the stored reference, the same object that getFirst returns.
	 */
	public final A getFirstCopy() {
		return this.first;
	}

	public final B getSecondCopy() {
		return this.second;
	}

	@Override
	public String toString() {
		return (new StringBuilder())
			.append("(")
			.append(this.first)
			.append(", ")
			.append(this.second)
			.append(")")
			.toString();
	}

	public final A getFirst() {
		return this.first;
	}

	public final B getSecond() {
		return this.second;
	}

	@Override
	public boolean equals(Object other) {
		if(this == other) {
			return true;
		} else {
			boolean eq;
			// Matches any Pair2 whatever its type arguments, because generics are erased at
			// runtime.
			if(other instanceof Pair2) {
				Pair2 pair = (Pair2)other;
				if(ObjectUtils.areEqual(this.first, pair.first) && ObjectUtils.areEqual(this.second, pair.second)) {
					eq = true;
				} else {
					eq = false;
				}
			} else {
				eq = false;
			}

			return eq;
		}
	}

	@Override
	public int hashCode() {
		A first = this.first;
		// A null member counts as 0: first hash 2 and second hash 5 give 2*31 + 5 = 67, and two
		// nulls give 0.
		int one = (first != null?first.hashCode():0)*31;
		B second = this.second;
		return one + (second != null?second.hashCode():0);
	}
}
