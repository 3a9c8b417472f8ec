/*
 * Serializable row of game data: difficulty, map, level, escapes, cash and score as strings, plus
 * a title, rank and id. The no-argument constructor leaves the string fields null and the record
 * unselected, while the six-argument one fills them in order and marks it selected. reset turns
 * any record into the blank default, and toString prints only the six string stats.
 */
package com.velrirex.xinnian.egame.farmTD3;

import java.io.Serializable;

public final class GameRecord implements Serializable {
  private boolean active;
  
  private boolean selected;
  
  public String title;
  
  public int rank;
  
  public final int getRank() {
    return this.rank;
  }
  
  public final void setSelected(boolean paramBoolean) {
    this.selected = paramBoolean;
  }
  
  public final String getTitle() {
    return this.title;
  }
  
  public final String getMap() {
    return this.map;
  }
  
  public final String getScore() {
    return this.score;
  }
  
  public final boolean isSelected() {
    return this.selected;
  }
  
  public String difficulty = null;
  
  public String level = null;
  
  public String escapes = null;
  
  public String cash = null;
  
  public String score = null;
  
  public GameRecord() {
    this.active = true;
  }
  
  public final boolean isActive() {
    return this.active;
  }
  
  public final void deactivate() {
    this.active = false;
  }
  
  /**
   * Arguments in order are difficulty, map, level, escapes, cash and score; unlike the no-argument
   * constructor, the record starts selected.
   */
  public GameRecord(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6) {
    this.active = true;
    this.difficulty = paramString1;
    this.map = paramString2;
    this.level = paramString3;
    this.escapes = paramString4;
    this.cash = paramString5;
    this.score = paramString6;
    this.selected = true;
  }
  
  public String map = null;
  
  /** The player's id on the ranking platform (cloud lists only). */
  public String id = null;
  
  /**
   * Back to a blank record that the rank list can show: map and level 1, zero counts, no
   * title or id, rank 0, active and unselected.
   */
  public final void reset() {
    this.active = true;
    this.selected = false;
    this.title = null;
    this.rank = 0;
    this.id = null;
    this.difficulty = "1";
    this.map = "1";
    this.level = "1";
    this.escapes = "0";
    this.cash = "0";
    this.score = "0";
  }
  
  @Override
  public final String toString() {
    // Title, rank, id and the two flags are not part of this text.
    return "difficulty =" + this.difficulty + 
      "   map=" + this.map + "  level=" + 
      this.level + "   escapes=" + this.escapes + 
      "   cash=" + this.cash + "   score=" + 
      this.score;
  }
}
