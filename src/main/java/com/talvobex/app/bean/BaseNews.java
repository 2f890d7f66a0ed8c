/*
 * An Entity subclass that adds nothing beyond its serialVersionUID.
 */
package com.talvobex.app.bean;

public class BaseNews extends Entity {
	
	private static final long serialVersionUID = 1L;
	
}
