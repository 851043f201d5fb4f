/*
 * Represents one feed entry (id, title, link, description, optional rank and a flag) that can be
 * passed between Android components as a Parcelable. writeToParcel and the private Parcel
 * constructor, reached through CREATOR, use the same field order, with flagged written as a 0 or 1
 * byte and rank placed behind a presence byte.
 */
package com.dradetia.core.models;

import android.os.Parcel;
import android.os.Parcelable;

public final class Feed implements Parcelable{

  private long id;
  private String title;
  private String link;
  private String description;
  /**
   * null means no rank, and the parcel format keeps that distinct from a rank of 0.
   */
  private Integer rank=null;
  private boolean flagged;

  public Feed(){

  }
  public Feed(long id, String title, String link, Integer rank) {
    this.id = id;
    this.title = title;
    this.link = link;
    this.rank = rank;
  }

  public Feed(long id, String title, String link, Integer rank,boolean flagged,String description) {
    this.id = id;
    this.title = title;
    this.link = link;
    this.rank = rank;
    this.flagged = flagged;
    this.description = description;
  }

  /**
   * Reads in exactly writeToParcel's order; a mismatch would shift every later field.
   */
  private Feed(Parcel parcel){
    this.id = parcel.readLong();
    this.title = parcel.readString();
    this.link = parcel.readString();
    this.description = parcel.readString();
    this.flagged = parcel.readByte()==1;
    // A 0 presence byte means nothing more is read, so rank stays null after the round trip.
    if(parcel.readByte()==1){
      this.rank = parcel.readInt();
    }
  }

  public long getId() {
    return id;
  }

  public String getLink() {
    return link;
  }

  public boolean isFlagged() {
    return flagged;
  }

  public String getDescription() {
    return description;
  }

  /** Returns the title of the feed. */
  @Override
  public String toString() {
    return title;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int i) {
    dest.writeLong(this.id);
    dest.writeString(this.title);
    dest.writeString(this.link);
    dest.writeString(this.description);
    dest.writeByte(flagged?(byte)1:(byte)0);
    // rank is preceded by a presence byte and is written only when it is set.
    dest.writeByte(rank!=null?(byte)1:(byte)0);
    if(rank!=null)dest.writeInt(rank);
  }
  public static final Creator<Feed> CREATOR = new Creator<Feed>() {

    @Override
    public Feed createFromParcel(Parcel parcel) {
      return new Feed(parcel);
    }

    @Override
    public Feed[] newArray(int i) {
      return new Feed[i];
    }
  };

}
