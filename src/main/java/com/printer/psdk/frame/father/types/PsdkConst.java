/*
 * Holds shared constants: line endings, the 1024-byte default write chunk, GBK as the default
 * charset, and CRLF already encoded in that charset.
 */
package com.printer.psdk.frame.father.types;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;

public interface PsdkConst {

  String CRLF = "\r\n";
  String LF = "\n";
  String CR = "\r";

  String QUOTE = "\"";

  int DEF_WRITE_CHUNK_SIZE = 1024;
  Charset DEF_CHARSET = Charset.forName("GBK");

  /**
   * Interface fields initialise in textual order, so this relies on DEF_CHARSET being declared
   * above it.
   */
  byte[] DEF_NEWLINE_BINARY = PsdkConst.CRLF.getBytes(PsdkConst.DEF_CHARSET);
  boolean DEF_ENABLED_NEWLINE = PsdkConst.initEnabledNewline();

  static boolean initEnabledNewline() {
    return Boolean.TRUE;
  }

  byte[] EMPTY_BYTES = new byte[] {};

  List<String> DEF_AUTHORS = Collections.singletonList("Jane Doe <jane.doe@mail.example>");

}
