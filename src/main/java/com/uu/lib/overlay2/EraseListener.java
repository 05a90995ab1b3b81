/*
 * Callback that RouteOverlayManager.notifyListeners calls with an erase offset.
 */
package com.uu.lib.overlay2;

public interface EraseListener
{
  public void onErase(int offset);
}
