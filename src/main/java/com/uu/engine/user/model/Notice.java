/*
 * Subtype of BaseItem that adds no fields or methods of its own.
 */
package com.uu.engine.user.model;

public final class Notice extends BaseItem {
}
