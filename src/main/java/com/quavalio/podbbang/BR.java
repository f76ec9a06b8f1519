package com.quavalio.podbbang;

/** Binding variable ids; the layouts declare no variables. */
public class BR {
  public static final int _all = 0;
}
