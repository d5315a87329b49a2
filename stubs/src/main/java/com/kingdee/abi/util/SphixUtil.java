// Stand-in for the engine's class SphixUtil.
package com.kingdee.abi.util;

import java.nio.charset.StandardCharsets;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.util.encoders.Hex;

public class SphixUtil {
  /** A SHA-256 digest of the text in hex; not the engine's own transform. */
  public static String ss(String text) throws InvalidCipherTextException {
    if (text == null) {
      throw new InvalidCipherTextException("no text");
    }
    byte[] in = text.getBytes(StandardCharsets.UTF_8);
    SHA256Digest digest = new SHA256Digest();
    digest.update(in, 0, in.length);
    byte[] out = new byte[digest.getDigestSize()];
    digest.doFinal(out, 0);
    return Hex.toHexString(out);
  }
}
