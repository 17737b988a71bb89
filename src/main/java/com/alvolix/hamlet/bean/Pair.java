package com.alvolix.hamlet.bean;

/**
 * Two values shown side by side in one list row.
 */
public class Pair<T> {
	private final T first;
	private final T second;

	public Pair(T first, T second) {
		this.first = first;
		this.second = second;
	}

	public T getFirst() {
		return first;
	}

	public T getSecond() {
		return second;
	}
}
