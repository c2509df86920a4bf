/*
 * Names the app's pages, each with a tab position; NONE shares position 0 with FEATURED.
 */
package com.nortaza.app;

public enum  PageType {

  FEATURED(0),

  PLAYLIST(1),

  PERSONAL(2),

  SETTING(3),

  NONE(0);

  ;

  private final int position;
  PageType(int position) {
    this.position = position;
  }

  public final int getPosition() {
    return position;
  }
}
