/*
 * A singleton raw Predicate that keeps movies whose hidden flag is false. Any non-Movie input
 * throws ClassCastException.
 */
package app.model;

import java.util.function.Predicate;

public final class VisibleMovieFilter implements Predicate {
	public static final VisibleMovieFilter INSTANCE = new VisibleMovieFilter();

	private VisibleMovieFilter() {
	}

	@Override
	public final boolean test(Object item) {
		// Only movies not marked hidden pass.
		return !((Movie) item).hidden;
	}
}
