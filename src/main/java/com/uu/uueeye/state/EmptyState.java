package com.uu.uueeye.state;

/**
 * 空 没有任何状态
 */
public final class EmptyState {

}
