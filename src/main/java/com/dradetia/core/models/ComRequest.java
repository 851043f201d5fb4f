/*
 * Carries a paged feed query across Android parcels: page number and size, search text, tag and
 * location ids, and a list of Feed objects. writeToParcel and the private Parcel constructor,
 * reached through CREATOR, must handle the fields in the same order.
 */
package com.dradetia.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ComRequest implements Parcelable {
  public List<Feed> feeds;

  public int pageNumber;
  public String query;
  public List<String> tagIds;
  public List<String> locationIds;
  public int pageSize;
  /**
   * flags is not written to the parcel, so a request rebuilt from a parcel always has flags 0.
   */
  public int flags = 0x00000000;

  /**
   * Reads fields in exactly the order writeToParcel writes them; changing the order on one side
   * only would misread every later field.
   */
  private ComRequest(Parcel parcel){
    pageNumber = parcel.readInt();
    query = parcel.readString();
    tagIds = new ArrayList<>();
    parcel.readStringList(tagIds);
    locationIds = new ArrayList<>();
    parcel.readStringList(locationIds);
    feeds = new ArrayList<>();
    // Feed's class loader is passed so readList can rebuild the Feed objects.
    parcel.readList(feeds, Feed.class.getClassLoader());
    pageSize = parcel.readInt();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int i) {
    dest.writeInt(pageNumber);
    dest.writeString(query);
    dest.writeStringList(tagIds);
    dest.writeStringList(locationIds);
    dest.writeList(feeds);
    dest.writeInt(pageSize);
  }

  public static final Creator<ComRequest> CREATOR = new Creator<ComRequest>() {

    @Override
    public ComRequest createFromParcel(Parcel parcel) {
      return new ComRequest(parcel);
    }

    @Override
    public ComRequest[] newArray(int i) {
      return new ComRequest[i];
    }
  };
}
