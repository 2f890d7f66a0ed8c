/*
 * Adds a Long id to Base; the id stays null until a subclass parser assigns it.
 */
package com.talvobex.app.bean;

/**
 * 实体类基类：每个实体的id
 */
public abstract class Entity extends Base {

	private static final long serialVersionUID = 1L;

	protected Long id;

	public Long getId() {
		return id;
	}
}
