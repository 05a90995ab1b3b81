/*
 * Selects which layer MatchingController acts on: VIEW for VR, MM for MR.
 */
package com.uu.lib.overlay2;

/**
 * 图层类型枚举
 */
public enum OverlayKind
{
  MM, VIEW
}
