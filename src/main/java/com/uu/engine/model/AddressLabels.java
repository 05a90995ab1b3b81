/*
 * Holds two optional address strings with a resolved flag. The getters replace a null field with
 * an empty string, so they do not return null. clearLabels nulls both strings again but leaves the
 * flag that markResolved sets. clone copies the flag and both string references.
 */
package com.uu.engine.model;

public final class AddressLabels
{
private boolean resolved;
private String primary;
private String secondary;

public AddressLabels()
{
  this.resolved = false;
  this.primary = null;
  this.secondary = null;
}

public final String getPrimary()
{
  if (this.primary == null) {
    this.primary = new String();
  }
  return this.primary;
}

public final void setPrimary(String primary)
{
  this.primary = primary;
}

public final String getSecondary()
{
  if (this.secondary == null) {
    this.secondary = new String();
  }
  return this.secondary;
}

public final void setSecondary(String secondary)
{
  this.secondary = secondary;
}

public final boolean isResolved()
{
  return this.resolved;
}

@Override
public final Object clone()
{
  AddressLabels copy = new AddressLabels();
  copy.resolved = this.resolved;
  copy.primary = this.primary;
  copy.secondary = this.secondary;
  return copy;
}

public final void markResolved()
{
  this.resolved = true;
}

public final void clearLabels()
{
  this.primary = null;
  this.secondary = null;
}
}
