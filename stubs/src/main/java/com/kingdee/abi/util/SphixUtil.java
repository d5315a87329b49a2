// Stand-in for the engine's class SphixUtil.
package com.kingdee.abi.util;

import org.bouncycastle.crypto.InvalidCipherTextException;

public class SphixUtil {
  public static String ss(String text) throws InvalidCipherTextException { return null; }
}
