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

public final void setPrimary(String paramString)
{
  this.primary = paramString;
}

public final String getSecondary()
{
  if (this.secondary == null) {
    this.secondary = new String();
  }
  return this.secondary;
}

public final void setSecondary(String paramString)
{
  this.secondary = paramString;
}

public final boolean isResolved()
{
  return this.resolved;
}

@Override
public final Object clone()
{
  AddressLabels localAddressLabels = new AddressLabels();
  localAddressLabels.resolved = this.resolved;
  localAddressLabels.primary = this.primary;
  localAddressLabels.secondary = this.secondary;
  return localAddressLabels;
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
