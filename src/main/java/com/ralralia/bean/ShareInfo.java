/*
 * Serializable holder for share data: a list of image URLs, description, content, a read URL, a
 * nick, and share count and income kept as strings; its accessors only read or replace fields.
 */
package com.ralralia.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShareInfo implements Serializable{
  private static final long serialVersionUID = 1L;
  /**
   * Starts as an empty list returned by reference, so callers that add images change this object;
   * setImages swaps in the caller's list, null included.
   */
  private List<String> Images = new ArrayList<String>();
  private String description;
  private String content;
  private String read_url;
  private String player_nick;
  /**
   * shareTimes and shareIncome are Strings, so no number parsing or formatting happens here.
   */
  private String shareTimes;
  private String shareIncome;
  public String getContent() {
    return content;
  }
  public String getShareTimes() {
    return shareTimes;
  }
  public void setShareTimes(String shareTimes) {
    this.shareTimes = shareTimes;
  }
  public String getShareIncome() {
    return shareIncome;
  }
  public void setShareIncome(String shareIncome) {
    this.shareIncome = shareIncome;
  }
  public void setContent(String content) {
    this.content = content;
  }
  public String getRead_url() {
    return read_url;
  }
  public void setRead_url(String read_url) {
    this.read_url = read_url;
  }
  public String getPlayer_nick() {
    return player_nick;
  }
  public void setPlayer_nick(String player_nick) {
    this.player_nick = player_nick;
  }
  public List<String> getImages() {
    return Images;
  }
  public void setImages(List<String> images) {
    Images = images;
  }
  public String getDescription() {
    return description;
  }
  public void setDescription(String description) {
    this.description = description;
  }
  
}
