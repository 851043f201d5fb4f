/*
 * Holds one news story and passes it between Android components as a Parcelable. setDateText turns
 * a text date into seconds since the epoch: it tries DateFormatter first, then Joda's ISO parser,
 * then a repair that moves a trailing four-character token after the day. writeToParcel and the
 * private Parcel constructor, reached through CREATOR, must keep the same 16-field order.
 */
package com.dradetia.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.joda.time.DateTime;

import com.dradetia.core.util.DateFormatter;

public final class Story implements Parcelable {

  private long id;
  private String title;
  /**
   * Seconds since the epoch, not milliseconds; 0 after empty text or a failed repair.
   */
  private long date;
  private int position;
  private String author;
  private String summary;
  private String body;
  private String imageUrl;
  private String link;
  private String thumbnail;
  private String category;
  private String source;
  private String credit;
  private String caption;
  private String copyright;
  private String extra;

  public Story() {
  }

  public long getId() {

    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getTitle() {
    return title;
  }

  public void setLink(String link) {
    this.link = link;
  }

  public String getAuthor() {
    return author;
  }

  public void setAuthor(String author) {
    this.author = author;
  }

  public String getSummary() {
    return summary;
  }

  public void setSummary(String summary) {
    this.summary = summary;
  }

  public String getBody() {
    return body;
  }

  public void setBody(String body) {
    this.body = body;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public long getDate() {
    return date;
  }

  /**
   * A null argument throws NullPointerException at the empty check. When the repair cannot run,
   * because the last token isn't four characters after its space or the text has fewer than three
   * spaces, the method returns with date unchanged.
   */
  public void setDateText(String date) {
    
    // check for empty string.
    if (!date.equalsIgnoreCase("")) {

      Date d = DateFormatter.parse(date);

      // if we couldn't parse, result is null
      if(d!=null){
        // Dividing by 1000L drops the milliseconds, so 1500 ms becomes 1 s.
        this.date = d.getTime()/1000L;
        return;
      }

      try {
        // Joda's DateTime(Object) constructor parses ISO 8601 text and throws
        // IllegalArgumentException otherwise, which leads to the repair path.
        this.date = new DateTime(date).getMillis()/1000L;
        return;
      } catch (IllegalArgumentException e){
        // move the last token further forward and try parsing again
        int lastSpace = date.lastIndexOf(" ");
        // substring keeps the leading space, so a length of 5 means four characters after it.
        String lastToken = lastSpace != -1 ? date.substring(lastSpace) : "";

        if(lastToken.length()==5){
          int i = date.indexOf(" ");
          if(i!=-1){
            int j = date.indexOf(" ", i + 1);
            if(j!=-1){
              int k = date.indexOf(" ", j + 1);
              if(k!=-1){
                // "Wed Aug 27 13:08:45 +0000 2008" becomes "Wed Aug 27 2008 13:08:45 +0000".
                StringBuilder builder = new StringBuilder();
                builder.append(date);
                // Deleting before inserting works because k, the third space, never lies after
                // lastSpace, so the insertion index does not move.
                builder.delete(lastSpace,lastSpace+5);
                builder.insert(k,lastToken);
                Date repaired = DateFormatter.parse(builder.toString());
                // If the repaired text still does not parse, date becomes 0.
                this.date = repaired != null ? repaired.getTime()/1000L : 0;
                return;
              }
            }
          }
        }
      }
    } else {
      // Only the exact empty string gets here, so whitespace-only text goes through the parsers
      // instead.
      this.date = 0;
    }
  }

  public String getLink() {
    return link;
  }

  public String getThumbnail() {
    return thumbnail;
  }

  public void setThumbnail(String thumbnail) {
    this.thumbnail = thumbnail;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public void setCredit(String credit) {
    this.credit = credit;
  }

  public void setCaption(String caption) {
    this.caption = caption;
  }

  public void setCopyright(String copyright) {
    this.copyright = copyright;
  }

  public void setExtra(String extra) {
    this.extra = extra;
  }

  public void setPosition(int position) {
    this.position = position;
  }


  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The order must match the private Parcel constructor field for field; a new field has to go
    // at the same position in both.
    dest.writeLong(id);
    dest.writeString(title);
    dest.writeLong(this.date);
    dest.writeInt(position);
    dest.writeString(author);
    dest.writeString(summary);
    dest.writeString(body);
    dest.writeString(imageUrl);
    dest.writeString(link);
    dest.writeString(thumbnail);
    dest.writeString(category);
    dest.writeString(source);
    dest.writeString(credit);
    dest.writeString(caption);
    dest.writeString(copyright);
    dest.writeString(extra);
  }

  private Story(Parcel parcel){
    this.id = parcel.readLong();
    this.title = parcel.readString();
    this.date = parcel.readLong();
    this.position = parcel.readInt();
    this.author = parcel.readString();
    this.summary = parcel.readString();
    this.body = parcel.readString();
    this.imageUrl = parcel.readString();
    this.link = parcel.readString();
    this.thumbnail  = parcel.readString();
    this.category = parcel.readString();
    this.source = parcel.readString();
    this.credit = parcel.readString();
    this.caption = parcel.readString();
    this.copyright = parcel.readString();
    this.extra = parcel.readString();
  }

  public static final Creator<Story> CREATOR = new Creator<Story>() {
    @Override
    public Story createFromParcel(Parcel parcel) {
      return new Story(parcel);
    }

    @Override
    public Story[] newArray(int i) {
      return new Story[i];
    }
  };
}
