/*
 * One public static raw HashMap that any code can read and write.
 */
package com.uu.uueeye.state;

import java.util.HashMap;

public final class SharedDataMap {
	
	public static HashMap sharedMap = new HashMap();

}
